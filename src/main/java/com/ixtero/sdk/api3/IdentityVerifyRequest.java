/*
 * Submits a real name and ID card number for verification with command 121 on the union host, then
 * reads the verdict from the reply. The reply body is a JSON object whose state field decides
 * success, and a non-empty name argument becomes the request's message.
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

public class IdentityVerifyRequest extends BatchRequest {

    public class IdentityUrlSource extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    public IdentityVerifyRequest verifyIdentity(String realName, String idCardNumber) {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        new Hashtable<String, Object>();
        Hashtable<String, Object> startArgs = new Hashtable<>();
        startArgs.put("cmd", 121);
        startArgs.put("name", realName);
        startArgs.put("idcard", idCardNumber);
        commands.add(startArgs);
        send(new IdentityUrlSource(), commands);
        return this;
    }

    @Override
    public boolean handleSuccessResult(int requestId, String key, String name) {
        if (requestId == 121 && !TextUtils.isEmpty(key)) {
            JSONObject json = null;
            try {
                json = new JSONObject(key);
                // Only state 1 counts as verified, so state 0 or 2 sets success to false.
                boolean isVerified = json.getInt("state") == 1;
                setSuccess(isVerified);
                if (!TextUtils.isEmpty(name)) {
                    setMessage(name);
                }
            } catch (JSONException e) {
                // A body that is not JSON, or lacks an integer state, skips both setSuccess and
                // setMessage and leaves them as they were.
                e.printStackTrace();
            }
        }
        return true;
    }
}
