// Stand-in for the union host SDK's signed-in user (the host program that loads the plug-in is not rebuilt).
package com.elbeto.sdk.union.bridge;

public class UserInfo {
    private String userId;
    private String token;
    private boolean newUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
