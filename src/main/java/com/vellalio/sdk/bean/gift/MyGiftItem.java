package com.vellalio.sdk.bean.gift;

/**
 * A gift pack the user has taken, with its code.
 */
public class MyGiftItem {
    public String title;
    public String content;
    public String description;
    public String endTime;
    public String code;
    public String updateTime;
    public String iconUrl;
}
