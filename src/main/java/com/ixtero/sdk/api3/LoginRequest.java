package com.ixtero.sdk.api3;

/**
 * Sign-up of the register screen (cmd 101): the new account's name and password (and an sms code if any, both
 * RSA-encrypted), with the real-name data when the player gave it; answers the new user, signed in.
 */
public class LoginRequest extends BaseUserRequest {

    public LoginRequest login(String username, String password, String smsCode, String realName, String idCard) {
        // Only the password and sms code are encrypted. A null sms code, real name or id card is
        // left out of the request.
        sendUserCommand(101, "username", username, "password", encrypt(password), "smscode", encrypt(smsCode),
                "realname", realName, "idcard", idCard);
        return this;
    }
}
