package com.rennonix.hongbao.bean.request;

/**
 * Claims one task envelope.
 */
public class ReqTaskReceive {
    public String serverId;
    public String roleId;
    public String typeId;
    /**
     * taskId comes from a TaskItem of the same typeId.
     */
    public String taskId;
}
