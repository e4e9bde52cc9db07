/*
 * Opens a payment web page. start posts UI message 16, and the handler parses the order's pay data
 * as JSON. It passes the url field and the pay type to the view, or reports failure when no url is
 * found.
 */
package com.ixtero.sdk.reward;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.payflow.PayPresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出网页
 */
public class PayUrlPresenter extends PayPresenter<PayUrlPresenter.PayUrlView> {
    public PayUrlPresenter(PayUrlView view, Activity activity, PayOrderRequest payParams) {
        super(view, activity, payParams);
    }

    @Override
    public void start() {
        sendEmptyUiMessage(16);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 16:
                //打开支付URL
                String payData = payParams.getPayData();
                JSONObject jsonObject = null;
                String url = null;
                // Malformed JSON is only printed, leaving url null. A missing key gives an empty
                // string from optString. Both cases fall through to onPayFailed.
                try {
                    jsonObject = new JSONObject(payData);
                    url = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(url)) {
                    mView.openPayUrl(url, payParams.getPayType());
                }else {
                    mView.onPayFailed("url is null");
                }
                break;
        }
    }


    public static interface PayUrlView extends PayView {
        void openPayUrl(String url, int payWay);
    }
}
