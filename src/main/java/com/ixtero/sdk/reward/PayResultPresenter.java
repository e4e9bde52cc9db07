/*
 * Completes the payment result step. start binds the order's response JSON to the channel manager
 * when it is present, then posts UI message 16. Once the base class has seen that message, the
 * handler tells the view the payment succeeded.
 */
package com.ixtero.sdk.reward;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.payflow.PayPresenter;

/**
 * 支付结果相关操作与逻辑
 */
public class PayResultPresenter extends PayPresenter<PayPresenter.PayView> {
    public PayResultPresenter(PayView mView, Activity mActivity, PayOrderRequest payParams) {
        super(mView, mActivity, payParams);
    }

    @Override
    public void start() {
        String responseData = payParams == null ? null : payParams.getResponseJson();
        if(!TextUtils.isEmpty(responseData)){
            ChannelManager.getInstance().bindToken(responseData);
        }
        // Posted even when there is no response data, so the view reports success in both cases.
        sendEmptyUiMessage(16);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        switch(msg.what){
            case 16:
                mView.onPaySuccess();
                break;
        }
    }
}
