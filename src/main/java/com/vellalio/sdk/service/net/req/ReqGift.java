package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A page of gift packs.
 */
public class ReqGift extends BaseRequset {
    public String username;
    public String token;
    /**
     * page and pageSize are strings, so they go out as JSON strings, not numbers.
     */
    public String page;
    public String pageSize;
}
