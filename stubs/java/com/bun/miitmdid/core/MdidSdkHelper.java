// Stand-in for the MSA device-identifier SDK: its entry point. The ids come from a phone vendor's system service,
// which this host does not have, so every device is answered "not supported" (1008612), as the SDK answers a phone
// without that service; a certificate is taken when it is not empty.
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return !TextUtils.isEmpty(cert);
    }

    public static void setGlobalTimeout(long timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
