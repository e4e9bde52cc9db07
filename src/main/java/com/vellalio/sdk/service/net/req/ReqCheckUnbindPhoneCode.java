package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Check of the unbind code.
 */
public class ReqCheckUnbindPhoneCode extends BaseRequset {
    public String username;
    public String token;
    /**
     * Field names become the JSON keys, so renaming any changes the request.
     */
    public String code;
}
