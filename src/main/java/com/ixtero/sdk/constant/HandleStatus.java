package com.ixtero.sdk.constant;

/** How the pay plug-in layer handled a request; the code goes into PayChannel.responseCode. */
public enum HandleStatus {
    /**
     * Kept as text so the leading zeros stay; compare with equals on getCode.
     */
    HANDLE_SUCCESS("0000"), HANDLE_ERROR("0001"), HANDLE_NET_TIME_OUT("0002");

    private final String code;

    HandleStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
