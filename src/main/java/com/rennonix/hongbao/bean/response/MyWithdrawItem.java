package com.rennonix.hongbao.bean.response;

/**
 * One withdrawal record: status 1 pending, 2 paid; examine 1 under review, 3 refused (msg says
 * why).
 */
public class MyWithdrawItem {
    /**
     * Both codes are plain ints; msg matters when examine is 3.
     */
    public int status;
    public int examine;
    public String amount;
    public String createTime;
    public String msg;
    public String statusStr;
}
