package com.ixtero.sdk.api3;

/**
 * Phone sign-in with an sms code (cmd 109, as SmsLoginRequest2), with real-name data when given.
 */
public class SmsLoginRequest extends BaseUserRequest {

    public SmsLoginRequest loginWithSms(String phone, String code, String realName, String idCard) {
        // Only the code is encrypted, and the phone goes as plain text. Null fields are left out.
        sendUserCommand(109, "phone", phone, "smscode", encrypt(code), "realname", realName, "idcard", idCard);
        return this;
    }
}
