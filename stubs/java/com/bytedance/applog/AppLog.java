// Stand-in for an analytics SDK's entry point (analytics are not rebuilt): it logs and records what it is told (events)
// and sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String TAG = "AppLog";
    /** What the app told the SDK, in order: "init APPID CHANNEL", "user ID", and the game events. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void record(String event) {
        Log.d(TAG, event);
        events.add(event);
    }

    public static void init(Context context, InitConfig config) {
        record("init " + config.appId + " " + config.channel);
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    /**
     * The real SDK starts here; this only logs and adds nothing to events.
     */
    public static void init(Context context, InitConfig config, Activity activity) {
        Log.d(TAG, "init");
    }

    public static void setUserUniqueID(String id) {
        record("user " + id);
    }
}
