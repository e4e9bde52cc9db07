/*
 * Sends a change-password request built from a key, mobile number and code in the background and
 * reports start, success or failure to the view. It stores the returned user info in UserSession
 * when present. Each call runs on its own, with no request stamp.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.api3.ChangePasswordRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class RedeemPresenter extends BasePresenter<RedeemPresenter.RedeemView> {


    public RedeemPresenter(RedeemView view) {
        super(view);
    }

    public void submitRedeem(final String key, final String mobile, final String code) {
        // Invoked before the task is queued, so mView must be non-null here.
        mView.onRedeemStarted();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<ChangePasswordRequest>() {
            @Override
            public ChangePasswordRequest run() {
                return new ChangePasswordRequest().requestChangePassword(key, mobile, code);
            }
        }, new AsyncTaskHelper.ResultCallback<ChangePasswordRequest>() {
            @Override
            public void onResult(ChangePasswordRequest request) {
                // Success is reported whether or not user info came back; only the session update
                // depends on it.
                if (request.isSuccess()) {
                    if (request.getUserInfo() != null) {
                        UserSession.saveUser(request.getUserInfo());
                    }
                    mView.onRedeemSucceeded();
                } else {
                    mView.onRedeemFailed(request.getMessage());
                }
            }
        });
    }

    public interface RedeemView {
        void onRedeemFailed(String message);
        void onRedeemStarted();
        void onRedeemSucceeded();
    }
}
