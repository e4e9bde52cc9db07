package com.vellalio.sdk.bean.pay;

/**
 * A way to pay for a game order.
 */
public class PayTypeEntity {
    public String payType;
    public String payName;
}
