package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Password change.
 */
public class ReqUpdatePassword extends BaseRequset {
    public String username;
    public String token;
    public String oldPassword;
    public String newPassword;
    /**
     * Both newPassword and rePassword are sent; a null one is omitted.
     */
    public String rePassword;
}
