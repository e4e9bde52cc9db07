package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Marks all messages read.
 */
public class ReqAllRead extends BaseRequset {
    /**
     * Only the session token is sent, with no user name.
     */
    public String token;
}
