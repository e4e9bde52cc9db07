package com.rennonix.hongbao.bean.request;

/**
 * The game's role, as the host hands it to HongBaoSDKManager.uploadRoleInfo.
 */
public class HBRoleInfo {
    public String roleId;
    public String roleName;
    /**
     * Level and creation time are text, passed on exactly as the host gives them.
     */
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String createRoleTime;
}
