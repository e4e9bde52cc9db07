package com.veltefen.messagesdk.entity;

/** The pay info of the AuthInfo file: client type and pay string. */
public class PayInfo {
    /**
     * Final and without getters: only reflection, as Gson does, reads these.
     */
    private final int clientType;
    private final String payStr;

    public PayInfo(int clientType, String payStr) {
        this.clientType = clientType;
        this.payStr = payStr;
    }
}
