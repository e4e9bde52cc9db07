package com.ixtero.sdk.pay;

import com.alipay.sdk.app.PayTask;
import com.torvovio.core.activity.AliPaySDKActivity;

import java.util.Map;

/** Runs the Alipay SDK payment (blocking, so on its own thread) and posts its result map to the activity (what 1). */
public class OrderPayTask implements Runnable {
    private final AliPaySDKActivity activity;
    private final String orderInfo;

    public OrderPayTask(AliPaySDKActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // payV2 blocks until the Alipay flow ends, so run must not be called on the main thread.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        // The result map goes back as obj of message 1 on the activity's handler.
        activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
