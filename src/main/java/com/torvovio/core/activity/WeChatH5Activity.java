/*
 * Shows a WeChat payment either through a hidden WebView page or by handing a link straight to
 * WeChat, then queries the final payment state. Intent data fills payType, payData and orderNo;
 * initView branches on payType, and onResume starts a result query each time the user comes back
 * from WeChat. onPayResult maps the query outcome onto the shared PayResultDispatcher and always
 * ends with finishAll. The static loadingDialog is shared by every step, and a 5-second timer
 * together with FallbackHandler reveals the WebView when it is needed.
 */
package com.torvovio.core.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtero.sdk.callback.PayWebViewClient;
import com.ixtero.sdk.callback.TimeoutTask;
import com.ixtero.sdk.support.ErrorReporter;
import com.ixtero.sdk.common.Validator;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.widget.LoadingStyle;
import com.ixtero.sdk.model2.TaskResult;
import com.ixtero.sdk.payresult.PayResultDispatcher;
import com.ixtero.sdk.status.ErrorCode2;
import com.ixtero.sdk.status.PayStatus2;
import com.ixtero.sdk.status.RequestType;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.util.StringUtil;
import com.torvovio.api.dto.ReqParams;
import com.torvovio.api.enums.ErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示微信支付H5页面
 */
public class WeChatH5Activity extends BaseActivity {
	public String payType;
	public String payData;
    public String orderNo;
	public ReqParams requestParams;
	
	/**
	 * Counts every onResume call; the value feeds the parity check that decides when to query.
	 */
	public int resumeCount = 0;
	
	/**
	 * Static, so one dialog is shared across instances; onCreate creates it when it is null and
	 * onDestroy sets it back to null.
	 */
	public static LoadingDialog loadingDialog;
	
	@Override
	public void onPayResult(TaskResult taskResult) {
        Logger.info(taskResult);
        switch (taskResult.taskStatus){
            case SUCCESS:
                Logger.debug("交易结果查询成功:" + taskResult);
                String respData = taskResult.respData;
                try {
                    // trade_status must be a JSON string; a missing key or a value of another type
                    // leads to the JSONException branch.
                    JSONObject respParams = new JSONObject(respData);
                    String tradeStatus = (String) respParams.get("trade_status");
                    // Only an exact match with PayStatus2.SUCCESS counts as paid; any other status
                    // is reported as unknown, not as failed.
                    if(PayStatus2.SUCCESS.getValue().equals(tradeStatus)){
                        closeLoading();
                        PayResultDispatcher.Holder.instance.notifySuccess();
                        finishAll();
                        return;
                    }
                    closeLoading();
                    PayResultDispatcher.Holder.instance.notifyUnknownStatus("交易结果未知");
                    finishAll();
                } catch (JSONException e) {
                    ErrorReporter.report(orderNo, ErrorCode2.JSONException, e, "JSON转换失败");
                    Logger.info("解析json失败：" + e.getMessage());
                    PayResultDispatcher.Holder.instance.notifyUnknownStatus("交易结果未知");
                    finishAll();
                }
                break;
            case UNKNOWN:
                PayResultDispatcher.Holder.instance.notifyUnknownStatus(taskResult.respMsg);
                finishAll();
                break;
            case TIMEOUT:
                PayResultDispatcher.Holder.instance.notifyFailedWithCode(com.torvovio.api.enums.ErrorCode.E000, "微信交易查询超时");
                finishAll();
                break;
            case FAIL:
                PayResultDispatcher.Holder.instance.notifyFailedWithCode(com.torvovio.api.enums.ErrorCode.E999, "交易查询失败，请以后端结果为准");
                finishAll();
                break;
            default:
                Logger.warn("未知任务状态" + taskResult);
                PayResultDispatcher.Holder.instance.notifyUnknownStatus(taskResult.respMsg);
                finishAll();
                break;
        }
	}
	
	@Override
    public void readIntentParams(){
		// Expects a ReqParams extra under "payParams"; if it is absent, the dereference on the
		// next line throws.
		requestParams = (ReqParams) getIntent().getExtras().getSerializable("payParams");
    	payType = requestParams.payType;
    	payData = requestParams.payData;
        orderNo = requestParams.orderNo;
        Logger.info(StringUtil.newBuilder("初始化数据：payType=").append(requestParams.payType)
				.append("；payData=").append(requestParams.payData)
				.append("；orderNo=").append(requestParams.orderNo).toString());
		// The headers are always filled here, before initView runs, so the WebView load sends the
		// Referer header.
		headers = new HashMap<String, String>();
		headers.put("Referer", "https://api.payment.example");
		Logger.info("\npayType:" + payType + "\npayData:" + payData + "\norderNo:" + orderNo + "\nreferer:" + "https://api.payment.example");
    }
	
	public Map<String, String> headers = null;
	
	public WebView webView = null;
	
	/**
	 * Set before startActivity; while it is true, onBackPressed does not close the screen.
	 */
	public boolean jumpedToWeChat = false;
	
