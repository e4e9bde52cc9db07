package com.vellalio.sdk.bean.pay;

/**
 * A way to pay for platform coins.
 */
public class PayTypeBean {
    /**
     * Same shape as PayTypeEntity, but this one lists ways to pay for platform coins.
     */
    public String payType;
    public String payName;
}
