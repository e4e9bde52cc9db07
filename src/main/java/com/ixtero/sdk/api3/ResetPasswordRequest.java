package com.ixtero.sdk.api3;

/**
 * Sets a password for the signed-in account that has none (cmd 112); the password goes RSA-encrypted.
 */
public class ResetPasswordRequest extends BaseUserRequest {

    public ResetPasswordRequest resetPassword(String password) {
        // A null password sends cmd 112 with no password field.
        sendUserCommand(112, "password", encrypt(password));
        return this;
    }
}
