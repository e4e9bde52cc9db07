package com.ixtero.sdk.config;

import android.util.Log;

/** Logs a throwable that broke a pay call (ErrorReporter already sends it to the server). */
public class CrashReporter {

    public static void report(Throwable throwable) {
        // Only logs and never rethrows, so the caller carries on after the report.
        Log.e("ixtero", "pay call failed", throwable);
    }
}
