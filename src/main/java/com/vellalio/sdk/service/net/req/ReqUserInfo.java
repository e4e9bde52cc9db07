package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * The logged-in user's details.
 */
public class ReqUserInfo extends BaseRequset {
    public String username;
    /**
     * Field names are the JSON keys; renaming one changes the request.
     */
    public String token;
}
