package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * New password after the code check.
 */
public class ReqReSettingPassword extends BaseRequset {
    public String password;
    public String rePassword;
    /**
     * There is no session token here; checkToken is the only token field sent.
     */
    public String checkToken;
    public String imeil;
}
