package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A page of a list (messages, questions, vouchers).
 */
public class ReqListBase extends BaseRequset {
    public String username;
    public String token;
    /**
     * Paging values go out as JSON strings; Gson drops any left null.
     */
    public String page;
    public String pageSize;
}
