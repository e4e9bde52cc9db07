package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * SMS code to bind or change the phone.
 */
public class ReqSendBindOrChangeBindSms extends BaseRequset {
    public String phone;
    public String token;
    /**
     * type is a string key; Gson omits it when null.
     */
    public String type;
}
