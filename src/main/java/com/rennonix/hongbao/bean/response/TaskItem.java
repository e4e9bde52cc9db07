package com.rennonix.hongbao.bean.response;

/**
 * One task envelope: isTimely 1 normal, 2 lightning, 3 limited-time withdraw; isReceive 1
 * claimed and counting down (countdown: end in epoch seconds), 2 open, 3 expired, 4 claimed;
 * goodsId 1 is money.
 */
public class TaskItem {
    public String title;
    public String explain;
    public String typeId;
    public String taskId;
    public int isTimely;
    public int isReceive;
    public int goodsId;
    /**
     * Epoch seconds: multiply by 1000 before comparing with Java milliseconds.
     */
    public long countdown;
    public String amount;
}
