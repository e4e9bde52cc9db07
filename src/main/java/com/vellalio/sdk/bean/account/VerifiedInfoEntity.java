package com.vellalio.sdk.bean.account;

/**
 * The user's real-name record.
 */
public class VerifiedInfoEntity {
    /**
     * All fields are strings as sent, including age and is_verified.
     */
    public String age;
    public String birthday;
    public String idcard;
    public String sex;
    public String is_verified;
    public String realname;
}
