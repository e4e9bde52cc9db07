package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Registration by user name or by phone (type "mobile", with the SMS code).
 */
public class ReqUserRegister extends BaseRequset {
    public String username;
    public String password;
    public String type;
    public String imeil;
    /**
     * smsCode stays null for a user-name registration, and Gson then leaves it out.
     */
    public String smsCode;
}
