package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * SMS code for a forgotten password.
 */
public class ReqSendForgetPasswordSms extends BaseRequset {
    public String phone;
    /**
     * There is no token field: only phone and imeil are sent.
     */
    public String imeil;
}
