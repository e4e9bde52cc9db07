package com.rennonix.hongbao.utils;

import android.content.Context;

/**
 * Looks the module's resources up by name in the host app's package.
 */
public class ResourceUtil {

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * getIdentifier returns 0 when the host package has no resource of that name and type, so
     * callers must check before using the id.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
