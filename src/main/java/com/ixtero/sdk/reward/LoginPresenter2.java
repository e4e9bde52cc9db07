/*
 * Runs a login off the main thread. login first shows loading, then calls
 * SmsLoginRequest2.smsLogin with the account and password in a background task. The callback
 * reports either the returned user or the response message to LoginView.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.api3.SmsLoginRequest2;

public class LoginPresenter2 extends BasePresenter<LoginPresenter2.LoginView> {

    public LoginPresenter2(LoginView mView) {
        super(mView);
    }

    public void login(final String account, final String password) {
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SmsLoginRequest2>() {
            @Override
            public SmsLoginRequest2 run() {
                SmsLoginRequest2 resp = new SmsLoginRequest2().smsLogin(account, password);
                return resp;
            }
        }, new AsyncTaskHelper.ResultCallback<SmsLoginRequest2>() {
            @Override
            public void onResult(SmsLoginRequest2 result) {
                // Success needs both a successful response and a non-null user; a successful
                // response with no user is reported as an error with the response message.
                if (result.isSuccess() && result.getUser() != null) {
                    mView.onLoginSuccess(result.getUser());
                } else {
                    mView.onLoginError(result.getMessage());
                }
            }
        });
    }

    public interface LoginView {
        void showLoading();

        void onLoginSuccess(UserInfo userInfo);

        void onLoginError(String msg);
    }
}
