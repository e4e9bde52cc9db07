package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.session.UserSession;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Renames the playing sub-account (cmd 126, as NicknameRequest) and answers it with its new name.
 */
public class SubAccountRequest extends BatchRequest {
    public SubAccountInfo subAccount;

    public SubAccountRequest setNickname(String nickname) {
        Hashtable<String, Object> command = new Hashtable<>();
        command.put("cmd", 126);
        // nickname must not be null: Hashtable throws NullPointerException on a null value.
        command.put("nickname", nickname);
        String altId = UserSession.getAltId();
        // altid is sent only when the session has one.
        if (altId != null) {
            command.put("altid", altId);
        }
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        list.add(command);
        send(new UserApiProvider(), list);
        return this;
    }

    public SubAccountInfo getSubAccount() {
        return subAccount;
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // An empty reply leaves subAccount null and success unset.
        if (cmd == 126 && !TextUtils.isEmpty(result)) {
            subAccount = SubAccountInfo.fromJson(result);
            setMessage(msg);
            setSuccess(true);
        }
        return true;
    }
}
