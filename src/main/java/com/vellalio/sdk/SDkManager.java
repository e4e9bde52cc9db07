/*
 * Singleton front end that the game calls for login, payment, role reporting, verification lookup,
 * float view, logout and exit, each passed on to an ISDKManagerPresenter that is fetched from
 * PresenterManager under the key "SDKManagerPresenter" and then kept. initApplication prepares
 * constants, the AES key, OAID and the download manager; init then sets up the presenter, logs the
 * HumeSDK channel and starts the OAID SDK. Most entry methods fetch the presenter themselves if it
 * is still null, so their order does not matter. hideFloatView, removeFloatView, recycle and
 * setUserLogoutListener do not fetch it and need it to be set already.
 */
package com.vellalio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.download.DownloadControl;
import com.vellalio.sdk.listener.OnExitListener;
import com.vellalio.sdk.listener.OnLoginListener;
import com.vellalio.sdk.listener.OnLogoutListener;
import com.vellalio.sdk.listener.OnPayResultListenter;
import com.vellalio.sdk.mvp.Iface.ISDKManagerPresenter;
import com.rennonix.hongbao.utils.AESUtil;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.DesUtil;
import com.vellalio.sdk.util.MgLog;
import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.sy.sdk.utils.MLog;

public class SDkManager {
	private static SDkManager instance;
	private ISDKManagerPresenter mManagerPresenter;
	
	/**
	 * 获取SDK Manager实例
	 * @return
	 */
	public static synchronized SDkManager getInstance() {
		MgLog.msg("实例化");
		// Being off the main thread is only logged; the instance is still created and returned.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			MgLog.msg("实例化失败,未在主线程调用");
		}
		if (null == instance) {
			instance = new SDkManager();
		}
		return instance;
	}
	
	private SDkManager() {
	}
	
	public void init(Context context) {
		if (null == mManagerPresenter) {
			// Once fetched, the presenter is reused by every later call, but init still re-runs
			// the presenter's own init on each call.
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
		}
		mManagerPresenter.init(context);
		String hsChannel = HumeSDK.getChannel(context); // 读取渠道号
		MLog.msg(Log.INFO, "HumeSDK hsChannel :" + hsChannel);
		OaidManager.getInstance().initSdk(context);
	}

	public void initApplication(Context context){
		// The server's address and traffic keys are there from the start: the splash's agreement pages ask the
		// server before the game's onCreate.
		Constants.init(context);
		AESUtil.setKey(DesUtil.AES_KEY);
		//初始化OaidManager
		OaidManager.getInstance().initOaid(context);
		//初始化下载管理器
		DownloadControl.getImpl().init(context);
	}
	
	/**
	 * 显示登录界面
	 * @param context
	 * @param listener
	 */
	public void showLogin(Context context,OnLoginListener listener) {
		if (null == mManagerPresenter) {
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
		}

		// The context is cast to Activity, so showLogin must be given an Activity; the app log is
		// set up before the login UI is shown.
		AppLogManager.getInstance().init((Activity) context);
		mManagerPresenter.showLogin(context,listener);
	}

	
	/**
	 * 发起支付请求
	 * @param context
	 * @param price 支付价格
	 * @param roleId 角色id
	 * @param roleName 角色名
	 * @param productname 商品名
	 * @param listener
	 */
	public void showPay(Context context, double price, String roleId, String roleName, String roleLevel, String serverid, String servername, String productname, String attach, OnPayResultListenter listener){
		if (null == mManagerPresenter) {
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
		}
		// The presenter takes productname and attach before servername, so the arguments are
		// passed in a different order from this method's parameters.
		mManagerPresenter.showPay(context, price, roleId, roleName, roleLevel, serverid, productname, attach, servername, listener);
	}
	
	public void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID, String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName, String roleCreateTime, int roleEvent, OnUploadCallback listener){
		if (null == mManagerPresenter) {
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
		}
		mManagerPresenter.setGameRoleInfo(
				context, serverID, serverName, gameRoleName, gameRoleID, gameRoleBalance, vipLevel, gameRoleLevel, partyName, roleCreateTime, roleEvent, listener
		);
	}

	public void getVerifiedInfo(Context mContext, OnVerifiedInfoCallback verifiedInfoCallback) {
		if (null == mManagerPresenter) {
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(mContext).getPresenter("SDKManagerPresenter");
		}
		mManagerPresenter.queryVerifiedInfo(mContext, verifiedInfoCallback);
	}

	/**
	 * 显示浮点
	 * @param context
	 */
	public void showFloatView(Context context){
		// Does nothing while no presenter has been fetched, so a float-view call made before init
		// or showLogin is silently dropped.
		if (null != mManagerPresenter) {
			mManagerPresenter.showFloatView(context);
		}
	}

	public void initFloatView(Context mContext) {
		if (null != mManagerPresenter) {
			mManagerPresenter.initFloatView(mContext);
		}
	}
	/**
	 * 隐藏浮点
	 */
	public void hideFloatView() {
		// Unlike showFloatView, there is no null check here: the presenter must already exist from
		// init or another entry method.
		mManagerPresenter.hideFloatView();
	}
	
	/**
	 * 移除浮点
	 */
	public void removeFloatView() {
		mManagerPresenter.removeFloatView();
	}
	
	/**
	 * 登出
	 * @param context
	 */
	public void logout(Context context){
		if (null == mManagerPresenter) {
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
		}
		mManagerPresenter.logout(context);
	}
	
	
	/**
	 * 退出游戏
	 * @param context
	 * @param eListener
	 */
	public void exit(Context context, OnExitListener eListener){
		if (null == mManagerPresenter) {
			mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
		}
		mManagerPresenter.exit(context,eListener);
	}
	
	/**
	 * 释放所有资源
	 * @param context
	 */
	public void recycle(Context context) {
		mManagerPresenter.recycle(context);
		// Cleared after the presenter recycles, so the next getInstance builds a new manager whose
		// presenter is fetched again on first use.
		instance=null;
	}
	
	/**
	 * 监听用户退出
	 * @param listener
	 */
	public void setUserLogoutListener(OnLogoutListener listener) {
		// Needs the presenter to be set already, so it must be registered after init or another
		// entry method has run.
		mManagerPresenter.setUserLogoutListener(listener);
	}
}
