/*
 * Hosts a WebView that loads a URL from the fragment arguments, shows a progress bar while loading
 * and keeps the title bar in step with the page. onViewCreated reads the arguments, and initViews
 * then binds the views, configures the WebView (JavaScript bridge, clients, user agent, cache and
 * storage) and loads the URL. WebViewHandler sends http navigations back through loadUrl so the
 * platform's common query parameters are added, passes alipay-scheme links to an external
 * activity, and posts the page result to the Handler, which updates the views. The destroyed flag
 * makes the Handler drop messages that arrive after teardown.
 */
package com.ixtero.sdk.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.framework.utils.NetWorkUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.ui2.ViewStateFragment;

import java.io.File;

public class WebFragment extends ViewStateFragment<BasePresenter<?>> {

    private static final String TAG = "WebFragment";

    /**
     * Argument keys shared by the factory methods and readArguments.
     */
    private static final String EXTRA_WEB_URL = "EXTRA_WEB_URL";
    private static final String EXTRA_FIXED_TITLE = "EXTRA_FIXED_TITLE";

    /**
     * Holds the address as given to loadUrl, before any common parameters are added.
     */
    public String url;
    public String fixedTitle;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set in onDestroy and checked by the Handler before it touches any view.
     */
    public boolean destroyed;
    public boolean loadFailed;

    // what: 0 show content, 1 show progress, 2 hide progress, 3 load url, 4 toggle top view
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // After onDestroy the WebView is null, so queued messages are dropped here instead of
            // touching it.
            if(destroyed){
                return;
            }

