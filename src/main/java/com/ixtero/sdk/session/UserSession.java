package com.ixtero.sdk.session;

import android.content.Intent;
import android.text.TextUtils;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.account.UserStore;
import com.ixtero.sdk.api.RoleInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;

/**
 * The signed-in user of this process: the account, the sub-account (altid) playing, and the role last reported.
 */
public class UserSession {
    /**
     * The fields are volatile, so a read sees the latest write from any thread. Getters copy to a
     * local before the null check, so a logout in between cannot null it mid-use.
     */
    public static volatile UserInfo userInfo;
    public static volatile SubAccountInfo subAccount;
    public static volatile RoleInfo roleInfo;

    /**
     * Only userInfo is checked, not the sub-account or role.
     */
    public static boolean isLoggedIn() {
        return userInfo != null;
    }

    /**
     * getUserInfo and getSubAccountCache return this same object.
     */
    public static UserInfo getCurrentUser() {
        return userInfo;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * saveUserInfo and updateUserInfo only set the session; saveUser alone also writes UserStore.
     */
    public static void saveUserInfo(UserInfo info) {
        setUserInfo(info);
    }

    /** A sign-in's user: the session's, and first in the device's saved-account list. */
    public static void saveUser(UserInfo info) {
        setUserInfo(info);
        UserStore.saveUser(info);
    }

    public static void updateUserInfo(UserInfo info) {
        setUserInfo(info);
    }

    /** The signed-in user, whose sub-account list the screens read and write back. */
    public static UserInfo getSubAccountCache() {
        return userInfo;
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

    public static String getSessionToken() {
        return getToken();
    }

    /**
     * Returns the current token; no request is made.
     */
    public static String refreshSession() {
        return getToken();
    }

    /**
     * Account and account name are the user name.
     */
    public static String getAccount() {
        return getUserName();
    }

    public static String getAccountName() {
        return getUserName();
    }

    public static String getNickName() {
        UserInfo user = userInfo;
        return user == null ? null : user.getNickName();
    }

    public static String getNickname() {
        return getNickName();
    }

    public static String getAvatarUrl() {
        UserInfo user = userInfo;
        return user == null ? null : user.getUserHeadUrl();
    }

    /**
     * The monthly-card flag; 0 with no user.
     */
    public static int getBadgeFlag() {
        UserInfo user = userInfo;
        return user == null ? 0 : user.getIsMonthlyCard();
    }

    public static String getBindPhone() {
        UserInfo user = userInfo;
        return user == null ? null : user.getBindPhoneNum();
    }

    public static String getBoundPhone() {
        return getBindPhone();
    }

    /**
     * The bound account is the bound phone number.
     */
    public static String getBoundAccount() {
        return getBindPhone();
    }

    /**
     * 1 when a phone is bound, else 0, also with no user.
     */
    public static int getPhoneBindState() {
        return TextUtils.isEmpty(getBindPhone()) ? 0 : 1;
    }

    /**
     * 0 with no user.
     */
    public static int getRealNameStatus() {
        UserInfo user = userInfo;
        return user == null ? 0 : user.getIsIdentityReg();
    }

    /** The coin balances as the server sends them ("0" before it has). */
    public static String getCoinBalance() {
        UserInfo user = userInfo;
        return user == null || TextUtils.isEmpty(user.getCoin()) ? "0" : user.getCoin();
    }

    public static String getPlatformCoinBalance() {
        return getCoinBalance();
    }

    /**
     * "0" when there is no user or the value is empty, like getCoinBalance.
     */
    public static String getBindCoinBalance() {
        UserInfo user = userInfo;
        return user == null || TextUtils.isEmpty(user.getBindCoin()) ? "0" : user.getBindCoin();
    }

    /** Whether the account was registered in the box app: the host's isAppReg. */
    public static int getLoginExtra() {
        UserInfo user = userInfo;
        return user == null ? 0 : user.getIsAppReg();
    }

    public static void setSubAccount(SubAccountInfo info) {
        subAccount = info;
    }

    public static void setCurrentSubAccount(SubAccountInfo info) {
        setSubAccount(info);
    }

    /**
     * null when no sub-account is set.
     */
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

    public static String getRoleId() {
        RoleInfo role = roleInfo;
        return role == null ? null : role.getRoleId();
    }

    public static String getRoleName() {
        RoleInfo role = roleInfo;
        return role == null ? null : role.getRoleName();
    }

    /** Forgets the user without telling the SDK's parts (the login panel starts again). */
    public static void clearSession() {
        // roleInfo is kept here; only logout clears it.
        userInfo = null;
        subAccount = null;
    }

    /**
     * Same as clearSession: no broadcast, and the role is kept.
     */
    public static void reset() {
        clearSession();
    }

    /** Forgets the user and tells the SDK's parts (broadcast LOGOUT_SUCCESS). */
    public static void logout() {
        userInfo = null;
        subAccount = null;
        roleInfo = null;
        // Sent after the fields are cleared, so receivers find the session empty.
        BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGOUT_SUCCESS"));
    }
}
