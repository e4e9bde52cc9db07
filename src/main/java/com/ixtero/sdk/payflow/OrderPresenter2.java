/*
 * Places a coin-recharge order with the server for the payment held by PayLauncher. start() posts
 * background message 16 after 300 ms. The background handler shows loading, gathers session and
 * pay info, sends a CoinRechargeRequest, hides loading and stores the returned order number. On
 * success it updates the user's bind coin and posts UI message 35. Otherwise it posts 36 with the
 * result code and server message, and the UI handler forwards these to OrderView.
 */
package com.ixtero.sdk.payflow;

import android.app.Activity;
import android.os.Message;

import com.ixtero.sdk.api3.CoinRechargeRequest;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.session.UserSession;

public class OrderPresenter2 extends PayPresenter<OrderPresenter2.OrderView> {
    public OrderPresenter2(final OrderView view, final Activity activity) {
        // No PayOrderRequest is passed, because every order field is read from UserSession,
        // SdkFacade and PayLauncher instead.
        super(view, activity, null);
    }

    @Override
    public void start() {
        sendEmptyBackgroundMessageDelayed(16, 300);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 16) {
            sendEmptyUiMessage(32);

            final String account = UserSession.getAccount();
            final String role = UserSession.getRoleName();
            final String roleId = UserSession.getRoleId();
            final long appId = SdkFacade.getAppId();
            final int money = PayLauncher.getPayInfo().getMoney();

            final String orderId = PayLauncher.getPayInfo().getOrderId();
            final String serverId = PayLauncher.getPayInfo().getServerId();
            final String serverName = PayLauncher.getPayInfo().getServerName();
            final String payRoleId = PayLauncher.getPayInfo().getRoleId();
            final String payRoleLevel = PayLauncher.getPayInfo().getRoleLevel();
            final String payRoleName = PayLauncher.getPayInfo().getRoleName();

            final String ext = PayLauncher.getPayInfo().getExt();

            final String mCurrency = PayLauncher.getPayInfo().getCurrency();
            final String mCoupon = PayLauncher.getPayInfo().getCoupon();


            String payParam = "";
            // A positive discounted amount is sent as payParam in place of the integer money.
            // Example: a discount of 9.9 gives "9.9", while a discount of 0 with money 10 gives
            // "10".
            final double moneyDouble = PayLauncher.getPayInfo().getDiscountmoney();
            if (moneyDouble > 0) {
                payParam = moneyDouble + "";
            } else {
                payParam = money + "";
            }

            // requestCoinRecharge returns with its result already filled in, which is why the call
            // sits on the worker thread.
            CoinRechargeRequest coinRechargeRequest = new CoinRechargeRequest()
                    .requestCoinRecharge(appId,
                            1, money, orderId, serverId, payRoleId, payRoleName, ext, serverName, payRoleLevel, mCurrency, mCoupon, payParam);
            sendEmptyUiMessage(34);

            // The returned order number is stored before success is checked, so it is set on
            // failure as well.
            PayLauncher.setOrderNo(coinRechargeRequest.getOrderId());

            if (coinRechargeRequest.isSuccess()) {
                final String bindCoin = coinRechargeRequest.getBindCoin();
                UserSession.getUserInfo().setBindCoin(bindCoin);

                Message resultMsg = obtainUiMessage();
                resultMsg.what = 35;
                resultMsg.sendToTarget();
            } else {
                Message resultMsg = obtainUiMessage();
                resultMsg.what = 36;
                // arg1 carries the server result code and obj its message; both reach onPayError
                // through UI message 36.
                resultMsg.arg1 = coinRechargeRequest.getResultCode();
                resultMsg.obj = coinRechargeRequest.getMessage();
                resultMsg.sendToTarget();
            }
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
                // If the server message is null or not a String, the default failure text is used
                // with the error code.
                int errorCode = msg.arg1;
                Object strMsg = msg.obj;
                String message = "支付失败";
                if (msg.obj != null && strMsg instanceof String) {
                    message = (String) strMsg;
                }
                mView.onPayError(errorCode, message);
                break;

            case 35:
                mView.onPaySuccess();
                break;
        }
    }


    /**
     * Adds to PayView an error callback that carries the server result code.
     */
    public interface OrderView extends PayView {
        void onPayError(int errorCode, String msg);
    }
}
