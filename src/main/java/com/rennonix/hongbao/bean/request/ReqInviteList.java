package com.rennonix.hongbao.bean.request;

/**
 * Asks for a page of the invited users.
 */
public class ReqInviteList {
    /**
     * Page and page size go out as text.
     */
    public String page;
    public String pageSize;
}
