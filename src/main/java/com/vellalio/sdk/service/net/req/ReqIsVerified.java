package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Real-name state, verified info and the real-name popups of the logged-in user.
 */
public class ReqIsVerified extends BaseRequset {
    /**
     * The token is the only field added to those of BaseRequset.
     */
    public String token;
}
