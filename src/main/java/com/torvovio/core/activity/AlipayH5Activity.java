/*
 * Runs an ALI payment that leaves the app, then confirms it with a query. initView branches on
 * payType: "1" loads payData in a hidden WebView with PayWebViewClient, "2" opens payData as a URI
 * through ACTION_VIEW, and anything else fails with E999. Every second onResume is taken as the
 * user's return and starts a QUERY_RESULT task for orderNo. handleQueryResult maps the task
 * status, and on success the trade_status in respData, to one listener notification before
 * finishAll. The loading dialog is a static field shared by instances and cleared in onDestroy.
 */
package com.torvovio.core.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtero.sdk.support.ErrorReporter;
import com.ixtero.sdk.common.Validator;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.model2.TaskResult;
import com.ixtero.sdk.callback.PayWebViewClient;
import com.ixtero.sdk.payresult.PayResultDispatcher;
import com.ixtero.sdk.status.ErrorCode2;
import com.ixtero.sdk.status.PayStatus2;
import com.ixtero.sdk.status.RequestType;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.util.StringUtil;
import com.ixtero.sdk.widget.LoadingStyle;
import com.torvovio.api.dto.ReqParams;
import com.torvovio.api.enums.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayH5Activity extends BaseActivity {

    public static LoadingDialog loadingDialog;

    public String payType;
    public String payData;
    public String orderNo;

    /**
     * Counts onResume calls; even values trigger the result query.
     */
    public int resumeCount = 0;
    /**
     * Created in initView and destroyed in onDestroy; kept so onResume can stop its loading.
     */
    public WebView webView = null;

    @Override
    public void readIntentParams() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the "payParams" extra set by PayApi.startPay; a missing extra throws here.
        ReqParams sdkRequest = (ReqParams) bundle.getSerializable("payParams");

        this.payType = sdkRequest.payType;
        this.payData = sdkRequest.payData;
        this.orderNo = sdkRequest.orderNo;

        Logger.info(StringUtil.newBuilder("\npayType:").append(payType).append("\npayData:").append(payData).append("\norderNo:").append(orderNo).toString());
    }

    @Override
    public void initView() {
        setTheme(android.R.style.Theme_Holo_InputMethod);

        // initialize WebView instance
        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// enable js

        // Kept GONE, so the user sees the loading dialog rather than the page.
        webView.setVisibility(View.GONE);
        setContentView(webView);

        if ("1".equals(this.payType)) { //H5支付
            // loadingDialog is non-null here because onCreate creates it before initActivity.
            loadingDialog.setMessage("\u52a0\u8f7d\u4e2d...");
            loadingDialog.show();
            webView.loadUrl(payData);
            webView.setWebViewClient(new PayWebViewClient(this));

        } else if ("2".equals(payType)) { // 支付宝钱包跳转

            jumpToAlipay(payData);

        } else { // 不匹配的交易类型
            // Reported first, then the listener gets E999 and the activity closes.
            ErrorReporter.report(orderNo, ErrorCode2.NotSupportTransType,
                    null, "\u4e0d\u5339\u914d\u7684\u4ea4\u6613\u7c7b\u578b");

            PayResultDispatcher.Holder.INSTANCE
                    .notifyFailedWithCode(ErrorCode.E999, "\u4e0d\u5339\u914d\u7684\u4ea4\u6613\u7c7b\u578b");

            finishAll();
        }
    }

    /**
     * 跳转到支付宝客户端
     *
     * @param uriStr 链接地址
     */
    public final void jumpToAlipay(String uriStr) {
        Logger.debug("\u8df3\u8f6c\u652f\u4ed8\u5b9durl:" + uriStr);

        // An empty URI fails at once, before the loading dialog is shown.
        if (Validator.isEmpty(uriStr)) {
            PayResultDispatcher.Holder.INSTANCE
                    .notifyFailedWithCode(ErrorCode.E999, "\u8df3\u8f6c\u652f\u4ed8\u5b9d\u94fe\u63a5\u4e0d\u80fd\u4e3a\u7a7a");
            finishAll();
            return;
        }

        loadingDialog.setMessage("\u6b63\u5728\u8df3\u8f6c\u652f\u4ed8\u5b9d...");
        loadingDialog.show();

        Uri uri = Uri.parse(uriStr);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // When no installed app handles the URI this throws ActivityNotFoundException, which
            // is reported and turned into an E999 failure instead of a crash.
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.report(orderNo, ErrorCode2.ActivityNotFound, e, "\u8df3\u8f6c\u652f\u4ed8\u5b9d\u5931\u8d25");

            PayResultDispatcher.Holder.INSTANCE
                    .notifyFailedWithCode(ErrorCode.E999, "\u8df3\u8f6c\u652f\u4ed8\u5b9d\u5931\u8d25");
            finishAll();
        }
    }

    public void dismissLoading() {
        Logger.info(getClass().getSimpleName() + "\uff1acloseLoading");

        LoadingDialog dialog = AlipayH5Activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Does not call super, so the back key never closes this activity.
     */
    @Override
    public void onBackPressed() {
        Logger.debug("\u70b9\u51fb\u4e86\u540e\u9000\u952e");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The static dialog is reused if present; onDestroy clears it for the next instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(AlipayH5Activity.this, LoadingStyle.SPIN_INDETERMINATE);
        }

        initActivity();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        webView = null;

        // Dismissed before the field is nulled so no dialog tied to this destroyed activity
        // remains.
        dismissLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true marks HOME as handled; every other key, including back, takes the
            // default path.
            case KeyEvent.KEYCODE_HOME: // HOME
                Logger.debug("\u70b9\u51fb\u4e86HOME");
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        // Example: the first onResume after launch makes the count 1 and nothing is queried.
        // Leaving for the client and coming back makes it 2 and the query starts, and a fourth
        // resume would query again.
        if (resumeCount % 2 == 0) { // 从支付宝返回，开始查询
            Logger.debug(StringUtil.newBuilder("\u5f00\u59cb\u67e5\u8be2\uff0cflag\uff1a").append(resumeCount).toString());
            if (webView != null) {
                webView.stopLoading();
            }
            if (loadingDialog != null) {
                loadingDialog.setMessage("\u6b63\u5728\u67e5\u8be2\u4ea4\u6613\u7ed3\u679c...");
                loadingDialog.show();
            }

            runTask(RequestType.QUERY_RESULT, orderNo);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void handleQueryResult(TaskResult result) {
        // TIMEOUT maps to E000, FAIL to E999, and UNKNOWN and any other status to an unknown
        // result; only SUCCESS reads respData. Every branch ends with finishAll.
        switch (result.taskStatus) {
            case TIMEOUT:
                PayResultDispatcher.Holder.INSTANCE
                        .notifyFailedWithCode(ErrorCode.E000, result.respMsg);
                finishAll();
                break;
            case UNKNOWN:
                PayResultDispatcher.Holder.INSTANCE.notifyUnknownStatus(result.respMsg);
                finishAll();
                break;
            case FAIL:
                PayResultDispatcher.Holder.INSTANCE
                        .notifyFailedWithCode(ErrorCode.E999, result.respMsg);
                finishAll();
                break;
            case SUCCESS:
                Logger.debug("\u4ea4\u6613\u7ed3\u679c\u67e5\u8be2\u6210\u529f:" + result);

                String succMsg = result.respData;
                try {
                    JSONObject retJson = new JSONObject(succMsg);
                    // A missing trade_status throws JSONException and falls to the catch, giving
                    // an unknown result.
                    String tradeStatus = (String) retJson.get("trade_status");
                    // Any trade_status other than the success value, including one still pending,
                    // is reported as unknown rather than failed.
                    if (PayStatus2.SUCCESS.getValue().equals(tradeStatus)) {
                        dismissLoading();
                        PayResultDispatcher.Holder.INSTANCE.notifySuccess();
                        finishAll();
                    } else {
                        dismissLoading();
                        PayResultDispatcher.Holder.INSTANCE
                                .notifyUnknownStatus("\u4ea4\u6613\u7ed3\u679c\u672a\u77e5");
                        finishAll();
                    }

                } catch (JSONException e) {
                    ErrorReporter.report(orderNo, ErrorCode2.JSONException, e, "JSON\u8f6c\u6362\u5931\u8d25");

                    PayResultDispatcher.Holder.INSTANCE.notifyUnknownStatus("\u4ea4\u6613\u7ed3\u679c\u672a\u77e5");
                    finishAll();
                }
                break;
            default:
                Logger.error("\u672a\u77e5\u4efb\u52a1\u72b6\u6001" + result);

                PayResultDispatcher.Holder.INSTANCE.notifyUnknownStatus(result.respMsg);
                finishAll();
        }
    }
}
