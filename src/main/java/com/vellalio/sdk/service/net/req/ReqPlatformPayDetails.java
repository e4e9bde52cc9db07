package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A page of platform-coin records.
 */
public class ReqPlatformPayDetails extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
    public String month;
    /**
     * month and type are omitted by Gson when left null.
     */
    public String type;
}
