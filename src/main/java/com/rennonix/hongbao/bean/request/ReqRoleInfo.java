package com.rennonix.hongbao.bean.request;

/**
 * Reports the player's role.
 */
public class ReqRoleInfo {
    /**
     * Matches HBRoleInfo field for field.
     */
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String createRoleTime;
}
