/*
 * Starts a payment for an order and relays its outcome to one listener. A singleton holds the
 * state: pay() reports an already-paid order through the listener, records the order id, and then
 * picks a launch path by the payType string. That path either opens a URL with an ACTION_VIEW
 * intent, hands it to ViewManager's H5 pay screen, or loads it into a WebView. registerPayCallPay
 * must run first for results to be delivered: it stores the listener and registers a broadcast
 * receiver whose success callback reports the orderId from the latest pay() call.
 * unregisterPayCallback releases that receiver.
 */
package com.vellalio.sdk.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import com.vellalio.sdk.PayReceiver;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.bean.pay.PayBean;
import com.vellalio.sdk.listener.OnPayResultListenter;
import com.vellalio.sdk.util.FileUitl;
import com.vellalio.sdk.util.MgLog;
import com.sy.sdk.utils.MLog;

public class PayManager {
    /**
     * Created lazily by getInstance and held in a static field, so orderId, the listener and the
     * receiver are shared by every caller.
     */
    private static PayManager instance;
    private PayReceiver payReceiver;
    /**
     * Overwritten by every pay() call and read by the receiver callback when a result broadcast
     * arrives, so a broadcast reports whichever order was started last.
     */
    private String orderId;
    /**
     * Set only by registerPayCallPay; while it is null, pay() reports nothing for an already-paid
     * order.
     */
    private OnPayResultListenter onPayResultListenter;

    public synchronized static PayManager getInstance() {
        MgLog.msg("get instance");
        // The thread check only logs; an instance is still created and returned off the main
        // thread. synchronized keeps two threads from each creating one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败，未在主线程调用");
        }
        if (instance == null) {
            instance = new PayManager();
        }

