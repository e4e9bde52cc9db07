package com.rennonix.hongbao.bean.request;

/**
 * Asks for a page of envelope history (type 1 normal, 2 lightning).
 */
public class ReqMyHongBaoList {
    /**
     * type is "1" for normal or "2" for lightning, sent as text like the paging fields.
     */
    public String type;
    public String page;
    public String pageSize;
}
