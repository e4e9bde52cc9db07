package com.rennonix.hongbao.bean.request;

/**
 * Asks for the balances of the role's envelopes.
 */
public class ReqMyHongBao {
    /**
     * The same keys as ReqBaseInfo: the role on its server.
     */
    public String serverId;
    public String roleId;
}
