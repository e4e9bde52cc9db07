package com.rennonix.hongbao.bean.response;

/**
 * The role as the server keeps it; createdAngle says how long ago it was created.
 */
public class RoleInfoBean {
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    /**
     * createdAngle is text rather than a time value; show it as given.
     */
    public String createdAngle;
}
