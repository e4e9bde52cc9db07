package com.rennonix.hongbao.bean.response;

/**
 * One envelope of the history.
 */
public class MyHongBaoItem {
    /**
     * amount is text, shown as sent.
     */
    public String amount;
    public String receiveTime;
    public String title;
}
