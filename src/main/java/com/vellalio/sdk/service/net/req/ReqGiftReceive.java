package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Takes a gift pack.
 */
public class ReqGiftReceive extends BaseRequset {
    public String username;
    public String token;
    /**
     * id is a string, so Gson sends it quoted.
     */
    public String id;
}
