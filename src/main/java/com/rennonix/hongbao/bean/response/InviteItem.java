package com.rennonix.hongbao.bean.response;

/**
 * One invited user.
 */
public class InviteItem {
    public String userName;
    /**
     * Time and level are text, shown as the server sends them.
     */
    public String regTime;
    public String roleLevel;
}
