package com.rendavia.hn.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: debug and info lines only when the config turns DEBUG_MODES on, errors always.
 */
public class LogUtils {
    private static final String TAG = "HNMG";
    private static final LogUtils instance = new LogUtils();
    /**
     * Public and mutable so startup can set it from the config; every d and i call reads it again.
     */
    public static boolean DEBUG_MODES = false;

    public static LogUtils getInstance() {
        return instance;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, msg);
        }
    }

    public void i(String msg) {
        if (DEBUG_MODES) {
            Log.i(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    /** A step of a flow: level 1 detail, 3 info, 4 error. */
    public void setTestString(int level, String msg) {
        // Anything above 4 also counts as an error, and 0 to 2 all log as detail.
        if (level >= 4) {
            e(msg);
        } else if (level == 3) {
            i(msg);
        } else {
            d(msg);
        }
    }
}
