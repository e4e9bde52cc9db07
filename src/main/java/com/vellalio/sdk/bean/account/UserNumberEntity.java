package com.vellalio.sdk.bean.account;

/**
 * One account bound to a phone.
 */
public class UserNumberEntity {
    public String id;
    public String username;
}
