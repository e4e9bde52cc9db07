/*
 * Holds an init taking an FcmInfoRequest, an alias that forwards to it, and a no-argument init,
 * all with empty bodies, so every call has no effect.
 */
package com.ixtero.sdk.common;

import com.ixtero.sdk.api3.FcmInfoRequest;

public class NoOpHelper {

    public static void init(FcmInfoRequest request) {
    }

    /** The anti-addiction poll's name for init(FcmInfoRequest). */
    public static void handleFcmRequest(FcmInfoRequest request) {
        init(request);
    }

    public static void init() {

    }
}
