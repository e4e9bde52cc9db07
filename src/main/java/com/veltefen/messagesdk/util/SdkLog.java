/*
 * Writes SDK log lines to logcat and, optionally, to a daily file on external storage. Each level
 * method checks its own public flag for logcat and the shared fileLogEnabled flag for the file.
 * Lines are tagged with the calling class's simple name and, except for verbose, the calling
 * method and line number.
 */
package com.veltefen.messagesdk.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SdkLog {
    /**
     * Must be set for file logging to happen; it also forms the file name.
     */
    public static String  logSuffix            = null;
    private static boolean fileLogEnabled        = false;
    /**
     * The full timestamp goes into each file line, the date alone into the file name.
     */
    private static SimpleDateFormat dateTimeFormat   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat       = new SimpleDateFormat("yyyy-MM-dd");
    public static  boolean          verboseEnabled;
    public static  boolean          infoEnabled;
    public static  boolean          debugEnabled;
    public static  boolean          warnEnabled;
    public static  boolean          errorEnabled;

    public static void logException(Exception e) {
        if (errorEnabled) {
            // Only the exception's toString, its class and message, is logged, not the stack
            // trace.
            Log.e("saas_sdk_msg-" + callerClassName(), callerInfo() + e);
        }
        if (fileLogEnabled) {
            writeToFile("e", callerClassName(), callerInfo() + e);
        }
    }

    public static void logError(String methodName) {
        if (errorEnabled) {
            Log.e("saas_sdk_msg-" + callerClassName(), callerInfo() + methodName);
        }
        if (fileLogEnabled) {
            writeToFile("e", callerClassName(), callerInfo() + methodName);
        }
    }

    public static void logVerbose(String msg) {
        if (verboseEnabled) {
            Log.v("saas_sdk_msg-" + callerClassName(), msg);
        }
        if (fileLogEnabled) {
            writeToFile("v", callerClassName(), msg);
        }
    }

    public static void logWarning(String msg) {
        if (warnEnabled) {
            Log.w("saas_sdk_msg-" + callerClassName(), callerInfo() + msg);
        }
        if (fileLogEnabled) {
            writeToFile("w", callerClassName(), callerInfo() + msg);
        }
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("saas_sdk_msg-" + callerClassName(), callerInfo() + msg);
        }
        if (fileLogEnabled) {
            writeToFile("d", callerClassName(), callerInfo() + msg);
        }
    }

    // Index 4 is the code that called the public logging method.
    private static String callerInfo() {
        // Both helpers count on being called straight from a public log method; any extra frame in
        // between would point them at the wrong caller.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int stackElementIndex = 4;
        int lineNumber = stackTrace[stackElementIndex].getLineNumber();
        return String.format("%s()[%5s] ", stackTrace[stackElementIndex].getMethodName(),
                lineNumber);
    }

    private static String callerClassName() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int stackElementIndex = 4;
        String caller = stackTrace[stackElementIndex].getClassName();
        // Keeps the text after the last dot, so a.b.Foo$1 becomes Foo$1.
        return caller.substring(caller.lastIndexOf(".") + 1);
    }

    /**
     * Appends one line, "<date time>-<level>-<class>:<msg>", to
     * <storage>/HmMessageSdkLog/<yyyy-MM-dd>-<logSuffix>.log, so a new file starts each day; the
     * directory is created on first use and write errors are only printed.
     */
    private static void writeToFile(String level, String className, String msg) {
        if (logSuffix == null)
            return;
        Date now = new Date();
        String fileDate = dateFormat.format(now);
        String date = dateTimeFormat.format(now);
        String writeFileMsg = date + "-" + level + "-" + className + ":" + msg;
        File dir = new File(ApkInfoReader.getStoragePath(), "HmMessageSdkLog");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir.getPath(), fileDate + "-" + logSuffix + ".log");
        try {
            FileWriter writer = new FileWriter(file, true);
            BufferedWriter bufWriter = new BufferedWriter(writer);
            bufWriter.write(writeFileMsg);
            bufWriter.newLine();
            bufWriter.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
