package com.rendavia.hn.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeCalcUtils {
    private static final TimeCalcUtils install = new TimeCalcUtils();

    public static TimeCalcUtils getInstall() {
        return install;
    }

    public String getCurrentDateString() {
        // A new formatter each call, since SimpleDateFormat is not safe to share across threads.
        // It uses the device's time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