	public final void jumpToWeChat(String weixinUrl) {
        Logger.debug("跳转微信url:" + weixinUrl);
        if(Validator.isEmpty(weixinUrl)){
            PayResultDispatcher.Holder.instance.notifyFailedWithCode(com.torvovio.api.enums.ErrorCode.E999, "跳转微信链接不能为空");
            this.finishAll();
            return;
        }
		// The dialog was already created in onCreate, before initActivity reached initView, so it
		// is non-null here.
		loadingDialog.setMessage("正在跳转微信...");
		loadingDialog.show();
		jumpedToWeChat = true;
		Uri weixinUri = Uri.parse(weixinUrl);
        Intent weixinIntent = new Intent(Intent.ACTION_VIEW, weixinUri);
		try {
			// ACTION_VIEW lets the system choose the app that handles the link; if no app can
			// handle it, the catch reports E999 and closes everything.
			startActivity(weixinIntent);
		} catch (ActivityNotFoundException e) {
            ErrorReporter.report(orderNo, ErrorCode2.ActivityNotFound, e, "跳转微信失败");
			PayResultDispatcher.Holder.instance.notifyFailedWithCode(com.torvovio.api.enums.ErrorCode.E999, "跳转微信失败");
			this.finishAll();
		}
    }
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		setTheme(android.R.style.Theme_Holo_InputMethod);
		// "1" loads payData as a page in a hidden WebView, "2" treats payData as a link to open
		// directly, and any other value fails with E999.
		if("1".equals(payType)){
        	Logger.info("初始化webview：");
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVisibility(View.GONE);
			setContentView(webView);
            loadingDialog.setMessage("加载中...");
            loadingDialog.show();
            // The timer fires once, after TIMEOUT milliseconds (5000), and runs a TimeoutTask
            // bound to this activity.
            timeoutTimer = new Timer();
            TimeoutTask fallbackTask = new TimeoutTask(this);
            timeoutTimer.schedule(fallbackTask, TIMEOUT);
			Logger.info("开始加载url");
            if(null == headers){
                webView.loadUrl(payData);
            } else {
                webView.loadUrl(payData, headers);
            }
            // The page's navigation is handled by PayWebViewClient, which is also given this
            // activity.
            webView.setWebViewClient(new PayWebViewClient(this));
		} else if ("2".equals(payType)) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setGravity(Gravity.CENTER);
			setContentView(linearLayout);
			this.jumpToWeChat(payData);
        } else {
            ErrorReporter.report(orderNo, ErrorCode2.NotSupportTransType, null, "不匹配的交易类型");
            PayResultDispatcher.Holder.instance.notifyFailedWithCode(com.torvovio.api.enums.ErrorCode.E999, "不匹配的交易类型");
            this.finishAll();
        }
	}

    public void closeLoading(){
		Logger.info(this.getClass().getSimpleName() + "：closeLoading");
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
    
    public Timer timeoutTimer = null;
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Logger.info("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
    	// Back is ignored once a hand-off to WeChat has begun, so that the screen stays open to
    	// run the result query; the log line runs either way.
    	if(!jumpedToWeChat){
            super.onBackPressed();
        }
    	Logger.debug("点击了后退键");
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("初始化微信H5 activity");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Created before initActivity because initView and jumpToWeChat call show on it without
		// checking for null.
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this, LoadingStyle.SPIN_INDETERMINATE);
		}
		initActivity();
	}
	
	@Override
	public void onDestroy() {
		if(webView != null){
			webView.destroy();
		}
		webView = null;
		if(null != timeoutTimer){
			timeoutTimer.cancel();
			timeoutTimer.purge();
	    }
		timeoutTimer = null;
		closeLoading();
		// Clearing the static field lets the next instance create a dialog bound to its own
		// context.
		WeChatH5Activity.loadingDialog = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// HOME is consumed by returning true; every other key goes to the default handling.
		case KeyEvent.KEYCODE_HOME:
	    	Logger.debug("点击了HOME");
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onResume() {
		super.onResume();
		resumeCount++;
		// 每第二次恢复时查询支付结果
		if (resumeCount % 2 == 0) {
			Logger.debug(StringUtil.newBuilder("开始查询，flag：").append(resumeCount).toString());
			if(webView != null){
				// Loading is stopped so that the page does not keep running while the query is in
				// progress.
				webView.stopLoading();
			}
			if(loadingDialog != null){
                loadingDialog.setMessage("正在查询支付结果...");
				loadingDialog.show();
			}
            // The query runs with orderNo as its only argument, and its result arrives in
            // onPayResult.
            runTask(RequestType.QUERY_RESULT, orderNo);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Delay in milliseconds before the fallback task runs: 5 × 1000 = 5000.
	 */
	public static final int TIMEOUT = 5 * 1000;

	public Handler fallbackHandler = new FallbackHandler();
	
	@SuppressLint("HandlerLeak")
	public class FallbackHandler extends Handler {

		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a message with what equal to 1 is acted on; the code then uses webView without
			// checking for null, which only the payType "1" path sets.
			if(msg.what == 1){
				Logger.info("未能正常拉起微信");
				setTheme(android.R.style.Theme_Holo_Light);
				webView.setVisibility(View.VISIBLE);
		        DisplayMetrics dm = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(dm);
		        // The WebView is sized to the full display, for example 1080 × 2160 pixels on such
		        // a screen.
		        int screenWidth = dm.widthPixels;
		        int screenHeight = dm.heightPixels;
		        // The cast expects the FrameLayout params that the WebView received when it was
		        // set as the content view.
		        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)webView.getLayoutParams();
			    layoutParams.height = screenHeight;
			    layoutParams.width = screenWidth;
			    webView.setLayoutParams(layoutParams);
                loadingDialog.dismiss();
			}
		}
	}
}
