/*
 * Starts a payment through a separate plugin app. start() reads the plugin package, download URL
 * and version code from the order's pay data JSON. If that version is installed, it launches the
 * plugin's PayActivity; otherwise it downloads and installs the APK. The constructor stores itself
 * in the static instance field. When the plugin broadcasts its result, ResultReceiver reads
 * instance, turns the result into a success, cancel or failure call on its view, and then clears
 * the field. Each new presenter replaces the previous one, so only the latest one gets results.
 */
package com.ixtero.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.download.core.DownloadFile;
import com.ixtero.framework.download.core.IProgressListener;
import com.ixtero.framework.utils.FileUtil;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.config.InstallHelper;
import com.ixtero.sdk.download.FileDownloader2;
import com.ixtero.sdk.payflow.PayPresenter;
import com.ixtero.sdk.payflow.PayPresenter.PayView;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.StoragePaths;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPluginPresenter extends PayPresenter<PayView> {

    /**
     * Written by the constructor and read and cleared by ResultReceiver; it is the only link
     * between the broadcast and this presenter's view.
     */
    public static WeiXinPluginPresenter instance;

    public WeiXinPluginPresenter(PayView view, Activity activity, PayOrderRequest payParams) {
        super(view, activity, payParams);
        instance = this;
    }

    @Override
    public void start() {
        // Loading is hidden only in the download-complete progress callback.
        mView.showLoading();
        
        String payInfo = payParams.getPayData();
        payParams.getOrderId();
        int payType = payParams.getPayType();

        //解析
        LogUtil.d("weixin plugin pay payData=" + payInfo);
        try {
            // Malformed payData throws here and ends in the error 001 failure below. Missing keys
            // give "" from optString and 0 from optInt.
            JSONObject payInfoJson = new JSONObject(payInfo);
            String plugPackageName = payInfoJson.optString("plugpackage");
            String plugUrl = payInfoJson.optString("plugurl");
            int plugVersionCode = payInfoJson.optInt("plugcode");

            //判断插件是否已安装
            if (DeviceInfo.isPackageVersionInstalled(plugPackageName, plugVersionCode)) {
                // The plugin is already installed with the required version code, so no download
                // is needed.
                launchPluginPay(plugPackageName, payType, payInfo);
            } else {
                if (!TextUtils.isEmpty(plugUrl)) {
                	//下载插件
                	final String fileName = FileUtil.getFileName(plugUrl);
                	// The file name is taken from the URL, and the same apkDir path is passed to
                	// the installer once the download completes.
                	FileDownloader2.download(plugUrl, StoragePaths.apkDir + fileName, new IProgressListener() {
						
						@Override
						public void onProgressChanged(DownloadFile downloadFile, int progress) {
							// 5 表示下载完成
							if(progress == 5) {
								mView.hideLoading();
								
								//安装插件
								InstallHelper.getInstance().install(StoragePaths.apkDir + fileName);
								
								//开始支付
								mView.onPayStart();
							}
						}
						
						@Override
						public void onError(DownloadFile downloadFile, int errorCode) {
							// errorCode is not inspected; every download error gives the same
							// failure message.
							mView.onPayFailed("下载支付插件失败");
						}
					});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onPayFailed("支付失败(error:001)");
        }
    }

    /**
     * 调用支付插件处理支付请求
     * @param packageName 支付插件包名
     * @param payType 支付方式
     * @param payInfo 支付信息
     */
    public final void launchPluginPay(String packageName, int payType, String payInfo) {
    	// With no activity there is nothing to launch from, so the call returns without any view
    	// callback.
    	if(activity == null) return;
    	
    	// payType 16 switches to wxPayAction; every other value keeps the mini-program action.
    	String action = PayConstants.miniProgramPayAction;
        // 根据具体支付类型
        switch (payType) {
            case 16: //微信支付
                action = PayConstants.wxPayAction;
                break;
            default:
                break;
        }

        // The target class is the package name plus ".PayActivity", so package "a.b" opens
        // "a.b.PayActivity".
        ComponentName mComponentName = new ComponentName(packageName, packageName + ".PayActivity");
        //构造跳转请求
        Intent launchIntent = new Intent();
        launchIntent.setAction(action);
        // The plugin receives the same raw payData string that start() parsed.
        launchIntent.putExtra(PayConstants.payInfoExtra, payInfo);
        launchIntent.setPackage(activity.getPackageName());
        launchIntent.setComponent(mComponentName);
        
        activity.startActivity(launchIntent);
        LogUtil.d("weixin plugin pay called plugin");
    }

    /**
     * These action and extra strings must match what the plugin app expects.
     */
    public static class PayConstants {
        // 跳转微信支付请求action
        public static String wxPayAction = "paytype.wx";
        public static String miniProgramPayAction = "paytype.wx.ipaynow.miniprogram";
        public static String payInfoExtra = "payinfo";
    }
    
    /**
     * Receives the plugin's result broadcasts and reports them to the view of the presenter held
     * in instance.
     */
    public static class ResultReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive after instance was cleared, or before any presenter exists,
			// are ignored.
			if(instance == null) return;
			
			 String action = intent.getAction();
             if(TextUtils.equals(action, "pay.weixin.plugin.payresult")) {
                 // A missing extra reads as -3, which falls through to the failure branch.
                 int resultCode = intent.getIntExtra("resultCode", -3);
                 String resultMsg = intent.getStringExtra("resultMsg");
                 
                 LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode + " resultMsg=" + resultMsg);

                 if(resultCode == 0) {
                	 instance.mView.onPaySuccess();
                 } else if(resultCode == -2) {
                	 instance.mView.onPayCancel();
                 } else {
                	 instance.mView.onPayFailed("支付失败");
                 }
                 
                 // Clearing here makes a repeated broadcast stop at the null check above.
                 instance = null;
             } else if(TextUtils.equals(action, "pay.weixin.ipaynow.miniprogram.plugin.payresult")) {
                 final String respCode = intent.getStringExtra("respCode");

	             String errorCode = intent.getStringExtra("errorCode");
	             String errorMsg = intent.getStringExtra("errorMsg");
                 LogUtil.d("jzsdk", "weixin miniprogram pay onReceive respCode=" + respCode + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
                 
                 // The host activity is brought forward first, and the view callbacks run 500 ms
                 // later on a Handler.
                 AppUtil.bringToFront(instance.activity);
                 
                 new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// "00" means success and "02" means cancel; any other code, including
						// null, reports failure.
						if(TextUtils.equals(respCode, "00")) {
							instance.mView.onPaySuccess();
						} else if(TextUtils.equals(respCode, "02")) {
							instance.mView.onPayCancel();
						} else {
			                 instance.mView.onPayFailed("支付失败");
						}
						instance = null;
					}
				}, 500);

			 }
		}
	}
}
