/*
 * Submits a payment order in the background through PayOrderRequest2.createOrder, forwarding every
 * argument unchanged, and reports the outcome to OrderView. The StartableCallback's onStart calls
 * onOrderFinished before the result arrives. onResult then passes the response's amounts and flags
 * to showOrderResult, or passes its message to showOrderError.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.api3.PayOrderRequest2;

public class OrderPresenter3 extends BasePresenter<OrderPresenter3.OrderView> {

    public OrderPresenter3(OrderView mView) {
        super(mView);
    }

    public void submitOrder(int payType, String orderNo, String subject,
                            int matType, final String money, String inviteCode) {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<PayOrderRequest2>() {
            @Override
            public PayOrderRequest2 run() {
                PayOrderRequest2 resp = new PayOrderRequest2()
                        .createOrder(payType, orderNo, subject, matType, money, inviteCode);
                return resp;
            }
        }, new AsyncTaskHelper.StartableCallback<PayOrderRequest2>() {
            @Override
            public void onStart() {
                // This is the only callback here that checks for a missing view; onStart runs
                // before onResult.
                if (mView != null)
                    mView.onOrderFinished();
            }

            @Override
            public void onResult(PayOrderRequest2 result) {
                if (result.isSuccess())
                    mView.showOrderResult(result.getMoney(), result.getTotalMoney(),
                            result.getCouponMoney(), result.getDiscountMoney(),
                            result.getDiscount(), result.isLimited());
                else
                    mView.showOrderError(result.getMessage());
            }
        });
    }

    public interface OrderView {
        void showOrderError(String msg);

        void showOrderResult(String orderNo, String qrCode, String orderId, String code,
                             double money, boolean payment);

        void onOrderFinished();
    }
}
