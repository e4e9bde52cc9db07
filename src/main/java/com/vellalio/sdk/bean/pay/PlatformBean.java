package com.vellalio.sdk.bean.pay;

/**
 * The user's platform coins.
 */
public class PlatformBean {
    public String amount;
}
