package com.vellalio.sdk.bean.account;

/**
 * An account: from login and register replies, and a saved account.
 */
public class UserEntity {
    public String username;
    public String password;
    public String token;
    public String subUsername;
    public long offlinetime;
}
