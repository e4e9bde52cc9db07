package com.ixtero.sdk.constant;

/** The pay server's responseCode for an accepted request. */
public enum ResponseCode {
    /**
     * Only this code means the request was accepted; compare it as text.
     */
    SUCCESS("A001");

    private final String code;

    ResponseCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
