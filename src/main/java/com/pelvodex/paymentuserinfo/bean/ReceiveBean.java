package com.pelvodex.paymentuserinfo.bean;

/**
 * Reply of payment/coupons/receive.
 */
public class ReceiveBean {

    /**
     * Stays null unless filled; no setter or constructor sets it.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
