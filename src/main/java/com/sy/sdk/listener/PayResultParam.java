package com.sy.sdk.listener;

/**
 * What a payment hands to the game.
 */
public class PayResultParam {
    /**
     * Only setters exist, so nothing in this class reads these fields back.
     */
    private String username;
    private String orderId;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
