package com.rennonix.hongbao.bean.request;

/**
 * Opens the red-envelope session of a signed-in user.
 */
public class ReqInit {
    public String userName;
    /**
     * token is the login's own; ConverterFactory adds redToken separately once it is set.
     */
    public String token;
}
