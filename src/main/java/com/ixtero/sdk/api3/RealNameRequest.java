/*
 * Sends command 113 to the union base URL with the username, the token passed through
 * RSAUtil.getRASEncrypt, the name and the ID card number. The state and tip from the reply are
 * stored for getState and getTip.
 */
package com.ixtero.sdk.api3;

import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRequest extends BatchRequest {

    public int state;
    public String tip;

    public RealNameRequest() {
    }

    public RealNameRequest requestRealName(String username, String token, String name, String idCard) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 113);
        // username, name and idCard go into a Hashtable unguarded, so none of them may be null.
        hashtable.put("username", username);
        hashtable.put("token", RSAUtil.getRASEncrypt(token));
        hashtable.put("name", name);
        hashtable.put("idcard", idCard);
        list.add(hashtable);
        send(new RealNameUrl(), list);
        return this;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getState() {
        return state;
    }

    public String getTip() {
        return tip;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // There is no emptiness check here, so an empty result reaches the JSONObject constructor,
        // fails with JSONException and is caught, which leaves success unset.
        if (cmd == 113) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing state reads as 0 and a missing tip as an empty string, and both still
                // count as success.
                setState(jsonObject.optInt("state"));
                setTip(jsonObject.optString("tip"));
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public class RealNameUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
