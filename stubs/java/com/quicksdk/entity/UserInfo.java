// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): the signed-in account.
package com.quicksdk.entity;

public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return "guest_" + uid;
    }

    public String getToken() {
        return token;
    }

    public String getChannelToken() {
        return token;
    }

    public String getPlatformUsername() {
        return getUserName();
    }
}
