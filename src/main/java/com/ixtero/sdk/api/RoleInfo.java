package com.ixtero.sdk.api;

/**
 * The game's role as it reports it: on entering a server, levelling up, or leaving the game (TYPE_EXIT_GAME).
 */
public class RoleInfo {
    /**
     * Value of type that reports leaving the game, the one event this class names.
     */
    public static final int TYPE_EXIT_GAME = 3;

    public String roleId;
    public String roleName;
    /**
     * Kept as text: RoleReportRequest sends it unchanged, and a null level as "".
     */
    public String roleLevel;
    public String serverId;
    public String serverName;
    public int type;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
