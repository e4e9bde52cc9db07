package com.ixtero.sdk.session;

import android.content.Intent;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.api.RoleInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;

/**
 * The signed-in user of this process: the account, the sub-account (altid) playing, and the role last reported.
 */
public class UserSession {
    public static volatile UserInfo userInfo;
    public static volatile SubAccountInfo subAccount;
    public static volatile RoleInfo roleInfo;

    public static boolean isLoggedIn() {
        return userInfo != null;
    }

    public static UserInfo getCurrentUser() {
        return userInfo;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void saveUserInfo(UserInfo info) {
        setUserInfo(info);
    }

    public static String getUserId() {
        UserInfo user = userInfo;
        return user == null ? null : user.getUserId();
    }

    public static String getUserName() {
        UserInfo user = userInfo;
        return user == null ? null : user.getUserName();
    }

    public static String getUsername() {
        return getUserName();
    }

    public static String getToken() {
        UserInfo user = userInfo;
        return user == null ? null : user.getToken();
    }

    public static void setSubAccount(SubAccountInfo info) {
        subAccount = info;
    }

    public static String getAltId() {
        SubAccountInfo account = subAccount;
        return account == null ? null : account.getAltId();
    }

    public static void saveRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /** Forgets the user and tells the SDK's parts (broadcast LOGOUT_SUCCESS). */
    public static void logout() {
        userInfo = null;
        subAccount = null;
        roleInfo = null;
        BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGOUT_SUCCESS"));
    }
}
