/*
 * Protocol subclass that keeps the inherited query behaviour and forwards each pay channel result
 * to the inherited callback.
 */
package com.ixtero.sdk.pay2;

import com.ixtero.sdk.model.PayChannel;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.protocol.BaseProtocol;
import com.ixtero.sdk.listener2.ActionListener;

public class PayRequest extends BaseProtocol
{
    public PayRequest(ActionListener callback, LoadingDialog loadingDialog)
    {
        super(callback, loadingDialog);
    }

    @Override
    public void sendQueryResult(String transNum, String traceNo)
    {
        // Only delegates to the superclass, so any query behaviour comes from BaseProtocol.
        super.sendQueryResult(transNum, traceNo);
    }
    
    /**
     * 通知商户支付结果回调PayChannel
     * @param payChannel 结果信息体
     */
    @Override
    public void notifyPayChannel(PayChannel payChannel)
    {
        // With no callback set, the result is dropped without an error.
        if (callback != null)
        {
            callback.onAction(payChannel);
        }
    }
}
