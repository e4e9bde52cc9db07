package com.rennonix.hongbao.bean.request;

/**
 * Asks for the centre's header: bonus, countdown, carousel, rules, WeChat binding.
 */
public class ReqBaseInfo {
    /**
     * The role is identified by server ID and role ID together.
     */
    public String serverId;
    public String roleId;
}
