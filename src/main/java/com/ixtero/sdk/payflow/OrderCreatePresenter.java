/*
 * Creates a pay order from the logged-in session and the current PayLauncher pay info on the
 * background side, then reports the outcome to an OrderCreateView. startPayment posts background
 * message 16 after 300 ms. The background handler queues a show-loading message, builds the order,
 * queues a hide-loading message, stores the order id in PayLauncher, and posts 35 with the request
 * or 36 with the result code and message. handleUiMessage turns those codes into view calls. Each
 * method redeclares the message codes as locals, so the values must stay equal across all of them.
 */
package com.ixtero.sdk.payflow;

import android.os.Message;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.sdk.api3.PayOrderRequest;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.session.UserSession;

import java.util.UUID;

public class OrderCreatePresenter extends BaseWorkerPresenter<OrderCreatePresenter.OrderCreateView> {

    public OrderCreatePresenter(OrderCreateView view) {
        super(view);
    }

    public void startPayment() {
        final int MSG_REQUEST_PAY = 16;
        // The 300 ms delay defers the work, and handling it as a background message keeps
        // buildOrderRequest off the UI thread.
        sendEmptyBackgroundMessageDelayed(MSG_REQUEST_PAY, 300L);
    }


    /**
     * Reads all inputs from the global session and PayLauncher state at call time, so it reflects
     * whatever pay info is current when the background message runs.
     */
    public final PayOrderRequest buildOrderRequest() {
        // 全局session
        String userId = UserSession.getUserId();
        String sessionToken = UserSession.getSessionToken();

        // 请求参数
        long appId = SdkFacade.getAppId();
        int payType = PayLauncher.getPayType();
        int ipashuaAlias = PayLauncher.getPayIndex();
        int money = PayLauncher.getPayInfo().getMoney();
        double discountmoney = PayLauncher.getPayInfo().getDiscountmoney();
        // The amount text uses the discount when it is positive, otherwise the plain money. For
        // example, money 600 with discount 0 gives "600", and discount 6 gives "6.0" because a
        // double is concatenated.
        String discountMoney = discountmoney > 0 ? discountmoney + "" : money + "";
        // Pay index 1 reuses the order id from the pay info. Any other index generates a random
        // UUID, so each call produces a different id.
        String orderId = ipashuaAlias == 1 ? PayLauncher.getPayInfo().getOrderId() : UUID.randomUUID().toString();
        String coupon = PayLauncher.getPayInfo().getCoupon();
        String serverId = PayLauncher.getPayInfo().getServerId();
        String serverName = PayLauncher.getPayInfo().getServerName();
        String roleId = PayLauncher.getPayInfo().getRoleId();
        String roleName = PayLauncher.getPayInfo().getRoleName();
        String roleLevel = PayLauncher.getPayInfo().getRoleLevel();
        String ext = PayLauncher.getPayInfo().getExt();
        String currency = PayLauncher.getPayInfo().getCurrency();

        PayOrderRequest request = new PayOrderRequest();
        // Arguments are positional and must follow requestPayOrder's parameter order exactly;
        // several neighbouring ones are Strings, so a swap would still compile.
        return request.requestPayOrder(sessionToken, appId, payType, ipashuaAlias, money, coupon, orderId, serverId, roleId,
                roleName, ext, userId, serverName, roleLevel,
                currency, discountMoney);
    }

    @Override
    public void handleBackgroundMessage(Message message) {
        super.handleBackgroundMessage(message);
        final int MSG_REQUEST_PAY = 16;
        switch (message.what) {
            case MSG_REQUEST_PAY:
                // 显示loading
                final int MSG_SHOW_LOADING = 32;
                sendEmptyUiMessage(MSG_SHOW_LOADING);
                // 获取订单信息
                PayOrderRequest payOrderRequest = buildOrderRequest();
                // 隐藏loading
                final int MSG_HIDE_LOADING = 34;
                sendEmptyUiMessage(MSG_HIDE_LOADING);
                // The order id is stored before the success check, so it is recorded even when the
                // request failed.
                PayLauncher.setOrderNo(payOrderRequest.getOrderId());

                if (payOrderRequest.isSuccess()) {
                    final int MSG_PAY_ORDER_REQUEST_SUCCESS = 35;
                    Message msg = obtainUiMessage();
                    msg.what = MSG_PAY_ORDER_REQUEST_SUCCESS;
                    msg.obj = payOrderRequest;
                    msg.sendToTarget();
                } else {
                    final int MSG_PAY_ORDER_REQUEST_FAILED = 36;
                    Message msg = obtainUiMessage();
                    msg.what = MSG_PAY_ORDER_REQUEST_FAILED;
                    // arg1 carries the numeric result code and obj the server message for the UI
                    // side.
                    msg.arg1 = payOrderRequest.getResultCode();
                    msg.obj = payOrderRequest.getMessage();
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
        final int MSG_PAY_ORDER_REQUEST_SUCCESS = 35;
        final int MSG_PAY_ORDER_REQUEST_FAILED = 36;
        switch (message.what) {
            case MSG_SHOW_LOADING:
                mView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                mView.hideLoading();
                break;
            case MSG_PAY_ORDER_REQUEST_SUCCESS:
                mView.showOrder((PayOrderRequest) message.obj);
                break;
            case MSG_PAY_ORDER_REQUEST_FAILED:
                String errorMsg = "下单失败";
                // The fallback "下单失败" is used when the message is missing or not a String.
                if (message.obj != null && message.obj instanceof String) {
                    errorMsg = (String) message.obj;
                }
                mView.showError(message.arg1, errorMsg);
                break;
        }
    }

    /**
     * Callbacks are invoked from handleUiMessage, on the UI side of the presenter's handlers.
     */
    public interface OrderCreateView {
        void showLoading();

        void hideLoading();

        void showOrder(PayOrderRequest requestPayOrder);

        void showError(int arg1, String objS);
    }
}
