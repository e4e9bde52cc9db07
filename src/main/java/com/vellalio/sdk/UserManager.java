/*
 * Keeps the signed-in account's session in the private SharedPreferences file "wl" (token,
 * username, sub-username, offline time, auto-login flag), plus an in-memory login flag and cached
 * user info and user list. saveToken writes the session and, through saveUser, stores the account
 * with its DES-encoded password in UserLoginInfoDao; getLoginUserList and deleteQuickUser read and
 * edit that same store for the quick-login list. logout clears the flag and the token, calls
 * LoginQqManager's logout and resets the app-log user id; the other stored fields stay. The login
 * flag is not persisted, so it starts false in each process until saveToken, login or
 * saveAutoLogin sets it.
 */
package com.vellalio.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.bean.account.UserListEntity;
import com.vellalio.sdk.bean.my.UserInfoBean;
import com.vellalio.sdk.service.db.impl.UserLoginInfoDao;
import com.vellalio.sdk.util.DesUtil;
import com.vellalio.sdk.util.MgLog;

import java.util.List;

public class UserManager {

	private static final String KEY = "wl";
	private static final String KEY_ISAUTO = "wl_isAuto_login";
	private static final String KEY_TOKEN = "wl_token";
	private static final String KEY_USERNAME = "wl_username";
	private static final String KEY_OFFLINETIME = "wl_offlinetime";

	/**
	 * Memory only: after a restart it is false even though the token saved in preferences is still
	 * there.
	 */
	private boolean isLogin = false;

	private static UserManager mUserManager;
	private final static String KEY_USERINFO = "wl_userinfo";
	private final static String KEY_SUB_USERNAME = "wl_sub_username";
	private UserInfoBean userInfo;
	private UserListEntity entity;

	public static UserManager getInstance() {
		if (mUserManager == null) {
			synchronized (UserManager.class) {
				if (mUserManager == null) {
					mUserManager = new UserManager();
				}
			}
		}
		return mUserManager;
	}

	// 保存token
	public void saveToken(Context context, boolean isYouke, String token, String username, String pwd, String subUsername, long offlinetime) {

		// The username becomes the app-log user id before anything is stored; logout sets it back
		// to null.
		AppLogManager.getInstance().setUserId(username);
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = preferences.edit();
		ed.putString(KEY_TOKEN, token);
		ed.putString(KEY_USERNAME, username);
		ed.putLong(KEY_OFFLINETIME, offlinetime);
		ed.putString(KEY_SUB_USERNAME, subUsername);
		ed.apply();

		// apply writes to disk in the background but updates the in-memory preferences at once, so
		// these reads already return the values just written.
		MgLog.msg("saveToken manager get name =" + preferences.getString(KEY_USERNAME, ""));
		MgLog.msg("saveToken manager get sub_name =" + preferences.getString(KEY_SUB_USERNAME, ""));
		// For a non-guest login the account and password are always saved. For a guest (isYouke)
		// they are saved only when the name is not yet in the store, so an existing entry is kept
		// as it is.
		if (!isYouke) {
			saveUser(context, username, pwd);
		} else {
			boolean isExits = UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(username);
			if (!isExits)
				saveUser(context, username, pwd);
		}

		isLogin = true;

	}

	// 清楚token
	public void cleanToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = preferences.edit();
		// Only the token goes; getUsername still returns the last account, and the offline time
		// and auto-login flag are left unchanged.
		ed.remove(KEY_TOKEN);
		ed.apply();
	}

	// 获取username
	public String getUsername(Context context, boolean getSubUsername) {
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// Both keys fall back to an empty string when no login has been saved yet.
		if (getSubUsername)
			return preferences.getString(KEY_SUB_USERNAME, "");

		return preferences.getString(KEY_USERNAME, "");
	}

	public String getUsername(Context context) {
		return getUsername(context, false);
	}

	// 获取token
	public String getToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		MgLog.msg("getToken manager get name =" + preferences.getString(KEY_USERNAME, ""));
		return preferences.getString(KEY_TOKEN, "");
	}

	// 获取离线时间
	public long getKeyOfflinetime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		MgLog.msg("getToken manager get name =" + preferences.getLong(KEY_OFFLINETIME, 0));
		// Returns 0 when no offline time has been stored.
		return preferences.getLong(KEY_OFFLINETIME, 0);
	}

	// 检验是否已经登录
	public boolean isLogin() {
		return isLogin;
	}

	public void login() {
		isLogin = true;
	}

	// 检验是否自动登录
	public boolean isAutoLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return preferences.getBoolean(KEY_ISAUTO, false);
	}

	// 保存自动登录状态
	public void saveAutoLogin(Context context, boolean isAuto) {
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(KEY_ISAUTO, isAuto).apply();
		// Saving the auto-login choice also marks the session as logged in, whether isAuto is true
		// or false.
		isLogin = true;
	}

	// 保存登陆账号,密码加密后存储
	private void saveUser(Context context, String username, String pwd) {
		try {
			// The password is encoded with the hex form of DesUtil.keyValue before it reaches the
			// login-info store.
			pwd = DesUtil.encode(DesUtil.toHex(DesUtil.keyValue), pwd);
		} catch (Exception e) {

			e.printStackTrace();
		}
		UserLoginInfoDao.getInstance(context).saveUserLoginInfo(username, pwd);
	}

	public void deleteQuickUser(Context context, String userName) {
		UserLoginInfoDao.getInstance(context).deleteUserLoginByName(userName);
	}

	// 获取登陆账号
	public List<UserEntity> getLoginUserList(Context context) {
		return UserLoginInfoDao.getInstance(context).getUserLoginInfo();
	}

	public void logout(Context context) {
		MgLog.msg("调用了logout");
		isLogin = false;
		cleanToken(context);
		LoginQqManager.getInstance().logout(context);
		AppLogManager.getInstance().setUserId(null);
	}

	public void setUserList(UserListEntity entity) {
		this.entity = entity;
	}

	public UserListEntity getUserList() {
		return entity;
	}

	public void setUserInfo(UserInfoBean userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfoBean getUserInfo() {
		return userInfo;
	}
}
