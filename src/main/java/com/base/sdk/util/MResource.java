package com.base.sdk.util;

import android.content.Context;

/**
 * Looks resources up by type and name in the host app's package.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
