/*
 * Claims a red-packet reward. requestRedReward builds one command-2405 entry, whose fields depend
 * on the reward type, and sends it to the union base URL. The period comes from the shared
 * RedState.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class RedRewardRequest extends BatchRequest {

    public RedRewardRequest requestRedReward(int type,
                                               String roleLv,
                                               String rolePow,
                                               String bindAltid
                                               ) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 2405);
        // The stored bind-role key becomes period only when it is non-empty; otherwise the field
        // is omitted.
        if(!TextUtils.isEmpty(RedState.getInstance().getBindRoleKey())){
            p1.put("period", RedState.getInstance().getBindRoleKey());
        }


        // The type decides which role stats are sent: 2 sends level, 3 sends power, 4 sends both,
        // and any other type sends neither. Hashtable rejects null values, so roleLv must be
        // non-null for types 2 and 4, and rolePow for types 3 and 4.
        if (type == 2 || type == 4) {
            p1.put("rolelevel", roleLv);
        }

        if(type== 3||type== 4) {
            p1.put("rolepower", rolePow);
        }

        p1.put("type", type);

        // An empty or null bindAltid is omitted rather than sent.
        if(!TextUtils.isEmpty(bindAltid)){
            p1.put("altid", bindAltid);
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
}
