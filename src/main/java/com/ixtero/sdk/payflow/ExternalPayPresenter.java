/*
 * Sends a server-prepared order to the PayApi singleton on the "ALI" channel and turns its
 * asynchronous result into PayView callbacks. The constructor registers this presenter as the
 * singleton's result listener. start() parses the order's JSON pay data into ReqParams and calls
 * toPay. onPayResult maps the returned status to success or a failure message. onDestroy passes
 * null as the listener, so a destroyed presenter receives no further results.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.torvovio.api.PayApi;
import com.torvovio.api.dto.ReqParams;
import com.torvovio.api.dto.RespParams;
import com.torvovio.api.enums.ErrorCode;
import com.torvovio.api.enums.PayStatus;
import com.torvovio.api.listener.PayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalPayPresenter extends PayPresenter<PayPresenter.PayView> implements PayResultListener {

    public ExternalPayPresenter(PayView payView, Activity activity, PayOrderRequest payParams) {
        super(payView, activity, payParams);
        // Registration happens in the constructor, before start() calls toPay, so the listener is
        // already in place when that call's result arrives in onPayResult.
        PayApi.getInstance().setPayResultListener(this);
    }

    @Override
    public void start() {
        // TextUtils.isEmpty is true for both null and "", so either case skips parsing and reports
        // a parameter error with the literal reason "paydata is null".
        if (!TextUtils.isEmpty(payParams.getPayData())) {
            try {
                ReqParams params = new ReqParams();
                JSONObject json = new JSONObject(payParams.getPayData());
                // optString returns "" for a missing key, so absent fields do not throw. Only pay
                // data that is not a JSON object reaches the JSONException branch, for example
                // {"order_no":"A1"} yields payData "".
                params.orderNo = json.optString("order_no");
                params.payData = json.optString("pay_data");
                params.payType = json.optString("resp_pay_type");
                // The channel is fixed here; WeChatPayPresenter builds the same ReqParams but with
                // "WX".
                params.payChannel = "ALI";
                PayApi.getInstance().toPay(params);
            } catch (JSONException e) {
                // The message is the localized parameter-error label followed by the JSON parser's
                // message in full-width parentheses. appendSuffix then adds the payFailedSuffix
                // text.
                String errMsg = String.format("%s（%s）", activity.getString(ResourceIds.StringRes.payParamsError), e.getMessage());
                String errConfirm = activity.getString(ResourceIds.StringRes.payFailedSuffix);
                mView.onPayFailed(ClickableTextUtil.appendSuffix(errMsg, errConfirm));
            }
        } else {
            String errMsg = String.format("%s（paydata is null）", activity.getString(ResourceIds.StringRes.payParamsError));
            String errConfirm = activity.getString(ResourceIds.StringRes.payFailedSuffix);
            mView.onPayFailed(ClickableTextUtil.appendSuffix(errMsg, errConfirm));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除监听
        PayApi.getInstance().setPayResultListener(null);
    }

    /**
     * Only SUCCESS calls onPaySuccess; CANCEL, FAIL, UNKNOWN and any other status all go to
     * onPayFailed, never onPayCancel, and differ only in the text shown.
     */
    @Override
    public void onPayResult(RespParams payParams) {
        // 获取支付信息
        PayStatus payStatus = payParams.payStatus;
        ErrorCode errorCode = payParams.errorCode;
        String errorMsg = payParams.errorMsg;
        // 结果处理
        LogUtil.d("支付结果回调", payStatus + "," + errorCode + "," + errorMsg);
        if (payStatus.equals(PayStatus.SUCCESS)) {
            // 成功
            mView.onPaySuccess();
        } else if (payStatus.equals(PayStatus.CANCEL)) {
            // 取消
            String errMsg = String.format("%s:%s", activity.getString(ResourceIds.StringRes.tradeStatusLabel), activity.getString(ResourceIds.StringRes.tradeStatusCancel));
            // For CANCEL the text is a single line of the form "<status label>:<cancelled text>",
            // followed by the suffix.
            String errConfirm = activity.getString(ResourceIds.StringRes.payFailedSuffix);
            mView.onPayFailed(ClickableTextUtil.appendSuffix(errMsg, errConfirm));
        } else if (payStatus.equals(PayStatus.FAIL)) {
            // 失败
            String errMsg = String.format("%s:%s\n%s:%s\n%s:%s", activity.getString(ResourceIds.StringRes.tradeStatusLabel), activity.getString(ResourceIds.StringRes.tradeStatusFailed),
                    activity.getString(ResourceIds.StringRes.errorCodeLabel), errorCode, activity.getString(ResourceIds.StringRes.reasonLabel), errorMsg);
            // FAIL builds three lines: status label and failed text, error-code label and
            // errorCode, then reason label and errorMsg. For example, code C and message m give
            // "<status>:<failed>\n<code>:C\n<reason>:m" before the suffix. errorCode appears
            // through its toString.
            String errConfirm = activity.getString(ResourceIds.StringRes.payFailedSuffix);
            mView.onPayFailed(ClickableTextUtil.appendSuffix(errMsg, errConfirm));
        } else if (payStatus.equals(PayStatus.UNKNOWN)) {
            // 未知
            String errMsg = String.format("%s:%s\n%s:%s", activity.getString(ResourceIds.StringRes.tradeStatusLabel), activity.getString(ResourceIds.StringRes.tradeStatusUnknown),
                    activity.getString(ResourceIds.StringRes.reasonLabel), errorMsg);
            // UNKNOWN leaves out the error-code line and shows only the status and the reason.
            String errConfirm = activity.getString(ResourceIds.StringRes.payFailedSuffix);
            mView.onPayFailed(ClickableTextUtil.appendSuffix(errMsg, errConfirm));
        } else {
            // 错误
            String errMsg = activity.getString(ResourceIds.StringRes.payError);
            String errConfirm = activity.getString(ResourceIds.StringRes.payFailedSuffix);
            mView.onPayFailed(ClickableTextUtil.appendSuffix(errMsg, errConfirm));
        }
    }
}
