package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Real-name submission.
 */
public class ReqCertification extends BaseRequset {
    public String username;
    public String token;
    public String realname;
    /**
     * realname and idcard are sent under exactly these key names.
     */
    public String idcard;
}
