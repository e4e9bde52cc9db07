package com.vellalio.sdk.bean.pay;

/**
 * A platform-coin record.
 */
public class PayDetailsItem {
    public String gameName;
    public String createTime;
    public String amount;
    public String orderId;
    public String typeStr;
    public String logo;
}
