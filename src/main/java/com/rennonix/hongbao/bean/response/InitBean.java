package com.rennonix.hongbao.bean.response;

/**
 * Reply to the session opening: the token of later calls.
 */
public class InitBean {
    /**
     * Sent back with later requests through ConfigInfoManager.redToken.
     */
    public String redToken;
}
