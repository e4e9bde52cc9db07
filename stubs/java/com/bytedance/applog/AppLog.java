// Stand-in for an analytics SDK's entry point (analytics are not rebuilt): it logs what it is told and sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.d(TAG, "init");
    }

    public static void setUserUniqueID(String id) {
        Log.d(TAG, "user " + id);
    }
}
