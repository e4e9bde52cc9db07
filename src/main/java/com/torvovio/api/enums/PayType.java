package com.torvovio.api.enums;

/** Trade types by their code in ReqParams.payType. */
public enum PayType {
    /**
     * Only trade type "3" has a constant; "1" and "2" have none.
     */
    SDK("3");

    private final String code;

    PayType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
