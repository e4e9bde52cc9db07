/*
 * Logs in with phone, SMS code and password. login sends command 108 to the union base URL through
 * the inner ApiHost, with the password and code each passed through RSAUtil.getRASEncrypt and the
 * phone sent as given. handleSuccessResult builds the user from a non-empty command-108 reply with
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

public class PhoneLoginRequest extends BatchRequest {
    public UserInfo user;

    public PhoneLoginRequest login(String phone, String code, String pwd) {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd",
                108);
        // Hashtable rejects null values, so phone and both encrypted results must be non-null or
        // put throws.
        p1.put("phone", phone);
        p1.put("password", RSAUtil.getRASEncrypt(pwd));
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
        if (part == 108 && !TextUtils.isEmpty(value)) {
            // Success is set only after fromJson5 returns. For an empty value or another command,
            // user keeps its previous value and success stays unset.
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
