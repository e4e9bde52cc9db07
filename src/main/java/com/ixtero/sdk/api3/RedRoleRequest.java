/*
 * Fetches bound-role and role-list data for a period with command 2402 on the union host. The JSON
 * reply carries two arrays, bindrole and rolelist. handleSuccessResult converts their elements to
 * RedBindRoleInfo and RedRoleInfo with Gson and stores them in bindRole and roles for the getters.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedRoleInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedRoleRequest extends BatchRequest {

    public RedBindRoleInfo bindRole;
    public List<RedRoleInfo> roles;
    @Override
    public boolean handleSuccessResult(int cmd, String key, String value) {
        if (cmd == 2402 && !TextUtils.isEmpty(key)) {
            boolean isSuccess = false;
            try {
                JSONObject object = new JSONObject(key);
                // bindrole is read as a string and re-parsed as an array. Only its first element
                // is kept, so for [a, b] only a is converted; an empty array leaves bindRole as it
                // was, not null.
                JSONArray bindRoleArray = new JSONArray(object.getString("bindrole"));
                if (bindRoleArray.length() > 0) {
                    Object rawBindRole = bindRoleArray.get(0);
                    setBindRole(new Gson().fromJson(String.valueOf(rawBindRole), RedBindRoleInfo.class));
                }
                // A missing or malformed rolelist throws after bindRole may already have been set,
                // so a failed reply can still change bindRole while success ends up false.
                JSONArray roleArray = new JSONArray(object.getString("rolelist"));
                if (roleArray.length() > 0) {
                    ArrayList<RedRoleInfo> roles = new ArrayList<>();
                    for (int i = 0; i < roleArray.length(); i++) {
                        // Each element must be a JSON object; it is turned back into text so that
                        // Gson can map it onto RedRoleInfo.
                        roles.add(new Gson().fromJson(String.valueOf(roleArray.getJSONObject(i)), RedRoleInfo.class));
                    }
                    // An empty rolelist keeps the previous roles list instead of clearing it.
                    setRoles(roles);
                }
                isSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setSuccess(isSuccess);
        }
        return true;
    }

    public RedRoleRequest fetchRoles(String period) {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        Hashtable<String, Object> startArgs = new Hashtable<>();
        startArgs.put("cmd", 2402);
        startArgs.put("period", period);
        commands.add(startArgs);
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, commands);
        return this;
    }

    public RedBindRoleInfo getBindRole() {
        return bindRole;
    }

    public List<RedRoleInfo> getRoles() {
        return roles;
    }

    public void setBindRole(RedBindRoleInfo bindRole) {
        this.bindRole = bindRole;
    }

    public void setRoles(List<RedRoleInfo> roles) {
        this.roles = roles;
    }
}
