// Stand-in for an analytics SDK's game events (analytics are not rebuilt): it logs and records each event (AppLog.events)
// and sends nothing.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("login " + method + " " + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("level " + level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        AppLog.record("purchase " + name + " " + num + " " + amount + " " + currency + " " + isSuccess);
    }
}
