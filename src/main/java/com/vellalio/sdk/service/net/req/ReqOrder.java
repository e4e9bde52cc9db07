package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A page of orders.
 */
public class ReqOrder extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    public String type;
    /**
     * month is a free string; Gson omits it when null.
     */
    public String month;
}
