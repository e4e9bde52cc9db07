/*
 * Loads one gift's details. fetchGift sends command 602 with the id as gid, through the inner
 * ApiHost package that points at the union base URL. handleSuccessResult turns a non-empty
 * command-602 reply into the gift field and flags success.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.GiftInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class GiftRequest extends BatchRequest {
    public GiftInfo gift;

    public GiftRequest fetchGift(String id) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 602);
        // Concatenating with an empty string always sends gid as a String, and a null id becomes
        // the text null instead of failing the Hashtable put.
        p1.put("gid", "" + id);

        parameters.add(p1);

        send(new ApiHost(), parameters);

        return this;
    }

    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        // Other commands or an empty value leave gift as it was and success unset, yet true is
        // returned.
        if (part == 602 && !TextUtils.isEmpty(value)) {
            setGift(GiftInfo.parseJson(value));

            setSuccess(true);
        }

        return true;
    }


    public class ApiHost extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }
}
