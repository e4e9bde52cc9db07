package com.sy.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, at a given android.util.Log priority (debug when none is given).
 */
public class MLog {
    private static final String TAG = "sy_sdk";

    public static void msg(int priority, String msg) {
        // String.valueOf turns a null message into "null", which Log.println would not accept.
        Log.println(priority, TAG, String.valueOf(msg));
    }

    public static void msg(String msg) {
        msg(Log.DEBUG, msg);
    }
}
