package com.vellalio.sdk.bean.pay;

/**
 * The user's platform coins and the discount on paying with them.
 */
public class PlatformEntity {
    public String amount;
    public String discount;
    public String discountStr;
}
