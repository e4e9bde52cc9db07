package com.ixtero.sdk.status;

/** How a task ended: its code and text go into TaskResult.respCode/respMsg. */
public enum TaskStatus {
    /**
     * "0000" is also what PayTask compares resp_code with, so server codes and these share one
     * range: "0003" may come from either.
     */
    SUCCESS("0000", "success"),
    FAIL("0001", "task failed"),
    UNKNOWN("0002", "result unknown"),
    TIMEOUT("0003", "no answer in time");

    private final String code;
    private final String message;

    TaskStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
