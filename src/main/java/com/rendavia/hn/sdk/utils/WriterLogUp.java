package com.rendavia.hn.sdk.utils;

import com.rendavia.hn.sdk.verify.ReQueenApi;

/**
 * Writes down event codes as they happen and sends them up as one log report once the server has confirmed the
 * account (the log report names the user).
 */
public class WriterLogUp {
    private static final WriterLogUp install = new WriterLogUp();
    private final StringBuilder records = new StringBuilder();

    public static WriterLogUp getInstall() {
        return install;
    }

    /**
     * One line per event: the time, a space, then the code.
     */
    public synchronized void recordData(int code) {
        records.append(TimeCalcUtils.getInstall().getCurrentDateString()).append(' ').append(code).append('\n');
    }

    /**
     * Synchronized with recordData, so no event can land between the send and the reset.
     */
    public synchronized void upload() {
        if (records.length() > 0) {
            ReQueenApi.writeLogRequest(records.toString());
            // Cleared once writeLogRequest returns; the text it was given is a separate String.
            records.setLength(0);
        }
    }
}
