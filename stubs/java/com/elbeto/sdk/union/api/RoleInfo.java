// Stand-in for the union host SDK's role report (the host program that loads the plug-in is not rebuilt): the role the
// game reports, with the getters the plug-in reads.
package com.elbeto.sdk.union.api;

public class RoleInfo {
    public int type;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;

    public int getType() {
        return type;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
