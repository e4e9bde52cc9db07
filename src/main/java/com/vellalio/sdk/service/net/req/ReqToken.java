package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A request that carries the session token (token check, logout, balances).
 */
public class ReqToken extends BaseRequset {
    public String token;
    /**
     * Field names are the JSON keys; renaming one changes the request.
     */
    public String imeil;
}
