package com.vellalio.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the crash log shows them.
 */
public class DateUtil {

    public static String getDateToString(long millis) {
        // A new formatter each call, as SimpleDateFormat is not thread-safe; local time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
