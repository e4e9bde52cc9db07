package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.ConfigStore;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A request whose command (userCmd, the one-click sign-in 130 by default) answers with the signed-in user: the
 * user is kept and makes the request succeed. A config (802) in the same batch goes to ConfigStore.
 */
public class BaseUserRequest extends BatchRequest {
    public UserInfo user;
    /**
     * Overwritten by sendUserCommand with the command actually sent, so handleSuccessResult
     * matches the reply to it.
     */
    public int userCmd = 130;

    public UserInfo getUser() {
        return user;
    }

    /** Sends the one command cmd with the given key/value pairs (null values left out) to the union API. */
    public void sendUserCommand(int cmd, Object... keysAndValues) {
        userCmd = cmd;
        Hashtable<String, Object> command = new Hashtable<>();
        command.put("cmd", cmd);
        // Reads the arguments as pairs, and a last key with no value is dropped. Hashtable takes
        // no null values, so null ones are skipped rather than sent.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                command.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        list.add(command);
        send(new UserApiProvider(), list);
    }

    /** RSA for a secret that may be absent (null stays null). */
    public static String encrypt(String secret) {
        return secret == null ? null : RSAUtil.getRASEncrypt(secret);
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // Only a non-empty reply to the sent command sets the user and success. An empty reply
        // leaves success unset.
        if (cmd == userCmd && !TextUtils.isEmpty(result)) {
            user = UserInfo.fromJson5(result);
            setMessage(msg);
            setSuccess(true);
        } else if (cmd == 802 && !TextUtils.isEmpty(result)) {
            ConfigStore.parseConfig(result);
        }
        return true;
    }
}
