package com.ixtero.sdk.payflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.OrderStatusRequest;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeChatH5PayPresenter extends PayPresenter<PayPresenter.PayView> {

    /**
     * Set from the order id in start's runnable and used as the order-status query key.
     */
    public String prepayId;
    /**
     * Taken from mweb_url, or "" when that key is missing.
     */
    public String mwebUrl;
    /**
     * Taken from the "host" field and sent as the Referer header of the first page load.
     */
    public String referer;
    /**
     * Stays false until the WebView is built, so onResume schedules no query before that or after
     * a failed start.
     */
    public boolean ready;

    public WeChatH5PayPresenter(PayView payView, Activity activity, PayOrderRequest payParams) {
        super(payView, activity, payParams);

    }

    @Override
    public void handleBackgroundMessage(Message message) {
        super.handleBackgroundMessage(message);
        final int MSG_QUERT_ORDER = 16;
        switch (message.what) {
            case MSG_QUERT_ORDER:
                final int MSG_SHOW_LOADING = 32;
                sendEmptyUiMessage(MSG_SHOW_LOADING);
                OrderStatusRequest orderStatusRequest = new OrderStatusRequest();
                // The returned object replaces the local request; its success flag, state and
                // message are read below.
                orderStatusRequest = orderStatusRequest.queryOrder(prepayId);
                final int MSG_QUERY_ORDER_FINISHED = 36;
                Message msg = obtainUiMessage();
                msg.what = MSG_QUERY_ORDER_FINISHED;
                // User info is saved and broadcast only when the query succeeds and returns info.
                // The state and message are posted in every case.
                if (orderStatusRequest.isSuccess()) {
                    UserInfo newUserInfo = orderStatusRequest.getUserInfo();
                    if (newUserInfo != null) {
                        // 更新session
                        UserSession.saveUserInfo(newUserInfo);
                        // The broadcast action tells other components that the stored user info
                        // changed.
                        Intent userBrandcast = new Intent("com.ixtero.sdk.USER_INFO_CHANGED");
                        BroadcastUtil.sendBroadcast(userBrandcast);
                    }
                }
                msg.arg1 = orderStatusRequest.getState();
                msg.obj = orderStatusRequest.getMessage();
                msg.sendToTarget();
                break;
        }
    }

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        final int MSG_SHOW_LOADING = 32;
        final int MSG_HIDE_LOADING = 34;
        final int MSG_QUERY_ORDER_FINISHED = 36;
        switch (message.what) {
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_QUERY_ORDER_FINISHED:
                // The hide is posted as a message rather than called directly, so it runs after
                // this handler returns.
                sendEmptyUiMessage(MSG_HIDE_LOADING);
                // Only state 1 counts as paid. Any other state is reported as a failure with the
                // server message, and handleResult substitutes the payFailed text when that
                // message is empty.
                if (message.arg1 == 1) {
                    handleResult(1, mContext.getString(ResourceIds.StringRes.paySuccess));
                } else {
                    handleResult(2, (String) message.obj);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ready) {
            final int MSG_QUERT_ORDER = 16;
            LogUtil.d("weixin h5 result query...");
            // Removing the pending query means repeated resumes collapse into one. For example,
            // resumes 1 s apart lead to a single query 3 s after the second.
            removeBackgroundMessages(MSG_QUERT_ORDER);
            final int MSG_SHOW_LOADING = 32;
            sendEmptyUiMessage(MSG_SHOW_LOADING);
            sendEmptyBackgroundMessageDelayed(MSG_QUERT_ORDER, 3000);
        }
    }

    public final void createWebView() {
        // Builds a WebView on the thread that runs start's Handler runnable.
        WebView webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // optString gives "" when "host" is absent, so the header is then sent with an empty
        // value.
        extraHeaders.put("Referer", referer);
        webView.loadUrl(mwebUrl, extraHeaders);
        // Alpha 0 makes the WebView fully transparent.
        webView.setAlpha(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d("[WeiXinWebPresenter]" + "onPageFinished->" + "url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.d("[WeiXinWebPresenter]" + "onReceivedError->" + "errorCode:" + errorCode + "," +
                        "description:" + description + "," + "failingUrl:" + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("[WeiXinWebPresenter]" + "shouldOverrideUrlLoading->url:" + url);
                Map otherHeaders = new HashMap();
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show("未安装微信应用");
                    }
                    return true;
                } else {
                    // Other URLs are reloaded in the same view with an empty header map, and the
                    // superclass's return value is then returned.
                    view.loadUrl(url, otherHeaders);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void start() {
        // new Handler() binds to the calling thread's Looper, so start() must be called on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    prepayId = payParams.getOrderId();
                    JSONObject jsonObj = new JSONObject(payParams.getPayData());
                    LogUtil.d("weixin h5 jsonObj=" + jsonObj);
                    mwebUrl = jsonObj.optString("mweb_url", "");
                    referer = jsonObj.optString("host");
                    createWebView();
                    // ready is set only after the WebView exists. Any exception before it, such as
                    // null or malformed pay data, reports a failure and leaves polling disabled.
                    ready = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // 向面板返回失败
                    handleResult(2, activity.getString(ResourceIds.StringRes.payFailed));
                }
            }
        }, 300L);
    }


    /**
     * 通知支付结果：1 成功，2 失败，3 取消
     *
     * @param resultMsg 失败信息
     */
    public final void handleResult(int result, String resultMsg) {
        // 通知支付结果
        switch (result) {
            // Result codes other than 1, 2 and 3 match no case, so nothing is reported.
            case 1:
                // 成功
                mView.onPaySuccess();
                LogUtil.d("支付流程结果：成功");
                break;
            // An empty or null message is replaced with the localized payFailed text.
            case 2:
                // 失败
                mView.onPayFailed(TextUtils.isEmpty(resultMsg) ? activity.getString(ResourceIds.StringRes.payFailed) : resultMsg);
                LogUtil.d("支付流程结果：失败");
                break;
            case 3:
                // 取消
                mView.onPayCancel();
                LogUtil.d("支付流程结果：取消");
                break;
        }
    }
}
