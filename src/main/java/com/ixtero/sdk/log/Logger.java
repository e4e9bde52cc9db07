package com.ixtero.sdk.log;

import com.ixtero.framework.debug.LogUtil;

/** Log lines of the pay flow through the framework's LogUtil; a message with args is a String.format pattern. */
public class Logger {

    /**
     * info and debug both go to LogUtil.d, so the level is not kept.
     */
    public static void info(Object message, Object... args) {
        LogUtil.d(format(message, args));
    }

    public static void debug(Object message, Object... args) {
        LogUtil.d(format(message, args));
    }

    /**
     * No formatting here: a '%' in the text is logged as it stands.
     */
    public static void warn(String message) {
        LogUtil.d(message);
    }

    public static void error(String message) {
        LogUtil.d(message);
    }

    private static String format(Object message, Object... args) {
        // With no args or a non-String message nothing is parsed, so null logs "null"; format("id
        // %s", 7) gives "id 7".
        return args.length == 0 || !(message instanceof String) ? String.valueOf(message)
                : String.format((String) message, args);
    }
}
