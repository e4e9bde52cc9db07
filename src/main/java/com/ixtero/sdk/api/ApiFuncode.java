package com.ixtero.sdk.api;

/** Function codes of the pay plug-in server, by their funcode value. */
public enum ApiFuncode {
    UNKNOWN_FUNCODE("UNKNOWN"),
    ORDER_INIT("ORDER_INIT"),
    /**
     * The constant's name differs from the code sent ("SK001"), so lookups must use getCode() and
     * not name().
     */
    QUERY_SK001_RESULT("SK001"),
    VOUCHER_GET("VOUCHER_GET"),
    EXCEPTION_SK("EXCEPTION_SK");

    private final String code;

    ApiFuncode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
