package com.pelvodex.paymentmain.util;

import android.content.Context;

/**
 * The signed-in account that the SDK keeps on the device.
 */
public class UserCacheUtil {

    /**
     * Drops every key in this file, not only the account; apply() writes to disk asynchronously.
     */
    public static final String CACHE_FILE = "pelvodex_user_cache";

    public static void clearCacheUser(Context context) {
        context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
