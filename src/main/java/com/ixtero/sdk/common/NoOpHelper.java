package com.ixtero.sdk.common;

import com.ixtero.sdk.api3.FcmInfoRequest;

public class NoOpHelper {

    public static void init(FcmInfoRequest request) {
    }

    public static void init() {

    }
}
