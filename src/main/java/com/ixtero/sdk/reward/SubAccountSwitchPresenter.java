/*
 * Lists and switches sub-accounts for a user. The list load fetches sub-account data, and the
 * switch sends a nickname request for the chosen account; each runs in a background task. On a
 * null or unsuccessful result, each toasts the message when one exists and calls its view failure
 * method. On success, the switch echoes the caller's userId and nickname back to the view rather
 * than values from the response.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.NicknameRequest;
import com.ixtero.sdk.api3.SubAccountRequest2;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;

/**
 * 切换子账号逻辑类
 */
public class SubAccountSwitchPresenter extends BasePresenter<SubAccountSwitchPresenter.SubAccountSwitchView> {
    public SubAccountSwitchPresenter(SubAccountSwitchView view) {
        super(view);
    }

    public void fetchSubAccountList(final String userId) {
        mView.hideLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SubAccountRequest2>() {
            @Override
            public SubAccountRequest2 run() {
                return new SubAccountRequest2().fetchSubAccount(userId);
            }
        }, new AsyncTaskHelper.ResultCallback<SubAccountRequest2>() {
            @Override
            public void onResult(SubAccountRequest2 result) {
                // A null result skips the toast but still reaches showLoadFailed, so the view gets
                // a failure state either way.
                if (result == null || !result.isSuccess()) {
                    if (result != null) {
                        ToastUtil.show("" + result.getMessage());
                    }
                    mView.showLoadFailed();
                } else {
                    mView.showSubAccountInfo(result.getSubAccount());
                }
            }
        });

    }

    public void switchSubAccount(final String userId, final String nickname) {
        // Each completion ends in exactly one of onSwitchSuccess or onSwitchFailed, and both
        // follow this loading call.
        mView.showSwitchLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<NicknameRequest>() {
            @Override
            public NicknameRequest run() {
                return new NicknameRequest().requestNickname(userId, nickname);
            }
        }, new AsyncTaskHelper.ResultCallback<NicknameRequest>() {
            @Override
            public void onResult(NicknameRequest result) {
                if (result == null || !result.isSuccess()) {
                    if (result != null) {
                        ToastUtil.show("" + result.getMessage());
                    }
                    mView.onSwitchFailed();
                } else {
                    mView.onSwitchSuccess(userId, nickname);
                }
            }
        });
    }

    public interface SubAccountSwitchView {
        public void showSwitchLoading();

        public void onSwitchSuccess(String userId, String nickname);

        public void onSwitchFailed();

        public void hideLoading();

        public void showSubAccountInfo(SubAccountInfo subAccountInfo);

        public void showLoadFailed();
    }
}
