package com.vellalio.sdk.bean.my;

/**
 * One system message.
 */
public class MessageDetailsBean {
    public String title;
    public String content;
    public String time;
}
