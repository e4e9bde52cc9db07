/*
 * Pays through a page loaded in a WebView and then asks the server for the order's state. start()
 * waits 300 ms, reads the url or html from the JSON pay data, loads it and sets queryPending. Each
 * onResume after that schedules background message 16 three seconds later, which queries
 * OrderStatusRequest and refreshes the session on success. It then posts UI message 36, where
 * state 1 means paid and any other state means failed.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.api3.OrderStatusRequest;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.session.UserSession;

import org.json.JSONObject;

public class WebPayPresenter extends PayPresenter<PayPresenter.PayView> {

    /**
     * Holds the order id taken from payParams in start(); status queries send this value to
     * OrderStatusRequest.
     */
    public String payData;
    public final WebView webView;
    /**
     * Set only after the page has been loaded; until then onResume starts no status query.
     */
    public boolean queryPending;

    public WebPayPresenter(final PayView view, final Activity activity, final PayOrderRequest payOrderRequest) {
        super(view, activity, payOrderRequest);
        // The WebView is created in the constructor, so the presenter must be built on the UI
        // thread.
        webView = new WebView(activity);
        initWebView();
    }

    public final void initWebView() {
        webView.setBackgroundColor(0);

        webView.setHorizontalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            webView.setVerticalScrollBarEnabled(false);
        }

        // Third-party cookie acceptance can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua);
        webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        try {
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(mContext.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(mContext.getDir("database", Context.MODE_PRIVATE).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network, so the payment page is not served from
        // the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    @Override
    public void start() {
        // new Handler() binds to the calling thread's looper, so start() must be called from a
        // thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    payData = payParams.getOrderId();

                    JSONObject obj = new JSONObject(payParams.getPayData());

                    String url = obj.optString("url");

                    // The url field is tried first, and the html field is rendered only when
                    // loadUrl returns false.
                    if (!loadUrl(url)) {
                        String html = obj.optString("html");
                        webView.loadData(html, "text/html", "utf-8");
                    }

                    queryPending = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(2, activity.getString(ResourceIds.StringRes.payFailed));
                }
            }
        }, 300);
    }

    public boolean loadUrl(String url) {
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (queryPending) {
            LogUtil.d("alipay web result query...");
            // Removing a pending 16 first means several resumes within three seconds lead to a
            // single query.
            removeBackgroundMessages(16);
            sendEmptyUiMessage(32);
            sendEmptyBackgroundMessageDelayed(16, 3000);
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 16) {
            sendEmptyUiMessage(32);
            // The query runs on the worker thread. Its result is always posted as 36, with arg1
            // holding the state and obj holding the message, whether or not the request succeeded.
            OrderStatusRequest orderStatusRequest = new OrderStatusRequest().queryOrder(payData);
            Message resultMsg = obtainUiMessage();
            resultMsg.what = 36;
            if (orderStatusRequest.isSuccess()) {
                UserInfo userInfo = orderStatusRequest.getUserInfo();
                if (userInfo != null) {
                    UserSession.updateUserInfo(userInfo);

                    // Other components learn of the changed balance through this broadcast; it is
                    // sent only when a successful query returned user info.
                    Intent intent = new Intent("com.ixtero.sdk.USER_INFO_CHANGED");
                    BroadcastUtil.sendBroadcast(intent);
                }
            }
            resultMsg.arg1 = orderStatusRequest.getState();
            resultMsg.obj = orderStatusRequest.getMessage();
            resultMsg.sendToTarget();
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 32:
                mView.showLoading();
                break;

            case 34:
                mView.hideLoading();
                break;

            case 36:
                // Hiding is posted as message 34, so it runs after the result callback below.
                sendEmptyUiMessage(34);
                int status = msg.arg1;
                if (status == 1) {
                    notifyResult(1, mContext.getString(ResourceIds.StringRes.paySuccess));
                } else {
                    // A null or empty server message falls back to the stock pay-failed text in
                    // notifyResult.
                    notifyResult(2, (String) msg.obj);
                }
                break;
        }
    }

    /**
     * Maps state 1 to success, 2 to failure and 3 to cancel; any other value is ignored.
     */
    public final void notifyResult(int state, String message) {
        switch (state) {
            case 1:
                mView.onPaySuccess();
                LogUtil.d("支付流程结果：成功");
                break;
            case 2:
                String errorMsg = TextUtils.isEmpty(message) ? activity.getString(ResourceIds.StringRes.payFailed) : message;
                mView.onPayFailed(errorMsg);
                LogUtil.d("支付流程结果：失败");
                break;
            case 3:
                mView.onPayCancel();
                LogUtil.d("支付流程结果：取消");
                break;

            default:
                break;
        }
    }
}
