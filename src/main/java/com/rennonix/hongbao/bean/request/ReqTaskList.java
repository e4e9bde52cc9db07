package com.rennonix.hongbao.bean.request;

/**
 * Asks for the task envelopes of one kind (1 level, 2 recharge, 3 invite).
 */
public class ReqTaskList {
    public String serverId;
    public String roleId;
    /**
     * typeId is "1" level, "2" recharge or "3" invite, as text.
     */
    public String typeId;
}
