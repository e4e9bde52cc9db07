/*
 * Hands the order's pay data string to the IpaynowPlugin singleton and turns the plugin's
 * callbacks into PayView calls. The constructor initializes the plugin with the activity. start()
 * attaches the caller's loading dialog and this receiver, then calls pay. Results arrive in
 * onIpaynowTransResult, keyed by response code, and plugin exceptions arrive in onPluginError.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ixtero.framework.debug.LogUtil;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.dialog.LoadingDialog;

public class IpaynowPayPresenter extends PayPresenter<PayPresenter.PayView> implements ReceivePayResult {

    public final LoadingDialog loadingView;

    public IpaynowPayPresenter(PayView payView, Activity activity, PayOrderRequest payParams, LoadingDialog loadingView) {
        super(payView, activity, payParams);
        this.loadingView = loadingView;
        IpaynowPlugin.getInstance().init(activity);
    }

    @Override
    public void start() {
        String payParam = payParams.getPayData();
        IpaynowPlugin.getInstance().setCustomLoading(loadingView)
                .setCallResultReceiver(this).pay(payParam);
    }

    @Override
    public void onIpaynowTransResult(ResponseParams params) {
        if (params == null) {
            // A null response is treated as not paid and reported as a failure, not a cancel.
            mView.onPayFailed("未支付");
            return;
        }
        String respCode = params.respCode;
        String errorInfo = params.errorCode;
        String respMsg = params.respMsg;
        // Response codes map as follows: "00" is success, "02" is cancel, "01" is failure with
        // code and reason, "03" is unknown with a reason, and any other code gives a generic
        // failure.
        if ("00".equals(respCode)) {
            mView.onPaySuccess();
        } else if ("02".equals(respCode)) {
            mView.onPayCancel();
        } else {
            // 拼装提示信息
            StringBuilder sb = new StringBuilder();
            if ("01".equals(respCode)) {
                // No separator is added between the code and the reason, so code E1 with message m
                // gives "交易状态:失败\n错误码:E1原因:m".
                sb.append("交易状态:失败")
                        .append("\n")
                        .append("错误码:")
                        .append(errorInfo)
                        .append("原因:" + respMsg);
            } else if ("03".equals(respCode)) {
                sb.append("交易状态:未知")
                        .append("\n")
                        .append("原因:" + respMsg);
            } else {
                sb.append("支付失败");
            }
            mView.onPayFailed(sb.toString());
        }
    }

    @Override
    public void onPluginError(Throwable e) {
        // The failure is reported first. A null throwable only skips the log line.
        mView.onPayFailed("支付失败");
        if (e != null) {
            LogUtil.d(e.getMessage());
        }
    }
}
