/*
 * Queries an order on a background worker and turns the answer into LoginView callbacks. login
 * posts the order id as a background message. handleBackgroundMessage then shows progress on the
 * UI thread, waits three seconds and queries the order status. It stores any returned user info in
 * UserSession, announces the change by broadcast, and reports success, need-to-register or failure
 * back on the UI thread.
 */
package com.ixtero.sdk.login;

import android.content.Intent;
import android.os.Message;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.api3.OrderStatusRequest;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.session.UserSession;

public class LoginPresenter extends BaseWorkerPresenter<LoginPresenter.LoginView> {

    public interface LoginView {
        void showLoginProgress();
        void onLoginSuccess(int state, int addictScore, String timeString, String message);
        void onLoginFailure(String message);
        void onNeedRegister();
    }

    public LoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Handles only code 0x10 with a String payload, which login always supplies.
        if (msg.what == 0x10 && msg != null && msg.obj instanceof String) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mView.showLoginProgress();
                }
            });
            try {
                // Blocks the background thread for 3000 ms before the query. An interrupt only
                // prints its trace, and the query still runs.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            final String orderId = (String) msg.obj;
            final OrderStatusRequest request = new OrderStatusRequest().queryOrder(orderId);
            if (request.isSuccess()) {
                UserInfo userInfo = request.getUserInfo();
                // The session is updated only when user info came back, and the broadcast tells
                // listeners the stored user changed.
                if (userInfo != null) {
                    UserSession.setUserInfo(userInfo);
                    BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.USER_INFO_CHANGED"));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response's money value is passed as the addictScore argument.
                        mView.onLoginSuccess(request.getState(), request.getMoney(), request.getTimestring(), request.getMessage());
                    }
                });
            } else if (request.isResponseEmpty()) {
                // An unsuccessful response that is empty is reported as needing registration
                // rather than as a failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onNeedRegister();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onLoginFailure(request.getMessage());
                    }
                });
            }
        }
    }

    public void login(String orderId) {
        Message msg = obtainBackgroundMessage();
        msg.what = 0x10;
        // A null order id is sent as an empty string, so the String check in the handler still
        // passes.
        msg.obj = orderId == null ? "" : orderId;
        msg.sendToTarget();
    }
}
