/*
 * Runs a payment through the Alipay SDK. start() posts background message 16 after 300 ms. The
 * background handler shows loading via UI message 32, then calls PayTask.payV2 with the order's
 * pay data and hides loading via 34. It then posts the result map as UI message 35. The UI handler
 * turns that map's resultStatus into the view's success, cancel or failure callback.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixtero.framework.debug.LogUtil;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.payresult.AlipayResult;

import java.util.Map;

public class AlipayPresenter extends PayPresenter<PayPresenter.PayView> {
    public AlipayPresenter(PayView view, Activity activity, PayOrderRequest payParams) {
        super(view, activity, payParams);
    }

    @Override
    public void start() {
        sendEmptyBackgroundMessageDelayed(16, 300L);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 16) {
            final String payData = payParams.getPayData();
            LogUtil.d("jzsdk", "支付宝payData="+payData);
            sendEmptyUiMessage(32);

            PayTask alipay = new PayTask(activity);
            // payV2 blocks until the Alipay flow finishes, which is why it runs here on the
            // background handler and not on the UI thread.
            final Map<String, String> aliPayResult = alipay.payV2(payData, true);

            sendEmptyUiMessage(34);


            Message resultMsg = obtainUiMessage();
            resultMsg.what = 35;
            resultMsg.obj = aliPayResult;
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
                // Message 36 uses obj as the failure text only when it is a String; otherwise the
                // default failure text is shown.
                Object strMsg = msg.obj;
                String message = "支付失败";
                if (msg.obj != null && strMsg instanceof String) {
                    message = (String) strMsg;
                }
                mView.onPayFailed(message);
                break;

            case 35:
                // A missing or non-Map result falls through to the default failure text.
                if (null != msg.obj && msg.obj instanceof Map) {

                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResultInfo();

                    String resultStatus = payResult.getResultStatus();

                    LogUtil.d("jzsdk", "支付宝resultInfo="+resultInfo);
                    LogUtil.d("jzsdk", "支付宝resultStatus="+resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        mView.onPaySuccess();

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        mView.onPayCancel();
                    } else if (TextUtils.equals(resultStatus, "8000")) {

                        mView.onPayFailed("正在处理交易，请稍候");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        mView.onPayFailed("网络连接错误");
                    } else {
                        // 其他值判断为支付失败

                        mView.onPayFailed("支付失败");
                    }
                } else {
                    mView.onPayFailed("支付失败");
                }
                break;
        }
    }
}
