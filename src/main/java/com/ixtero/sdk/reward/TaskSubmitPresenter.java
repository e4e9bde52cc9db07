/*
 * Verifies a token through AsyncTaskHelper after showing loading, then passes the reply message to
 * the view's success or error display depending on the reply's success flag.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.api3.TokenVerifyRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class TaskSubmitPresenter extends BasePresenter<TaskSubmitPresenter.TaskSubmitView> {

    public interface TaskSubmitView {

        void showLoading();

        void showSuccess(String message);

        void showError(String message);
    }

    public TaskSubmitPresenter(TaskSubmitView view) {
        super(view);
    }

    public void submit() {
        mView.showLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<TokenVerifyRequest>() {
            @Override
            public TokenVerifyRequest run() {
                return new TokenVerifyRequest().requestTokenVerify();
            }
        }, new AsyncTaskHelper.ResultCallback<TokenVerifyRequest>() {
            @Override
            public void onResult(TokenVerifyRequest response) {
                // Like the reward presenters, this checks for a detached view before calling it.
                if (mView == null) {
                    return;
                }
                // Both branches show the reply's message, so the text the view displays comes from
                // the server whether the reply succeeded or not.
                if (response.isSuccess()) {
                    mView.showSuccess(response.getMsg());
                } else {
                    mView.showError(response.getMsg());
                }
            }
        });
    }
}
