package com.rennonix.hongbao.bean.request;

/**
 * Asks for a page of withdrawal records of one balance type.
 */
public class ReqMyWithdraw {
    public String page;
    public String pageSize;
    /**
     * type is the balance type, as in ReqWithdraw.
     */
    public String type;
}
