package com.vellalio.sdk.bean;

/**
 * The game notice shown at start.
 */
public class NotifyBean {
    public String title;
    public String content;
}
