package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.entity.OrderResultEntity;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.Iface.IWebActivity;
import com.vellalio.sdk.mvp.presenter2.account.LogoutPresenter;
import com.vellalio.sdk.service.net.req.ReqQueryOrder;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.ui.FloatView;
import com.vellalio.sdk.util.CloseWindowJavaScriptInterface;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.MResource;
import com.sy.sdk.SHENYOUSDKManager;
import com.sy.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WebViewPresenter implements IWebActivity {
	/**
	 * 加载的url连接
	 */
	public static final String KEY_URL_EXTRA = "url";

	/**
	 * 标题
	 */
	public static final String KEY_TITLE_EXTRA = "mTitle";

	/**
	 * 是否可以关闭
	 */
	public static final String KEY_ISDIALOG_EXTRA = "isDialog";

	public static final String KEY_ISCANCLOSE_EXTRA = "isCanClose";

	/**
	 * 微信支付宝支付用Referer
	 */
	public static final String KEY_WXH5PAY_REFERER = "wxh5pay_referer";

	/**
	 * 微信支付宝支付用订单id
	 */
	public static final String KEY_WXH5PAY_ORDERID = "wxh5pay_orderid";

	/**
	 * Set in onPCreate; every other method uses it, so none may run before onPCreate.
	 */
	private Activity mActivity;

	/**
	 * Static, so it outlives any one screen; onPDestroy clears it.
	 */
	public static OnInterfaceCalled CALL_LISTENER = null;

	private WebView wv;
	private Handler mHandler;
	private String mUrl;
	private String mH5PayOrderId;

	private TextView mTipTv;
	private Dialog mProgress;
	private String mH5PayReferer;
	private String mTitle;

	/**
	 * Set when a payment link is handed to an external app; onPResume consumes it once to start
	 * the order query.
	 */
	private boolean isPaying = false;

	private boolean isCanClose = true;

	private boolean overLoad = false;

	/**
	 * True when the url contains Constants.WEB_REALNAME; close and logout then show an extra
	 * success toast.
	 */
	private Boolean realNameTag = false;

	/**
	 * Relies on the fields onPCreate filled: mH5PayReferer feeds the header, mTitle picks the load
	 * mode, and isCanClose decides whether the back text shows.
	 */
	private void initView() {
		TextView backTv = (TextView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "tv_back"));
		backTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CALL_LISTENER != null) {
					CALL_LISTENER.onCall(true);
				}
				mActivity.finish();
			}
		});
		// Hiding the back text pairs with onPKeyDown swallowing the back key, so the screen has no
		// built-in way to close.
		if (!isCanClose) {
			backTv.setVisibility(View.GONE);
		}

		wv = (WebView) mActivity.findViewById(MResource.getIdByName(mActivity, "id", "vellalio_id_web_webview_content"));
		mHandler = new Handler();
		initProgress();
		// Shown before loading starts; onPageFinished or the order query result dismisses it.
		mProgress.show();
		Map<String, String> extraHeaders = new HashMap<>();
		// The Referer stays null unless onPCreate matched a payment title.
		extraHeaders.put("Referer", mH5PayReferer);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		CloseWindowJavaScriptInterface closejs = new CloseWindowJavaScriptInterface();
		// The interface gets its presenter reference before it is exposed to the page.
		closejs.presenter = this;
		wv.setWebChromeClient(new WebChromeClient());
		wv.addJavascriptInterface(closejs,"lyWb");
		WebViewClient webViewClient = getWebViewClient();
		wv.setWebViewClient(webViewClient);
		// With the ALIPAY title, the url extra is loaded as inline HTML markup rather than
		// fetched.
		if (mTitle != null && mTitle.equals(PayPresenter.PAY.ALIPAY.visibleName)) {
			wv.loadData(mUrl, "text/html", "UTF-8");
		}else {
			wv.loadUrl(mUrl, extraHeaders);
		}
		mTipTv = (TextView) (mActivity.findViewById(MResource.getIdByName(mActivity, "id", "tv_charge_title")));
		// With an empty title, the layout's default text stays.
		if (!TextUtils.isEmpty(mTitle)) {
			mTipTv.setText(mTitle);
		}
	}

	private WebViewClient getWebViewClient() {
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 微信H5 自定义scheme 的支持
				if (url.startsWith("weixin://")) {
					try {
						// Set before the external app opens, so returning to this screen triggers
						// requestPayInfo from onPResume.
						isPaying = true;
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						mActivity.startActivity(intent);
					} catch (Throwable e) {
						// When no app takes the intent, this reports code 999, shows a toast and
						// closes the screen.
						PayPresenter.mOnPayResultListener.onError(999, "未支付");
						Toast.makeText(mActivity, "微信未安装,请安装后再进行支付", Toast.LENGTH_LONG).show();
						mActivity.finish();
					}
					// Returning true stops the WebView from trying to load the custom scheme
					// itself.
					return true;
				}
				// 支付宝H5 自定义scheme 的支持
				if (url.startsWith("alipays://platformapi/startApp?")) {
					try {
						isPaying = true;
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						mActivity.startActivity(intent);
					} catch (Throwable e) {
						PayPresenter.mOnPayResultListener.onError(999, "未支付");
						Toast.makeText(mActivity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_LONG).show();
						mActivity.finish();
					}
					return true;
				}
				Map<String, String> extraHeaders = new HashMap<>();
				extraHeaders.put("Referer", mH5PayReferer);
				// All other urls get the default WebView handling.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgress.dismiss();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling means a page with a certificate error is not loaded.
				handler.cancel();
			}
		};
		return webViewClient;
	}

	/**
	 * Posts to the UI thread so callers off that thread can change the title; does nothing before
	 * onPCreate.
	 */
	public void setTitle(final String title){
		if(mActivity!=null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTipTv.setText(title);
				}
			});
		}
	}

	@Override
	public void onPCreate(Activity activity,Bundle savedInstanceState) {
		this.mActivity = activity;
		Intent intent = activity.getIntent();
		mUrl = intent.getStringExtra(KEY_URL_EXTRA);
		if (mUrl.contains(Constants.WEB_REALNAME)) {
			realNameTag = true;
		}
		mTitle = intent.getStringExtra(KEY_TITLE_EXTRA);
		// isCanClose comes from the isDialog extra and defaults to true when the extra is absent.
		isCanClose = intent.getBooleanExtra(KEY_ISDIALOG_EXTRA, true);
		// Only payment titles read the referer and order id; for other pages both stay null.
		if (mTitle != null && (mTitle.equals(PayPresenter.PAY.WXPAY.visibleName) || mTitle.equals(PayPresenter.PAY.ALIPAY.visibleName))) {
			//微信支付或者支付宝支付的WebView
			mH5PayReferer = intent.getStringExtra(KEY_WXH5PAY_REFERER);
			mH5PayOrderId = intent.getStringExtra(KEY_WXH5PAY_ORDERID);
		}
		initView();
	}

	private void initProgress() {
		// Resources are looked up by name at runtime, and the dialog cannot be cancelled by the
		// user while the page loads.
		mProgress = new Dialog(mActivity, MResource.getIdByName(mActivity, "style", "vellalio_base_style_customDialog"));
		View view = LayoutInflater.from(mActivity).inflate(MResource.getIdByName(mActivity, "layout", "base_fragment_progress_dialog"), null);
		mProgress.setCancelable(false);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setContentView(view);
	}

	@Override
	public void onPResume() {
		//微信支付宝支付通知是否支付成功
		if (mTitle != null && (mTitle.equals(PayPresenter.PAY.WXPAY.visibleName) || mTitle.equals(PayPresenter.PAY.ALIPAY.visibleName))) {
			if (isPaying) {
				// Cleared before the request so a later resume does not query the same order
				// again.
				isPaying = false;
				requestPayInfo();
			}
		}
	}

	@Override
	public void onPRestart() {

	}

	/**
	 * On the UI thread, logs out and, whatever the success flag says, hides the floating view and
	 * notifies SDKManagerPresenter.logoutListener. For a real-name page it also shows a toast and
	 * calls login on SHENYOUSDKManager, then finishes the activity.
	 */
	public void logout(){
		if(mActivity!=null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MLog.msg(4,"这个方法走了吗");
					LogoutPresenter logoutPresenter = new LogoutPresenter();
					logoutPresenter.logout(mActivity, new OnInterfaceCalled() {
						@Override
						public void onCall(boolean isSucess) {
							FloatView.getInstance().hideFloat();
							if(realNameTag){
								Toast.makeText(mActivity, "认证成功", Toast.LENGTH_SHORT).show();
								SHENYOUSDKManager.getInstance().login(mActivity, false);
							}
							if(SDKManagerPresenter.logoutListener != null){
								SDKManagerPresenter.logoutListener.onSuccess();
							}
							mActivity.finish();
						}
					});
				}
			});
		}
	}

	/**
	 * Notifies CALL_LISTENER, shows a toast for a real-name page, then finishes the activity.
	 */
	public void close(){
		if(CALL_LISTENER != null){
			CALL_LISTENER.onCall(true);
		}
		if(realNameTag){
			Toast.makeText(mActivity, "认证成功", Toast.LENGTH_SHORT).show();
		}
		mActivity.finish();
	}

	/**
	 * Opens whatever uri string is passed; when nothing can handle it, the exception is caught and
	 * a toast asks the user to check the app.
	 */
	public void toQQ(String mqqwpa){
		try {
			Toast.makeText(mActivity, "准备跳转", Toast.LENGTH_SHORT).show();
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mqqwpa)));
		}catch (Exception e){
			e.printStackTrace();
			Toast.makeText(mActivity, "请检查是否安装QQ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens a fixed site through a VIEW intent, so it leaves this activity for an outside handler.
	 */
	public void toOfficialWeb(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://m.officialsite.example");
		intent.setData(content_url);
		mActivity.startActivity(intent);
	}

	@Override
	public void onPDestroy() {
		// Dismissing here keeps the dialog from outliving its activity window.
		if (mProgress != null) {
			mProgress.dismiss();
		}
		CALL_LISTENER = null;
	}

	@Override
	public void onPBackPressed() {

	}

	@Override
	public boolean onPKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check means only the first back press, not a held key, notifies
		// CALL_LISTENER.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!isCanClose) {
				// Returning true consumes the key, so the activity stays open.
				return true;
			}
			if (CALL_LISTENER != null) {
				CALL_LISTENER.onCall(true);
			}
		}
		// False lets the activity's default back handling run, which normally closes it.
		return false;
	}

	// 查询H5支付订单结果
	public void requestPayInfo() {

		// Builds the order query from the stored order id and the current user token.
		ReqQueryOrder credential = new ReqQueryOrder();
		credential.orderId = mH5PayOrderId;
		credential.token = UserManager.getInstance().getToken(mActivity);

		// Channel selection: an empty or null HumeSDK channel falls back to DeviceManager.agentid;
		// otherwise the string is parsed, so "123" gives 123.
		if (TextUtils.isEmpty(HumeSDK.getChannel(mActivity))) {
			credential.channel_id = DeviceManager.agentid;
		} else {
			credential.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivity));
		}
		ServiceApi2.getInstance().queryOrder(credential).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new DefaultObserver<BaseResponse<OrderResultEntity>>() {
					@Override
					public void onSuccess(BaseResponse<OrderResultEntity> response) {
						if (response.data != null) {
							// Status mapping: "FAIL" or "2" and "NOTPAY" or "0" report
							// onError(999), "SUCCESS" or "1" report onSuccess(1, orderId), and any
							// other value such as "3" reports onError(100, "3").
							if ("FAIL".equals(response.data.status) || "2".equals(response.data.status)) {
								if (PayPresenter.mOnPayResultListener != null) {
									PayPresenter.mOnPayResultListener.onError(999,"支付失败");
								}
								Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
							} else if ("SUCCESS".equals(response.data.status) || "1".equals(response.data.status)) {
								if (PayPresenter.mOnPayResultListener != null) {
									PayPresenter.mOnPayResultListener.onSuccess(1,mH5PayOrderId);
								}
								Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
							} else if ("NOTPAY".equals(response.data.status) || "0".equals(response.data.status)) {
								if (PayPresenter.mOnPayResultListener != null) {
									PayPresenter.mOnPayResultListener.onError(999,"未支付");
								}
								Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
							} else {
								if (PayPresenter.mOnPayResultListener != null) {
									PayPresenter.mOnPayResultListener.onError(100,response.data.status);
								}
								Toast.makeText(mActivity, "交易结束:未成功 状态：" + response.data.status, Toast.LENGTH_SHORT).show();
							}
						}
						// Runs even when response.data is null, in which case no listener call or
						// toast happens before the screen closes.
						if (mProgress != null) {
							mProgress.dismiss();
						}

						mActivity.finish();
					}

					@Override
					public void onFail(String msg) {
						// A network or server failure is reported as code 999 and still closes the
						// screen.
						if (PayPresenter.mOnPayResultListener != null) {
							PayPresenter.mOnPayResultListener.onError(999,"支付失败");
						}
						if (mProgress != null) {
							mProgress.dismiss();
						}

						mActivity.finish();
					}

				});
	}
}
