package com.vellalio.sdk.entity;

/**
 * Reply envelope read by the Jackson converter; a paged payload adds total and offset.
 */
public class BaseEntity {
    public int code;
    public String msg;
    public String time;
    public Object data;
    /**
     * These are Integer rather than int, so a reply without paging leaves them null.
     */
    public Integer total;
    public Integer offset;
}
