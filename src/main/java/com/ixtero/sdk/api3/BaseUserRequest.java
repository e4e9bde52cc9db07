package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.ConfigStore;

/**
 * A sign-in whose batch also asks for the config (802) and the pay settings (208): the user of the sign-in command
 * (130) is kept and makes the request succeed, the config goes to ConfigStore.
 */
public class BaseUserRequest extends BatchRequest {
    public UserInfo user;

    public UserInfo getUser() {
        return user;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 130 && !TextUtils.isEmpty(result)) {
            user = UserInfo.fromJson5(result);
            setMessage(msg);
            setSuccess(true);
        } else if (cmd == 802 && !TextUtils.isEmpty(result)) {
            ConfigStore.parseConfig(result);
        }
        return true;
    }
}
