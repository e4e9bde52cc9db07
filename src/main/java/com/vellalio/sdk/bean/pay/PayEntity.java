package com.vellalio.sdk.bean.pay;

/**
 * An order placed: its id, whether it is paid (payStatus 1), and the page that each pay channel
 * opens to take the money.
 */
public class PayEntity {
    public String orderId;
    /**
     * Only 1 means paid. Each channel's PayParam below stays null unless the reply carries it.
     */
    public int payStatus;
    public PayParam alipayParam;
    public PayParam wxpayh5;
    public PayParam mxwxxcx;
    public PayParam smParam;
    public PayParam xzzfsmfParam;
    public PayParam ybzfbh5Param;
    public PayParam ybwxxcxParam;
    public PayParam ybzfbsmParam;
    public PayParam wxsmParam;
    public PayParam kdsmParam;
    public PayParam xjZFParam;
    public PayParam xdh5Param;

    /**
     * A pay page and the Referer it must be opened with.
     */
    public static class PayParam {
        public String mwebUrl;
        public String referer;
    }
}
