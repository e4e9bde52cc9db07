package com.vellalio.sdk.bean.my;

/**
 * A system message in the list; isRead 1 once read.
 */
public class MessageItem {
    public String id;
    public String title;
    public String time;
    /**
     * Any value other than 1, including 0, means unread.
     */
    public int isRead;
}
