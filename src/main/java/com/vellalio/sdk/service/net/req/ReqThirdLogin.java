package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Login with a third-party account (typeId "2" is QQ).
 */
public class ReqThirdLogin extends BaseRequset {
    public String imeil;
    public String username;
    /**
     * typeId is a string, so "2" is sent, not the number 2.
     */
    public String typeId;
}
