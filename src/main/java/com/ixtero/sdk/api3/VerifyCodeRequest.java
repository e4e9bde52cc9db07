package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Asks the server to text a verification code to a phone (cmd 110); codeType says what the code is for (login,
 * binding, password reset...).
 */
public class VerifyCodeRequest extends BatchRequest {

    public VerifyCodeRequest requestVerifyCode(String username, String captcha, String phone, int codeType) {
        // username, captcha and phone must not be null. Unlike in sendUserCommand, they go into
        // the Hashtable unchecked, and it throws on null.
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 110);
        hashtable.put("username", username);
        hashtable.put("captcha", captcha);
        hashtable.put("phone", phone);
        hashtable.put("codetype", codeType);
        list.add(hashtable);
        send(new VerifyCodeUrl(), list);
        return this;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // Success means only that the server took cmd 110; result is not read.
        if (cmd == 110) {
            setMessage(msg);
            setSuccess(true);
        }
        return true;
    }

    /**
     * Same union base URL as UserApiProvider.
     */
    public static class VerifyCodeUrl extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
