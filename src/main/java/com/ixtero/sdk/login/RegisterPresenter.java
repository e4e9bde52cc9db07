/*
 * Submits a real name and an id card number and reports the result to a RegisterView.
 * submitBinding calls IdentityVerifyRequest with no session data. submitLogin, and its alias
 * submitRealName, call RealNameRequest with the current user id and token from UserSession. Both
 * show loading first, run the request through AsyncTaskHelper and end in onSuccess or onFailure.
 */
package com.ixtero.sdk.login;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.sdk.api3.IdentityVerifyRequest;
import com.ixtero.sdk.api3.RealNameRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.session.UserSession;

/**
 * 注册绑定 Presenter
 */
public class RegisterPresenter extends BaseWorkerPresenter<RegisterPresenter.RegisterView> {

    public interface RegisterView {
        void showLoading();
        void onSuccess(String realName, String idCard, int state, String message);
        void onFailure(String message);
    }

    public RegisterPresenter(RegisterView view) {
        super(view);
    }

    /**
     * 提交实名信息（不带用户 token）
     */
    public void submitBinding(final String realName, final String idCard) {
        // showLoading runs on the calling thread, before the task is queued.
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<IdentityVerifyRequest>() {
            @Override
            public IdentityVerifyRequest run() {
                return new IdentityVerifyRequest().verifyIdentity(realName, idCard);
            }
        }, new AsyncTaskHelper.TaskCallback<IdentityVerifyRequest>() {
            @Override
            public void onResult(IdentityVerifyRequest response) {
                if (response.isSuccess()) {
                    // This response supplies no state or tip, so onSuccess receives -1 and null.
                    mView.onSuccess(realName, idCard, -1, null);
                } else {
                    mView.onFailure(response.getMessage());
                }
            }
        });
    }

    /** The real-name page's name for submitLogin. */
    public void submitRealName(String realName, String idCard) {
        submitLogin(realName, idCard);
    }

    /**
     * 提交实名信息（带当前用户的 token 和 userId）
     */
    public void submitLogin(final String realName, final String idCard) {
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RealNameRequest>() {
            @Override
            public RealNameRequest run() {
                // Token and user id are read inside the background task, so they reflect the
                // session when the task runs, not when submitLogin was called.
                String token = UserSession.getToken();
                String userId = UserSession.getUserId();
                return new RealNameRequest().requestRealName(userId, token, realName, idCard);
            }
        }, new AsyncTaskHelper.TaskCallback<RealNameRequest>() {
            @Override
            public void onResult(RealNameRequest response) {
                if (response.isSuccess()) {
                    // Unlike submitBinding, the state and tip here come from the response.
                    mView.onSuccess(realName, idCard, response.getState(), response.getTip());
                } else {
                    mView.onFailure(response.getMessage());
                }
            }
        });
    }
}
