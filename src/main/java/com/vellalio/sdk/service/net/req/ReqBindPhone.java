package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Binds a phone to the account.
 */
public class ReqBindPhone extends BaseRequset {
    /**
     * Field names are the JSON keys; renaming one changes the request.
     */
    public String username;
    public String token;
    public String phone;
    public String code;
    public String type;
}
