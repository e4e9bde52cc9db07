package com.rendavia.hn.sdk.application.hookapp;

import android.app.Application;
import android.content.res.Configuration;

import com.rendavia.hn.sdk.utils.LogUtils;

/**
 * Hands the game Application's lifecycle on to the delegate Applications of AppConfig; with none registered, each
 * step is only logged.
 */
public class AppManager {
    /**
     * Held statically for the life of the process. It appears as null in the log until init runs.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void attachBaseContext() {
        LogUtils.getInstance().d("AppManager attachBaseContext " + application);
    }

    public static void onCreate() {
        LogUtils.getInstance().d("AppManager onCreate");
    }

    /**
     * newConfig is received but not used or logged.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtils.getInstance().d("AppManager onConfigurationChanged");
    }

    public static void onTerminate() {
        LogUtils.getInstance().d("AppManager onTerminate");
    }

    public static void onLowMemory() {
        LogUtils.getInstance().d("AppManager onLowMemory");
    }

    public static void onTrimMemory(int level) {
        LogUtils.getInstance().d("AppManager onTrimMemory " + level);
    }
}
