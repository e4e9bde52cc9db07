package com.vellalio.sdk.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class MgLog {
    private static final String TAG = "vellalio_sdk";

    public static void msg(String msg) {
        // String.valueOf lets a null message log as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
