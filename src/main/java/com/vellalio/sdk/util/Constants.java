package com.vellalio.sdk.util;

import android.content.Context;

/**
 * Process-wide values: the server's address (a setting, res/values/vellalio_settings.xml) and what
 * one screen hands to the next.
 */
public class Constants {
    /**
     * Base of every request path; ends with "/".
     */
    public static String API_BASE_URL;
    /**
     * Part of the address of the real-name web page.
     */
    public static String WEB_REALNAME;
    /**
     * Neither this nor oaid is set by init; both stay null until assigned.
     */
    public static String WX_APP_ID;
    public static String oaid;
    /**
     * Phone number and SMS code of a phone registration, read by the password step.
     */
    public static String PHONE;
    public static String VERIFY;
    /**
     * Token that the server gives after a code check, sent with the next step.
     */
    public static String CHECK_TOKEN;

    /**
     * Reads the server's address and the traffic keys from the settings.
     */
    public static void init(Context context) {
        API_BASE_URL = setting(context, "vellalio_api_base_url");
        WEB_REALNAME = setting(context, "vellalio_web_realname");
        // getBytes() uses the default charset, UTF-8 on Android.
        DesUtil.AES_KEY = setting(context, "vellalio_aes_key").getBytes();
        DesUtil.keyValue = setting(context, "vellalio_des_key").getBytes();
    }

    private static String setting(Context context, String name) {
        return context.getString(MResource.getIdByName(context, "string", name));
    }
}
