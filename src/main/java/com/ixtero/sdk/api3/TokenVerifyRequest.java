/*
 * Checks the current session by sending command 128 with UserSession's username and its token
 * passed through RSAUtil.getRASEncrypt. A non-empty 128 reply marks success, and nothing from the
 * reply is kept.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.session.UserSession;

import java.util.ArrayList;
import java.util.Hashtable;

public class TokenVerifyRequest extends BatchRequest {

    public TokenVerifyRequest requestTokenVerify() {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 128);
        // The username and token are read from UserSession when the request is built, so they
        // reflect the session at call time.
        hashtable.put("username", UserSession.getUsername());
        hashtable.put("token", RSAUtil.getRASEncrypt(UserSession.getToken()));
        list.add(hashtable);
        send(new TokenVerifyUrl(), list);
        return this;
    }

    /**
     * Unlike the other URL classes here, this one is static, so it can be created without a
     * TokenVerifyRequest instance.
     */
    public static class TokenVerifyUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 128 && !TextUtils.isEmpty(result)) {
            setSuccess(true);
        }
        return true;
    }
}
