/*
 * Looks up the phone bound to a username. queryPhone sends command 106 with the username to the
 * union base URL through the inner ApiHost. handleSuccessResult reads the phone field of the reply
 * into phone.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneQueryRequest extends BatchRequest {
    public String phone;

    @Override
    public boolean handleSuccessResult(int id, String value, String extra) {
        try {
            if (id == 106 && !TextUtils.isEmpty(value)) {
                JSONObject object = new JSONObject(value);
                // getString throws if phone is absent, so such a reply is treated as a parse
                // failure: success is cleared and false is returned instead of true.
                setPhone(object.getString("phone"));

                // A non-empty command-106 reply that parses is the only case that sets success;
                // other commands fall through to return true untouched.
                setSuccess(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            setSuccess(false);
            return false;
        }

        return true;
    }

    public PhoneQueryRequest queryPhone(String user) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 106);
        p1.put("username", user);

        parameters.add(p1);

        send(new ApiHost(), parameters);

        return this;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public class ApiHost extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

}
