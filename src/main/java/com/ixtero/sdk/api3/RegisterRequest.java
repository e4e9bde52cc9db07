package com.ixtero.sdk.api3;

/**
 * Creates an account (cmd 102) with name and password, and real-name data when given; answers the new user.
 */
public class RegisterRequest extends BaseUserRequest {

    public RegisterRequest register(String username, String password, String realName, String idCard) {
        sendUserCommand(102, "username", username, "password", encrypt(password), "realname", realName, "idcard", idCard);
        return this;
    }
}
