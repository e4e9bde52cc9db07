/*
 * Contract that a platform SDK implementation fulfils for the game: login, payment, role data
 * upload, logout, exit and verified info, most reporting back through a listener, plus a logout
 * callback set ahead of time. The remaining methods take the host Activity's lifecycle and system
 * events, from attachBaseContext and initApplication through onDestroy, onActivityResult,
 * onNewIntent and onRequestPermissionsResult, so an implementation can react to them.
 */
package com.sy.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.sy.sdk.bean.RoleInfo;
import com.sy.sdk.listener.OnExitCallback;
import com.sy.sdk.listener.OnLoginCallback;
import com.sy.sdk.listener.OnLogoutCallback;
import com.sy.sdk.listener.OnPayCallback;
import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.sy.sdk.listener.PayParam;

import org.json.JSONObject;

public  interface SHENYOUSDKImpl {

    /**
     * 登陆
     */
    public void login(Context ctx, boolean isSwitch);

    /**
     * Overload of login that also takes an OnLoginCallback.
     */
    void login(final Context ctx,final boolean isSwitch,final OnLoginCallback callback);

    /**
     * 支付
     * @param activity
     * @param payParam
     */
    void pay(final Context activity, PayParam payParam,final OnPayCallback callback);

    /**
     * 上报角色信息
     * @param roleInfo
     */
     void updateGameRoleData(final Context activity,final RoleInfo roleInfo, final OnUploadCallback callback);

    /**
     * 设置用户退出登陆的回调
     */
  public   void setUserLogoutCallback(OnLogoutCallback callback);

    /**
     * 游戏退出游戏监听
     * @param activity
     * @param callback
     */
  public   void exit(final Context activity, final OnExitCallback callback);

    public   void attachBaseContext(Activity activity, Context context);

    public   void initApplication( Context application);

    public   void onCreate(Context activity);

    public   void onStart(Context activity);

    public   void onResume(Context activity);

    public   void onPause(Context activity);

    public   void onStop(Context activity);

    public   void onDestroy(Context activity);

    public   void onRestart(Context activity);

    /**
     * Receives the request code, result code and Intent as the Activity got them.
     */
    public   void onActivityResult(Context activity,final int requestCode, final int resultCode, final Intent data);

    public   JSONObject getExtJson();

     void logout(Context activity);


    public  void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void onNewIntent(Context activity,Intent intent);

    void onConfigurationChanged(Context activity,Configuration newConfig);

    void onBackPressed(Context activity);

    /**
     * permissons and grantResults follow Android's convention of parallel arrays, one grant result
     * per permission.
     */
    void onRequestPermissionsResult(Activity activity,int requestCode,String[] permissons,int[] grantResults);
}
