package com.ixtero.sdk.report;

import android.util.Log;

import com.ixtero.sdk.crash.LogReporter;

/**
 * Sends a caught error's stack trace to the server as an error log (cmd 901, type 2, like a crash).
 */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        // Returns at once; reportAsync does the sending.
        LogReporter.reportAsync(2, "0", Log.getStackTraceString(throwable));
    }
}
