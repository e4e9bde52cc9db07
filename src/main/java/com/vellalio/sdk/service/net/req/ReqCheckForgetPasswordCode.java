package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Check of the forgotten-password code.
 */
public class ReqCheckForgetPasswordCode extends BaseRequset {
    public String phone;
    public String code;
    /**
     * imeil is the key the server reads; renaming it changes the JSON.
     */
    public String imeil;
    public String userId;
}
