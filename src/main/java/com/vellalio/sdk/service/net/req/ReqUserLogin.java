package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * Password login.
 */
public class ReqUserLogin extends BaseRequset {
    public String imeil;
    public String username;
    /**
     * imeil is the key the server reads; renaming it changes the JSON.
     */
    public String password;
}
