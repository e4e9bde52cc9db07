/*
 * Drives an account view through two asynchronous lookups. In each one, the task body runs a
 * request, and the callback either shows the returned sub-account data or moves the view to a
 * failure state. Both callbacks follow the same pattern: a toast appears only when a result object
 * exists, and the view's failure method runs for a null result as well as for an unsuccessful one.
 * Creating the presenter also fires a background list refresh, and nothing reads its result.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.SubAccountRequest;
import com.ixtero.sdk.api3.SubAccountRequest2;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;

/**
 * 账号切换管理
 */
public class AccountSwitchPresenter extends BasePresenter<AccountSwitchPresenter.AccountView> {
    public AccountSwitchPresenter(AccountView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        // The refresh is fire-and-forget; neither lookup below waits for it or uses its data.
        AccountRefreshHelper helper = new AccountRefreshHelper();
        helper.refreshAccount();
    }

    public void fetchSubAccount(final String userId) {
        mView.hideLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SubAccountRequest2>() {
            @Override
            public SubAccountRequest2 run() {
                return new SubAccountRequest2().fetchSubAccount(userId);
            }
        }, new AsyncTaskHelper.ResultCallback<SubAccountRequest2>() {
            @Override
            public void onResult(SubAccountRequest2 result) {
                // A null result skips the toast but still reaches showLoadFailed, so the view is
                // moved out of its waiting state either way.
                if (result == null || !result.isSuccess()) {
                    if (result != null) {
                        ToastUtil.show("" + result.getMessage());
                    }
                    mView.showLoadFailed();
                } else {
                    mView.showSubAccount(result.getSubAccount());
                }
            }
        });
    }

    /**
     * Loading is shown before the task starts, and failure is reported through showError rather
     * than showLoadFailed.
     */
    public void fetchAccountInfo(final String nickname) {
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SubAccountRequest>() {
            @Override
            public SubAccountRequest run() {
                return new SubAccountRequest().setNickname(nickname);
            }
        }, new AsyncTaskHelper.ResultCallback<SubAccountRequest>() {
            @Override
            public void onResult(SubAccountRequest result) {
                if (result == null || !result.isSuccess()) {
                    if (result != null) {
                        ToastUtil.show("" + result.getMessage());
                    }
                    mView.showError();
                } else {
                    mView.showAccountInfo(result.getSubAccount());
                }
            }
        });
    }

    public interface AccountView {
        public void showLoading();

        public void hideLoading();

        public void showLoadFailed();

        public void showError();

        public void showSubAccount(SubAccountInfo subAccountInfo);

        public void showAccountInfo(SubAccountInfo subAccountInfo);
    }
}
