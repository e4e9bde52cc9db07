/*
 * Handles a password change and a delayed session check for its view. submitOrder sends the old,
 * new and confirmation passwords and, on success, stores the returned user in UserSession. start
 * stamps a time-based token into requestToken and posts verifyRequest two seconds later; reset
 * clears the token, so a pending check started before it does nothing. verifyRequest compares the
 * token before the request and again in the callback, and on a valid reply stores the session user
 * and tells the view the check passed.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.api3.ChangePasswordRequest;
import com.ixtero.sdk.api3.SessionRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.session.UserSession;

public class OrderPresenter2 extends BasePresenter<OrderPresenter2.OrderView> {

    public interface OrderView {

        void showLoading();

        void onSubmitSuccess();

        void onSubmitFailed(String message);

        void onCheckPassed();

        void onCheckFailed(String message);

        void onReset();
    }

    /**
     * Token of the current session check; empty after reset, and only a check carrying an equal
     * token reaches the view.
     */
    public String requestToken;

    public OrderPresenter2(OrderView view) {
        super(view);
    }

    public void reset() {
        requestToken = "";
        if (mView != null) {
            mView.onReset();
        }
    }

    public void start() {
        // The token is held in a final local, so the delayed runnable checks the value set by this
        // call, not whatever requestToken holds later.
        final String token = String.valueOf(System.currentTimeMillis());
        requestToken = token;
        CallbackDispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifyRequest(token);
            }
        }, 2 * 1000L);
    }

    public void submitOrder(final String oldPassword,
                            final String newPassword,
                            final String confirmPassword) {
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<ChangePasswordRequest>() {
            @Override
            public ChangePasswordRequest run() {
                return new ChangePasswordRequest().requestChangePassword(oldPassword, newPassword, confirmPassword);
            }
        }, new AsyncTaskHelper.ResultCallback<ChangePasswordRequest>() {
            @Override
            public void onResult(ChangePasswordRequest response) {
                if (response.isSuccess()) {
                    // The user info is stored before the view is told, so UserSession already
                    // holds the new user when onSubmitSuccess runs.
                    UserSession.setUserInfo(response.getUserInfo());
                    mView.onSubmitSuccess();
                } else {
                    mView.onSubmitFailed(response.getMsg());
                }
            }
        });
    }

    public final void verifyRequest(final String token) {
        // A reset or a newer start makes this request stale
        if (!token.equals(requestToken)) {
            return;
        }
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SessionRequest>() {
            @Override
            public SessionRequest run() {
                return new SessionRequest().requestSession();
            }
        }, new AsyncTaskHelper.ResultCallback<SessionRequest>() {
            @Override
            public void onResult(SessionRequest result) {
                // Checked again because a reset or a newer start may have replaced the token while
                // the request ran; a stale reply is dropped silently.
                if (!token.equals(requestToken) || mView == null) {
                    return;
                }
                if (result == null || !result.isSuccess() || result.getUserInfo() == null) {
                    // The fixed message is used only when there is no reply at all; any reply,
                    // even a successful one lacking user info, reports its own message.
                    String message = "数据异常，请稍后重试";
                    if (result != null) {
                        message = result.getMsg();
                    }
                    mView.onCheckFailed(message);
                } else {
                    UserSession.setUserInfo(result.getUserInfo());
                    mView.onCheckPassed();
                }
            }
        });
    }
}
