package com.ixtero.sdk.api3;

import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reports the game's role (enter server, level up, exit) with cmd 902; the token is RSA-encrypted. Missing values
 * go as "".
 */
public class RoleReportRequest extends BatchRequest {

    public RoleReportRequest reportRole(String userId, String token, String roleId, String roleName, String serverId,
                                        String serverName, String roleLevel, int type) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 902);
        hashtable.put("userid", orEmpty(userId));
        // A null token goes as plain "", unencrypted, so the token key is always present.
        hashtable.put("token", token == null ? "" : RSAUtil.getRASEncrypt(token));
        hashtable.put("roleid", orEmpty(roleId));
        hashtable.put("rolename", orEmpty(roleName));
        hashtable.put("serverid", orEmpty(serverId));
        hashtable.put("servername", orEmpty(serverName));
        hashtable.put("rolelevel", orEmpty(roleLevel));
        hashtable.put("type", type);
        list.add(hashtable);
        send(new RoleReportUrl(), list);
        return this;
    }

    /**
     * Hashtable takes no null values, so every field is sent, with "" in place of null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // Success is set only by a reply to cmd 902. Replies to other commands are accepted and
        // ignored.
        if (cmd == 902) {
            setMessage(msg);
            setSuccess(true);
        }
        return true;
    }

    /**
     * Same union base URL as UserApiProvider.
     */
    public static class RoleReportUrl extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
