package com.vellalio.sdk.bean.pay;

/**
 * A voucher usable for an order.
 */
public class PayVoucherItem {
    public int id;
    /**
     * money may be fractional, while minMoney is a whole amount.
     */
    public double money;
    public int minMoney;
    public String name;
    public String gameName;
    public String endTime;
}
