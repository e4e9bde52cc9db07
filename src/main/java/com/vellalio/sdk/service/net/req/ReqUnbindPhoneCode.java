package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * SMS code to unbind the phone.
 */
public class ReqUnbindPhoneCode extends BaseRequset {
    public String username;
    /**
     * Field names are the JSON keys; renaming one changes the request.
     */
    public String token;
}
