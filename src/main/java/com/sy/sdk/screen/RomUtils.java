package com.sy.sdk.screen;

import android.os.Build;

/**
 * Which maker's ROM the device runs.
 */
public class RomUtils {

    public static boolean isHuawei() {
        // Honor devices also count as Huawei, and case in Build.MANUFACTURER is ignored.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
