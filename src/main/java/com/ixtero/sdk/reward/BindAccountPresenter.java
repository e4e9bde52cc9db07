/*
 * Binds a phone account. The view shows progress, and a background task runs the phone login
 * request with the code, ticket and uid. The callback then either saves the returned user and
 * reports success with the phone and uid, or toasts the server message and reports failure.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.account.UserStore;
import com.ixtero.sdk.api3.PhoneLoginRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

/**
 * 绑定账号页面逻辑
 */
public class BindAccountPresenter extends BasePresenter<BindAccountPresenter.BindAccountView> {
    public BindAccountPresenter(BindAccountView view) {
        super(view);
    }

    public void bindAccount(final String phone, final String code, final String ticket, final String uid) {
        mView.showBindLoading();

        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<PhoneLoginRequest>() {
            @Override
            public PhoneLoginRequest run() {
                return new PhoneLoginRequest().login(code, ticket, uid);
            }
        }, new AsyncTaskHelper.ResultCallback<PhoneLoginRequest>() {
            @Override
            public void onResult(PhoneLoginRequest result) {
                // Success needs both the success flag and a user object; a successful response
                // without a user takes the failure branch, so nothing is saved.
                if (result.isSuccess() && result.getUser() != null) {
                    UserStore.saveUser(result.getUser());
                    mView.onBindSuccess(phone, uid);
                } else {
                    ToastUtil.show(result.getMessage());
                    mView.onBindFailed();
                }
            }
        });
    }

    public interface BindAccountView {
        public void showBindLoading();

        public void onBindSuccess(String phone, String uid);

        public void onBindFailed();
    }
}