        return instance;
    }

    private PayManager() {
    }


    /**
     * result must be non-null and carry the parameter object that matches payType, since each
     * branch dereferences its own field, for example result.wxpayh5 for "wx-wap".
     */
    public void pay(Activity activity, String payType, PayBean result) {
        // Runs before orderId is assigned and before anything is launched: with payStatus 1 the
        // listener gets onSuccess(1, result.orderId), and the matching launch still follows.
        onRequestPaySuccess(activity, result, onPayResultListenter);
        orderId = result.orderId;
        // A payType matching no case launches nothing; a null payType throws NullPointerException
        // from the String switch.
        switch (payType) {
            case "old-zfb-wap"://支付宝支付
                oldZfbWap(activity, result);
                break;
            case "wx-wap"://微信H5支付
                wxWap(activity, result);
                break;
            case "zfbsmzf"://支付宝扫码支付
                zfbsmzf(activity, result);
                break;
            case "xzzfsmf"://新支付宝扫码支付
                xzzfsmf(activity, result);
                break;
            case "ybzfbsm"://支付宝扫码支付
                ybzfbsm(activity, result);
                break;
            case "wxsmzf"://微信扫码支付
                wxsmzf(activity, result);
                break;
            case "kdsm"://微信扫码支付
                kdsm(activity, result);
                break;
            case "xzzfbzf"://现金支付宝支付
                xzzfbzf(activity, result);
                break;
            case "kdh5"://酷点H5支付
                kdh5(activity, result);
                break;
            case "ybzfbh5"://支付宝H5支付
                ybzfbh5(activity, result);
                break;
            case "ybwxxcx"://微信支付
                ybwxxcx(activity, result);
                break;
            case "mxwxxcx"://陌象微信支付
                mxwxxcx(activity, result);
                break;
        }
    }

    private void mxwxxcx(Activity activity, PayBean result) {
        MLog.msg(4, "陌象 微信支付result :" + result);
        ViewManager.startH5PayWebActivity(true, result.mxwxxcx.mwebUrl, "微信支付", activity, result.mxwxxcx.referer, result.orderId);
    }

    private void ybwxxcx(Activity activity, PayBean result) {
        MLog.msg(4, "ybwxxcx支付result.ybwxxcxParam.mwebUrl :" + result.ybwxxcxParam.mwebUrl);
        startBrowser(activity, result.ybwxxcxParam.mwebUrl);
    }

    private void ybzfbh5(Activity activity, PayBean result) {
        MLog.msg(4, "ybzfbh5支付宝支付result.ybzfbh5Param.mwebUrl :" + result.ybzfbh5Param.mwebUrl);
        // The returned URL is not opened directly but appended as the qrcode query value of a
        // fixed alipays: URI, so an app registered for that scheme must handle the intent.
        startBrowser(activity, "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + result.ybzfbh5Param.mwebUrl);
    }

    private void ybzfbsm(Activity activity, PayBean result) {
        MLog.msg(4, "ybzfbsm支付宝支付result.ybzfbsmParam.mwebUrl :" + result.ybzfbsmParam.mwebUrl);
        startBrowser(activity, result.ybzfbsmParam.mwebUrl);
    }

    private void kdh5(Activity activity, PayBean result) {
        MLog.msg(4, "酷点H5-支付result.xdh5Param.mwebUrl :" + result.xdh5Param.mwebUrl);
        // Unlike startBrowser, no exception is caught here: if no app handles the URI,
        // ActivityNotFoundException reaches the caller of pay(). The same holds for xzzfbzf, kdsm
        // and wxsmzf.
        Intent intent = new Intent();
        Uri uri = Uri.parse(result.xdh5Param.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void xzzfsmf(Activity activity, PayBean result) {
        MLog.msg(4, "xzzfsmf个人中心新支付宝扫码支付result :" + result);
        startBrowser(activity, result.xzzfsmfParam.mwebUrl);
    }

    /**
     * Any failure to start the activity, such as no app for the URI scheme, is caught and shown as
     * a short toast instead of reaching the caller of pay().
     */
    private static void startBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "拉起支付失败", Toast.LENGTH_SHORT).show();
            MLog.msg(4, "拉起浏览器打开扫码支付链接失败");
            e.printStackTrace();
        }
    }

    private void xzzfbzf(Activity activity, PayBean result) {
        MLog.msg(4, "现金支付宝支付result.xjZFParam.mwebUrl :" + result.xjZFParam.mwebUrl);
        Intent intent = new Intent();
        Uri uri = Uri.parse(result.xjZFParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void kdsm(Activity activity, PayBean result) {
        MLog.msg(4, "微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void wxsmzf(Activity activity, PayBean result) {
        MLog.msg(4, "微信扫码支付result.wxsmParam.mwebUrl :" + result.wxsmParam.mwebUrl);
        Intent intent = new Intent();
        Uri uri = Uri.parse(result.wxsmParam.mwebUrl);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private void zfbsmzf(Activity activity, PayBean result) {
        MLog.msg(4, "支付宝扫码支付result :" + result);
        // Here mwebUrl is loaded as HTML markup rather than as a link, with about:blank as base;
        // JavaScript is enabled so that markup can run scripts.
        WebView mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8", null);
    }

    private void wxWap(Activity activity, PayBean result) {
        MLog.msg(4, "微信支付result :" + result);
        ViewManager.startH5PayWebActivity(true, result.wxpayh5.mwebUrl, "微信支付", activity, result.wxpayh5.referer, result.orderId);
    }

    private void oldZfbWap(Activity activity, PayBean result) {
        MLog.msg(4, "支付宝支付result :" + result);
        // When the check fails the user sees a toast and the method returns; no listener callback
        // is made for this case.
        if (!FileUitl.isAliPayInstalled(activity)) {
            Toast.makeText(activity, "支付宝未安装,请安装后再进行支付", Toast.LENGTH_SHORT).show();
            return;
        }
        MLog.msg(4, "result :" + result);
        ViewManager.startH5PayWebActivity(true, result.alipayParam.mwebUrl, "支付宝", activity, result.alipayParam.referer, result.orderId);
    }


    private void onRequestPaySuccess(Activity activity, PayBean result, OnPayResultListenter onPayResultListenter) {
        // Only payStatus 1 is treated as paid; any other value leaves the outcome to the broadcast
        // receiver.
        if (result.payStatus == 1) {//充值成功
            if (onPayResultListenter != null) {
                onPayResultListenter.onSuccess(1, result.orderId);
            }
        }
    }


    /**
     * 微信、支付宝支付回调监听
     */
    public void registerPayCallPay(Activity activity, OnPayResultListenter onPayResultListener) {
        // Each call creates and registers a new PayReceiver and replaces the field, so
        // unregisterPayCallback reaches only the most recent one.
        this.onPayResultListenter = onPayResultListener;
        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("aoy.wx.BroadcastRecevier");
        activity.registerReceiver(payReceiver, filter);
        // Maps receiver events to listener codes: success gives onSuccess(1, orderId), error gives
        // onError(-999, ...), cancel gives onError(-1, ...). The error text from the receiver is
        // not passed on.
        payReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
            @Override
            public void onSuccess(Context context) {
                if (onPayResultListener != null) {
                    onPayResultListener.onSuccess(1, orderId);
                }
            }

            @Override
            public void onError(String error) {
                if (onPayResultListener != null) {
                    onPayResultListener.onError(-999, "用户充值失败");
                }
            }

            @Override
            public void onCancel() {
                if (onPayResultListener != null) {
                    onPayResultListener.onError(-1, "用户取消充值!");
                }
            }
        });
    }

    public void unregisterPayCallback(Activity activity) {
        // Does nothing if registerPayCallPay was never called; the field is left set after
        // unregistering.
        if (payReceiver != null) {
            activity.unregisterReceiver(payReceiver);
        }
    }
}
