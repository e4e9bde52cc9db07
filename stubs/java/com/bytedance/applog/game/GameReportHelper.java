// Stand-in for an analytics SDK's game events (analytics are not rebuilt): it logs each event and sends nothing.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        Log.d(TAG, "purchase " + name + " " + amount + " " + currency + " " + isSuccess);
    }
}
