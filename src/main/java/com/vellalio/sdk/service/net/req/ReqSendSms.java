package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * SMS code for a phone registration.
 */
public class ReqSendSms extends BaseRequset {
    public String action;
    /**
     * The key here is mobile, where other requests use phone.
     */
    public String mobile;
}
