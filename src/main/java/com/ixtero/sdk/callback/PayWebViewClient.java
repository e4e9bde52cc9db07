package com.ixtero.sdk.callback;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovio.core.activity.AlipayH5Activity;
import com.torvovio.core.activity.WeChatH5Activity;

/** The pay page's client: a weixin:// or alipays:// link it reaches is opened in the wallet app by its activity. */
public class PayWebViewClient extends WebViewClient {
    private final Activity activity;

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("weixin://") && activity instanceof WeChatH5Activity) {
            ((WeChatH5Activity) activity).jumpToWeChat(url);
        } else if (url.startsWith("alipay") && activity instanceof AlipayH5Activity) {
            ((AlipayH5Activity) activity).jumpToAlipay(url);
        } else {
            // False hands the link back to the WebView to load.
            return false;
        }
        return true;
    }
}
