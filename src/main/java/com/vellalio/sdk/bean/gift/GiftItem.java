package com.vellalio.sdk.bean.gift;

/**
 * A gift pack on offer: eligibility 1 may take it, status "2" has taken it, percent is what is
 * left.
 */
public class GiftItem {
    public String id;
    public String title;
    public String content;
    public String description;
    public String consumeStr;
    public String endTime;
    public String percent;
    /**
     * eligibility is an int, but status is a String, so status must be compared with "2" rather
     * than 2.
     */
    public int eligibility;
    public String status;
    public String iconUrl;
}