            // For what 4, arg1 0 hides both the progress bar and the top view; any other arg1
            // shows the top view.
            if(msg.what==4){
                if(msg.arg1==0){
                    progressBar.setVisibility(View.GONE);
                    hideTopView();
                }else{
                    showTopView();
                }
            }else if(msg.what==0){
                showContent();
            }else if(msg.what==1){
                showProgress();
            }else if(msg.what==2){
                hideProgressBar();
            }else if(msg.what==3){
                // Loads msg.obj directly, without loadUrl, so no common parameters are added on
                // this path.
                webView.loadUrl((String) msg.obj);
            }
        }
    };

    /**
     * Sets only the URL, so fixedTitle stays null and the title comes from the page.
     */
    public static WebFragment newInstance(String url){
        WebFragment webFragment=new WebFragment();
        Bundle args=new Bundle();
        args.putString(EXTRA_WEB_URL,url);
        webFragment.setArguments(args);
        return webFragment;
    }

    /** 根据已有 Bundle 创建（如包含 EXTRA_WEB_URL / EXTRA_FIXED_TITLE） */
    public static WebFragment newInstanceFromBundle(Bundle args){
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_web;
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through the WebView history first and closes the fragment only when there is
        // no earlier page.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the WebView is torn down, and webView is nulled so the null
        // checks in loadUrl, showContent and resolveTitle stop using it.
        destroyed=true;
        if(webView!=null){
            webView.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            webView=null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews(view);
    }

    @Override
    public BasePresenter<?> createPresenter() {
        // No presenter; this screen has no presenter logic.
        return null;
    }

    public void exitFragment(){
        finish();
    }

    public final void readArguments(){
        Bundle args=getArguments();
        if(args!=null){
            // Missing keys give null, and a null url makes loadUrl return without loading.
            url=args.getString(EXTRA_WEB_URL);
            fixedTitle=args.getString(EXTRA_FIXED_TITLE);
            LogUtil.d(String.format("[%s]url:%s",TAG,url));
        }
    }

    public final void setupWebView(){
        // The bridge is added only when the flavor supplies a non-empty name; page scripts then
        // call finish and showToast through that name.
        String interfaceName=FlavorsUtil.getJsInterfaceName();
        if(!TextUtils.isEmpty(interfaceName)){
            webView.addJavascriptInterface(new JsBridge(),interfaceName);
        }

        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new WebViewHandler());

        webView.setHorizontalScrollBarEnabled(false);

        int smv=android.os.Build.VERSION.SDK_INT;
        // Remote WebView debugging is turned on only on API 19 or later, and only when the app is
        // built debuggable.
        if(smv>=android.os.Build.VERSION_CODES.KITKAT
                &&(getActivity().getApplicationInfo().flags&ApplicationInfo.FLAG_DEBUGGABLE)!=0){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if(smv<=10){
            webView.setVerticalScrollBarEnabled(false);
        }
        if(smv>=21){
            // On API 21 and later, third-party cookies have to be allowed explicitly for this
            // WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String webUA=webSettings.getUserAgentString();
        String suffix=FlavorsUtil.getWebUserAgent();
        int versionCode= DeviceInfo.getVersionCode();
        String channelId=SdkFacade.getChannelId();
        // For example, a suffix "s", version code 120 and channel "c" give "<default
        // UA>|s/1/120/c".
        String finalUA=String.format("%s|%s/1/%s/%s",webUA,suffix,versionCode,channelId);
        webSettings.setUserAgentString(finalUA);

        // The cache directory is set first as a fallback; if the try block fails, this path stays
        // in force.
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        try{
            webSettings.setAppCacheEnabled(true);
            File appCacheDir=getActivity().getDir("cache", Context.MODE_PRIVATE);
            String path=appCacheDir.getAbsolutePath();
            webSettings.setAppCachePath(path);
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            webSettings.setDatabaseEnabled(true);
            File appCacheDir=getActivity().getDir("database", Context.MODE_PRIVATE);
            String path=appCacheDir.getAbsolutePath();
            webSettings.setDatabasePath(path);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Below API 19 images start disabled, and showContent turns them on once the page has
        // finished.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
        }else{
            webSettings.setLoadsImagesAutomatically(false);
        }

        webSettings.setDomStorageEnabled(true);
        boolean isNetworkConnected= NetWorkUtil.isNetworkAvailable();
        // The cache mode is chosen once at setup; when offline, cached content is preferred over
        // the network.
        if(isNetworkConnected){
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        LogUtil.d(String.format("[%s]mode:%s",TAG,webView.getSettings().getCacheMode()));
    }

    public final void hideProgressBar(){
        progressBar.setVisibility(View.GONE);
    }

    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void showContent(){
        progressBar.setVisibility(View.GONE);
        if(webView!=null){
            if(webView.getVisibility()!=View.VISIBLE){
                webView.setVisibility(View.VISIBLE);
            }
            // Turns image loading back on in case setupWebView disabled it on an older API level.
            if(!webView.getSettings().getLoadsImagesAutomatically()){
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }

    public final void refreshWebTitle(){
        String title=resolveTitle();
        LogUtil.d(String.format("[%s]updateWebTitle->title:%s",TAG,title));
        setTitleText(title);
    }

    public final String resolveTitle() {
        // Order of preference: the fixed title, then the current history item's title, then the
        // default "详情".
        if (!TextUtils.isEmpty(fixedTitle)) return fixedTitle;      // 优先使用传入的固定标题
        String defaultTitle="详情";
        if(webView==null){
            return defaultTitle;
        }
        // Reads the title from a copy of the history list, which gives the entry currently shown.
        WebBackForwardList backForwardList=webView.copyBackForwardList();
        WebHistoryItem currentItem=backForwardList.getCurrentItem();
        if(currentItem!=null&&!TextUtils.isEmpty(currentItem.getTitle())){
            return currentItem.getTitle();
        }
        return defaultTitle;
    }

    public final void initViews(View target){
        // Placeholder until onReceivedTitle calls refreshWebTitle.
        setTitleText("加载中");
        progressBar= (ProgressBar) target.findViewById(ResourceIds.IdRes.progress_bar);
        webView= (WebView) target.findViewById(ResourceIds.IdRes.web_view);
        // Consuming the long press stops the WebView's default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        int color=getResources().getColor(ResourceIds.ColorRes.web_background);
        webView.setBackgroundColor(color);
        setupWebView();
        loadUrl(url);
    }

    public final void loadUrl(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(webView==null){
            return;
        }
        // this.url keeps the plain address; the local url gets the common parameters added before
        // loading.
        this.url=url;
        // 本平台接口地址附带公共参数
        String host=Uri.parse(this.url).getHost();
        if(host!=null&&host.equalsIgnoreCase("api.platform.example")){
            if(this.url.contains("?")){
                url=this.url+ BaseRequestPackage.toQueryString(false,BaseRequestPackage.getCommonParams());
            }else{
                url=this.url+ BaseRequestPackage.toQueryString(true,BaseRequestPackage.getCommonParams());
            }
        }
        // The progress bar is shown through the Handler before the load starts.
        handler.sendEmptyMessage(1);
        webView.loadUrl(url);
    }

    public void showJsToast(String message){
        showToastText(message);
    }

    public class JsBridge{

        @JavascriptInterface
        public void finish(){
            LogUtil.d(String.format("[%s]invokeByJs->finish",TAG));
            exitFragment();
        }

        @JavascriptInterface
        public void showToast(String message){
            LogUtil.d(String.format("[%s]invokeByJs->showToast->param:%s",TAG,message));
            showJsToast(message);
        }
    }

    public class WebChromeHandler extends WebChromeClient{

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded,
                                             long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the requested space, e.g. 1,048,576 bytes needed gives
            // 2,097,152.
            long newQuota=spaceNeeded*2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.d(String.format("[%s]onProgressChanged->newProgress:%s",TAG,newProgress));
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d(String.format("[%s]onReceivedTitle->title:%s",TAG,title));
            // Ignores the title passed in and resolves it again, so a fixed title still wins.
            refreshWebTitle();
        }
    }

    public class WebViewHandler extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String toUrl=url;
            LogUtil.d(String.format("[%s]shouldOverrideUrlLoading->url:%s",TAG,toUrl));
            if(!TextUtils.isEmpty(toUrl)){
                // The lower-cased "http" prefix also matches https links; returning true stops the
                // WebView from loading the link itself, because loadUrl loads it.
                if(toUrl.toLowerCase().startsWith("http")||toUrl.toLowerCase().startsWith("https")){
                    loadUrl(toUrl);
                }else if(toUrl.startsWith("alipays:")||toUrl.startsWith("alipay")){

                    try {
                        // Alipay links open in an external app; if starting that fails a toast is
                        // shown, and the fragment finishes in both cases.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl)));
                    } catch (Exception e) {
                        showToastText("未检测到支付宝客户端，请安装后重试。");
                    }
                    finish();
                }else{
                    // Any other non-empty scheme returns false, so the WebView handles it itself.
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d(String.format("[%s]onPageFinished->url:%s",TAG,view.getUrl()));
            // After an error or with an empty URL only the progress bar is hidden; otherwise the
            // content is shown and image loading is enabled.
            if(loadFailed||TextUtils.isEmpty(url)){
                handler.sendEmptyMessage(2);
            }else{
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.d(String.format("[%s]onReceivedError",TAG));
            // Read by onPageFinished to decide whether to show the content.
            loadFailed=true;
        }
    }
}
