package com.vellalio.sdk.util;

import android.webkit.JavascriptInterface;

import com.vellalio.sdk.mvp.presenter.WebViewPresenter;

/**
 * What the SDK's web pages may call (as window.lyWb): close the page, log out, set the title,
 * open QQ or the official site.
 */
public class CloseWindowJavaScriptInterface {
    /**
     * Must be set before the page calls; these methods run on the WebView's bridge thread, not the
     * main thread.
     */
    public WebViewPresenter presenter;

    @JavascriptInterface
    public void close() {
        presenter.close();
    }

    @JavascriptInterface
    public void logout() {
        presenter.logout();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        presenter.setTitle(title);
    }

    @JavascriptInterface
    public void toQQ(String mqqwpa) {
        // mqqwpa is whatever the page passes.
        presenter.toQQ(mqqwpa);
    }

    @JavascriptInterface
    public void toOfficialWeb() {
        presenter.toOfficialWeb();
    }
}
