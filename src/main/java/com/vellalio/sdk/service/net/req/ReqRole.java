package com.vellalio.sdk.service.net.req;

import com.vellalio.sdk.entity.BaseRequset;

/**
 * A game role to add or update.
 */
public class ReqRole extends BaseRequset {
    public String username;
    public String token;
    public String imeil;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String roleBalance;
    /**
     * rolelevel and viplevel are lower-case keys, unlike roleName and roleId beside them.
     */
    public String rolelevel;
    public String partyName;
    public String viplevel;
}
