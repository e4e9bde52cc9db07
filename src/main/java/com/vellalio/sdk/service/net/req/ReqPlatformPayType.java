package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Pay types of a platform-coin top-up.
 */
public class ReqPlatformPayType extends BaseRequset {
    public String username;
    /**
     * Field names are the JSON keys; renaming one changes the request.
     */
    public String token;
}
