package com.ixtero.sdk.support;

import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.status.ErrorCode2;

/** Reports a pay-flow error of one order: logged, and the exception sent on as an error log. */
public class ErrorReporter {

    public static void report(String orderNo, ErrorCode2 code, Exception e, String message) {
        // code must not be null; a null orderNo or message prints "null".
        Logger.error("order " + orderNo + ": " + code.getMessage() + " " + message);
        // Without an exception only the log line is written.
        if (e != null) {
            com.ixtero.sdk.report.ErrorReporter.getInstance().report(e);
        }
    }
}
