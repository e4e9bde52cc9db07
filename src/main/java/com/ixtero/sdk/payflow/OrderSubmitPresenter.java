/*
 * Pays for an order with CoinPayRequest on the background side, then updates the session's coin
 * balance and notifies the view. start() posts background message 16 after 300 ms. The handler
 * queues show-loading, refreshes the session, collects the pay info, sends the request with pay
 * type 1, queues hide-loading, stores the order id, and posts 35 on success or 36 with the code
 * and message. The base receives null as its order request because all data here comes from
 * PayLauncher and UserSession.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;
import android.os.Message;

import com.ixtero.sdk.api3.CoinPayRequest;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.session.UserSession;

public class OrderSubmitPresenter extends PayPresenter<OrderSubmitPresenter.OrderSubmitView> {

    public OrderSubmitPresenter(OrderSubmitView payView, Activity activity) {
        // This class never reads payParams, so passing null leaves nothing here dependent on it.
        super(payView, activity, null);
    }

    @Override
    public void start() {
        final int MSG_REQUEST_PAY = 16;
        sendEmptyBackgroundMessageDelayed(MSG_REQUEST_PAY, 300L);
    }

    @Override
    public void handleBackgroundMessage(Message message) {
        super.handleBackgroundMessage(message);
        final int MSG_REQUEST_PAY = 16;
        switch (message.what) {
            case MSG_REQUEST_PAY:
                final int MSG_SHOW_LOADING = 32;
                sendEmptyUiMessage(MSG_SHOW_LOADING);

                // 全局session
                UserSession.getUserId();
                UserSession.getSessionToken();
                // The session refresh runs before any request parameters are read.
                UserSession.refreshSession();

                // 请求参数
                long appId = SdkFacade.getAppId();
                int money = PayLauncher.getPayInfo().getMoney();
                String orderId = PayLauncher.getPayInfo().getOrderId();
                String serverId = PayLauncher.getPayInfo().getServerId();
                String serverName = PayLauncher.getPayInfo().getServerName();
                String roleId = PayLauncher.getPayInfo().getRoleId();
                String roleName = PayLauncher.getPayInfo().getRoleName();
                String roleLevel = PayLauncher.getPayInfo().getRoleLevel();
                String ext = PayLauncher.getPayInfo().getExt();
                String currency = PayLauncher.getPayInfo().getCurrency();
                String coupon = PayLauncher.getPayInfo().getCoupon();
                double discountmoney = PayLauncher.getPayInfo().getDiscountmoney();
                // The amount text follows the same rule as order creation: discount 2.5 on money
                // 600 gives "2.5", and discount 0 gives "600".
                String discountMoney = discountmoney > 0 ? discountmoney + "" : money + "";

                // The pay type is always 1 for this request, unlike order creation, which reads it
                // from PayLauncher.
                int payType = 1;

                CoinPayRequest orderRequest = new CoinPayRequest();
                // The order id comes from the pay info unchanged; no UUID is generated here.
                orderRequest = orderRequest.requestCoinPay(appId, payType, money, orderId, serverId, roleId, roleName, ext, serverName,
                        roleLevel, currency, coupon, discountMoney);

                final int MSG_HIDE_LOADING = 34;
                sendEmptyUiMessage(MSG_HIDE_LOADING);
                // As in order creation, the id is stored whether or not the request succeeded.
                PayLauncher.setOrderNo(orderRequest.getOrderId());

                if (orderRequest.isSuccess()) {
                    // 更新用户币值
                    UserSession.getUserInfo().setCoin(orderRequest.getCoin());
                    final int MSG_PAY_SUCCESS = 35;
                    Message msg = obtainUiMessage();
                    msg.what = MSG_PAY_SUCCESS;
                    msg.sendToTarget();
                } else {
                    final int MSG_PAY_ERROR = 36;
                    Message msg = obtainUiMessage();
                    msg.what = MSG_PAY_ERROR;
                    msg.arg1 = orderRequest.getResultCode();
                    msg.obj = orderRequest.getMessage();
                    msg.sendToTarget();
                }
                break;
        }
    }

    @Override
    public void handleUiMessage(Message message) {
        super.handleUiMessage(message);
        final int MSG_SHOW_LOADING = 32;
        final int MSG_HIDE_LOADING = 34;
        final int MSG_PAY_SUCCESS = 35;
        final int MSG_PAY_ERROR = 36;
        switch (message.what) {
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_PAY_SUCCESS:
                mView.onPaySuccess();
                break;
            case MSG_PAY_ERROR:
                // "支付失败" is the fallback when the server message is missing or not a String.
                String errorMsg = "支付失败";
                if (message.obj != null && message.obj instanceof String) {
                    errorMsg = (String) message.obj;
                }
                mView.onPayError(message.arg1, errorMsg);
                break;
        }
    }


    /**
     * Adds a numeric error-code callback to the PayView callbacks, for coin-payment errors.
     */
    public interface OrderSubmitView extends PayPresenter.PayView {
        void onPayError(int errorCode, String errorMsg);
    }

}
