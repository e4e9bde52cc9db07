// Stand-in for the GISM ad-attribution SDK (a vendor AAR that no registry serves): it reads the OAID from the phone
// vendor's identifier service, which this host does not have, so the OAID it answers is empty.
package com.elsavia.sdk;

import com.elsavia.sdk.callback.onOaidGetCallback;

public class GismSDK {
    private static GismConfig config;

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static boolean isInit() {
        return config != null;
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet("");
    }
}
