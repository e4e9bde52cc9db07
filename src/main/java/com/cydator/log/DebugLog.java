package com.cydator.log;

import android.util.Log;

/**
 * 打印日志工具类
 */
public class DebugLog {
    /**
     * 是否打印日志(默认是false)
     */
    public static boolean enabled;

    /**
     * Debug日志打印方法
     *
     * @param strLog 日志内容
     */
    public static void logDebug(String strLog) {
        // Nothing is written unless enabled has been set to true; it starts false.
        if (enabled)
            Log.d("sdklog", strLog);
    }

    /**
     * 错误日志打印方法
     *
     * @param strLog 错误日志内容
     */
    public static void logError(String strLog) {
        if (enabled)
            Log.e("sdklog", strLog);
    }

    /**
     * 自定义tag值的Debug日志打印方法
     *
     * @param strTag 自定义tag值
     * @param strLog 日志内容
     */
    public static void logDebugWithTag(String strTag, String strLog) {
        if (enabled)
            Log.d(strTag, strLog);
    }
}
