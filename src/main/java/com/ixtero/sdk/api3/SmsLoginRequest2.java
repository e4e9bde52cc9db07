/*
 * Logs in with phone and SMS code alone. smsLogin sends command 109 to the union base URL through
 * the inner ApiHost, with the code passed through RSAUtil.getRASEncrypt and the phone sent as
 * given. handleSuccessResult decodes a non-empty command-109 reply into user with
 * UserInfo.fromJson5.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class SmsLoginRequest2 extends BatchRequest {
    public UserInfo user;

    public SmsLoginRequest2 smsLogin(String phone, String code) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd",
                109);
        p1.put("phone", phone);
        // The request has the same shape as PhoneLoginRequest's command 108 but carries no
        // password field.
        p1.put("smscode", RSAUtil.getRASEncrypt(code));

        parameters.add(p1);

        send(new ApiHost(), parameters);

        return this;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        // Other commands or an empty value leave user unchanged and success unset, while the
        // method still returns true.
        if (part == 109 && !TextUtils.isEmpty(value)) {
            setUser(UserInfo.fromJson5(value));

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

}
