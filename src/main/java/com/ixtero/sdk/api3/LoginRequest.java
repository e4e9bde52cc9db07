package com.ixtero.sdk.api3;

/**
 * Account sign-in (cmd 101) with name and password, also used right after sign-up with the real-name data; the
 * password and an sms code, if any, go RSA-encrypted.
 */
public class LoginRequest extends BaseUserRequest {

    public LoginRequest login(String username, String password, String smsCode, String realName, String idCard) {
        sendUserCommand(101, "username", username, "password", encrypt(password), "smscode", encrypt(smsCode),
                "realname", realName, "idcard", idCard);
        return this;
    }
}
