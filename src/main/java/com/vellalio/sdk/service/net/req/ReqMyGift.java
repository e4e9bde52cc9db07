package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A page of the user's gift packs.
 */
public class ReqMyGift extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    /**
     * Gson leaves out any of these strings that stay null.
     */
    public String type;
}
