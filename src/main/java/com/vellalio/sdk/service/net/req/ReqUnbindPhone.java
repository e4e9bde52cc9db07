package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Unbinds the phone.
 */
public class ReqUnbindPhone extends BaseRequset {
    public String username;
    public String token;
    public String code;
    public String phone;
    /**
     * checkToken is sent next to the session token; null fields are omitted.
     */
    public String checkToken;
}
