package com.ixtero.sdk.api3;

/**
 * Password sign-in of the account screen (cmd 102) with name and password, and real-name data when given; answers
 * the signed-in user.
 */
public class RegisterRequest extends BaseUserRequest {

    public RegisterRequest register(String username, String password, String realName, String idCard) {
        // A null real name or id card is left out, and so is a null password.
        sendUserCommand(102, "username", username, "password", encrypt(password), "realname", realName, "idcard", idCard);
        return this;
    }
}
