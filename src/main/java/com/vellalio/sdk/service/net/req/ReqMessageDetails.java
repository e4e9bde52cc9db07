package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * One message.
 */
public class ReqMessageDetails extends BaseRequset {
    public String username;
    public String token;
    /**
     * id is a string, so it is sent quoted.
     */
    public String id;
}
