/*
 * Verifies a phone number with command 111, sending the SMS code through RSAUtil.getRASEncrypt. On
 * a non-empty 111 reply, it stores UserInfo.fromJson5 of the result in userInfo and marks success;
 * getUserInfo returns that value afterwards.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class SmsVerifyRequest extends BatchRequest {

    public UserInfo userInfo;

    public SmsVerifyRequest requestSmsVerify(String phone, String validCode) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 111);
        // phone must not be null, since Hashtable rejects null values.
        hashtable.put("phone", phone);
        hashtable.put("smscode", RSAUtil.getRASEncrypt(validCode));
        list.add(hashtable);
        send(new SmsVerifyUrl(), list);
        return this;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 111 && !TextUtils.isEmpty(result)) {
            // Success is set even if fromJson5 yields null, in which case getUserInfo returns
            // null.
            setUserInfo(UserInfo.fromJson5(result));
            setSuccess(true);
        }
        return true;
    }

    public class SmsVerifyUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
