/*
 * Fetches a random activity. fetchRandomActivity sends command 811 with type 2 to the union base
 * URL. handleSuccessResult parses the reply with RandomActivityInfo.fromJson2 into activity.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class RandomActivityRequest extends BatchRequest {
    public RandomActivityInfo activity;

    public RandomActivityRequest fetchRandomActivity() {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 811);
        p1.put("type", 2);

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
        // Unlike most requests here, an empty command-811 reply still counts as success and clears
        // activity to null. Callers must therefore check getActivity for null to tell that no
        // activity was returned.
        if (part == 811) {
            if(!TextUtils.isEmpty(value)) {
                activity = RandomActivityInfo.fromJson2(value);
            } else {
                activity = null;
            }

            setSuccess(true);
        }

        return true;
    }

    public RandomActivityInfo getActivity() {
        return activity;
    }

}
