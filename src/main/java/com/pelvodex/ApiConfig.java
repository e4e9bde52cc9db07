package com.pelvodex;

import android.content.Context;

/**
 * The payment server's address, read from the setting pelvodex_base_url. Paths are appended with a
 * leading "/", so the address is kept without a trailing one.
 */
public class ApiConfig {

    public static String BASE_URL;

    public static void init(Context context) {
        String url = context.getString(ResourceUtil.getId("pelvodex_base_url", "string"));
        // Only one trailing slash is cut. BASE_URL stays null until init runs.
        BASE_URL = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
