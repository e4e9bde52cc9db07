/*
 * Sends module log messages to Logcat under one fixed tag, at a level fixed in code, unless
 * switched off at runtime through setVisible.
 */
package com.rennonix.hongbao.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Static, so the setting holds for the whole process until setVisible is called again.
     */
    private static boolean isVisible = true;
    private static final String TAG = "yy_sdk_hong_bao";

    private final static int V = 0;
    private final static int D = 1;
    private final static int I = 2;
    private final static int W = 3;
    private final static int E = 4;
    /**
     * With LEVEL set to D, every message goes through Log.d; the other cases are only reached if
     * this constant is changed.
     */
    private final static int LEVEL = D;
    public static void msg(String msg) {
        if (isVisible) {
            switch (LEVEL) {
                case V:
                    Log.v(TAG, msg);
                    break;
                case D:
                    Log.d(TAG, msg);
                    break;
                case I:
                    Log.i(TAG, msg);
                    break;
                case W:
                    Log.w(TAG, msg);
                    break;
                case E:
                    Log.e(TAG, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public static void setVisible(boolean visibile) {
        isVisible = visibile;
    }
}
