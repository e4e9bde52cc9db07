package com.pelvodex;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the host app's package, because the SDK ships without an
 * R class of its own. init must run first (ZeusBaseActivity does it).
 */
public class ResourceUtil {

    private static Context context;

    public static void init(Context context) {
        // The application context is kept, so this static field never holds an activity.
        ResourceUtil.context = context.getApplicationContext();
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getId(String name, String type) {
        // Returns 0 for an unknown name; throws a NullPointerException if init has not run.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
