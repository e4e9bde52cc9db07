/*
 * Sends one command-107 entry to the union base URL with the username and both passwords, each
 * passed through RSAUtil.getRASEncrypt. A non-empty 107 reply is parsed with UserInfo.fromJson5
 * into userInfo and the request is marked successful. Callers read the result through getUserInfo
 * once the handler has run; until then, or after an empty reply, it stays null.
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

public class ChangePasswordRequest extends BatchRequest {

    public UserInfo userInfo;

    public ChangePasswordRequest requestChangePassword(String username, String oldPassword, String newPassword) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 107);
        hashtable.put("username", username);
        hashtable.put("password", RSAUtil.getRASEncrypt(oldPassword));
        hashtable.put("newpassword", RSAUtil.getRASEncrypt(newPassword));
        list.add(hashtable);
        send(new ChangePasswordUrl(), list);
        return this;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // An empty result leaves both success and userInfo as they were, and the handler returns
        // true in every case.
        if (cmd == 107 && !TextUtils.isEmpty(result)) {
            setUserInfo(UserInfo.fromJson5(result));
            setSuccess(true);
        }
        return true;
    }

    public class ChangePasswordUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
