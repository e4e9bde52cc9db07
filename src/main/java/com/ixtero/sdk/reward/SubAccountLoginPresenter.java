/*
 * Resets the sub-account password in the background after showing a loading dialog. The callback
 * reports a successful result as login success; otherwise it toasts the server message and reports
 * login failure.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.ResetPasswordRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class SubAccountLoginPresenter extends BasePresenter<SubAccountLoginPresenter.SubAccountLoginView> {
    public SubAccountLoginPresenter(SubAccountLoginView view) {
        super(view);
    }

    public void resetPassword(final String password) {
        mView.showLoadingDialog();

        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<ResetPasswordRequest>() {
            @Override
            public ResetPasswordRequest run() {
                return new ResetPasswordRequest().resetPassword(password);
            }
        }, new AsyncTaskHelper.ResultCallback<ResetPasswordRequest>() {
            @Override
            public void onResult(ResetPasswordRequest result) {
                // The view's login callbacks are reused for the reset, so the screen treats a
                // successful reset as a completed login.
                if (result.isSuccess()) {
                    mView.onLoginSuccess();
                } else {
                    ToastUtil.show(result.getMessage());
                    mView.onLoginFailed();
                }
            }
        });
    }

    public interface SubAccountLoginView {
        public void showLoadingDialog();

        public void onLoginSuccess();

        public void onLoginFailed();
    }
}
