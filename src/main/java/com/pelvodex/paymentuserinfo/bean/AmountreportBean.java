package com.pelvodex.paymentuserinfo.bean;

/**
 * Reply of user/game/amountreport: type 1 when content is the received gift code, 0 when it is a
 * message.
 */
public class AmountreportBean {

    /**
     * No setters or constructor. An object built here has type 0, and title and content null.
     */
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
