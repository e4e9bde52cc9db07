package com.rendavia.hn.sdk.bean;

/**
 * The account that the SDK's server confirmed after a login.
 */
public class LoginBean {
    private final String suid;
    private final String userID;
    private final String username;

    /**
     * All fields are final, so the account cannot change after construction.
     */
    public LoginBean(String suid, String userID, String username) {
        this.suid = suid;
        this.userID = userID;
        this.username = username;
    }

    public String getSuid() {
        return suid;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }
}
