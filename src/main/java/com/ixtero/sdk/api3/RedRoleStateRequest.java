/*
 * Sends a role's red-packet status request. requestRedStatus sends command 2403 with role, server
 * and type, plus the optional period and alt id, to the union base URL. handleSuccessResult marks
 * success for any non-empty command-2403 reply without reading its content.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class RedRoleStateRequest extends BatchRequest {

    public RedRoleStateRequest requestRedStatus(String roleId, String serverId, int type, String bindAltid) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 2403);
        // Only null is checked here, unlike RedRewardRequest's isEmpty test, so an empty key is
        // still sent as period.
        if(RedState.getInstance().getBindRoleKey()!=null){
            p1.put("period", RedState.getInstance().getBindRoleKey());
        }
        // Hashtable rejects null values, so roleId and serverId must be non-null or put throws.
        p1.put("role", roleId);
        p1.put("serverid", serverId);
        p1.put("type", type);
        if(!TextUtils.isEmpty(bindAltid)){
            // The optional alt id goes under bind_altid here, while RedRewardRequest sends it as
            // altid.
            p1.put("bind_altid", bindAltid);
        }
        parameters.add(p1);

        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, parameters);

        return this;
    }

    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        if (part == 2403) {
            if (!TextUtils.isEmpty(value)) {
                setSuccess(true);
            }
        }

        return true;
    }


}
