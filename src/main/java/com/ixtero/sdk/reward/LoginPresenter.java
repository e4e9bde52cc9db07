/*
 * Logs a user in by running an SMS verify request with the account and password through
 * AsyncTaskHelper, showing loading first, then reporting either the returned user info or the
 * reply message to the view.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.api3.SmsVerifyRequest;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {

    public interface LoginView {

        void showLoading();

        void onLoginSuccess(UserInfo userInfo);

        void onLoginFailed(String message);
    }

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void login(final String account, final String password) {
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SmsVerifyRequest>() {
            @Override
            public SmsVerifyRequest run() {
                return new SmsVerifyRequest().requestSmsVerify(account, password);
            }
        }, new AsyncTaskHelper.ResultCallback<SmsVerifyRequest>() {
            @Override
            public void onResult(SmsVerifyRequest result) {
                // A successful reply without user info still counts as a failure, so
                // onLoginSuccess always receives a non-null user.
                if (!result.isSuccess() || result.getUserInfo() == null) {
                    mView.onLoginFailed(result.getMsg());
                } else {
                    mView.onLoginSuccess(result.getUserInfo());
                }
            }
        });
    }
}
