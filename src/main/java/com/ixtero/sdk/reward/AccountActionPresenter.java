/*
 * Runs a one-click login for a user id and ticket off the main thread, saves the returned user to
 * UserSession on success, and reports loading, success, failure or reset to the attached view.
 * Each start stamps requestId with the current time in milliseconds. The background task and its
 * callback carry that stamp and drop their work once requestId has changed, so only the latest
 * start reaches the view, and nothing does after reset.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.api3.OneClickLoginRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class AccountActionPresenter extends BasePresenter<AccountActionPresenter.AccountActionView> {

    public String requestId;

    public AccountActionPresenter(AccountActionView view) {
        super(view);
    }

    public void startAction(final String userId, final String ticket) {
        requestId = String.valueOf(System.currentTimeMillis());
        performAction(requestId, userId, ticket);
    }

    /**
     * Precondition: id must be non-null, because it is the receiver of equals. A call whose id is
     * not the current requestId does nothing.
     */
    public final void performAction(final String id, final String userId, final String ticket) {
        if (!id.equals(requestId)) {
            return;
        }
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<OneClickLoginRequest>() {
            @Override
            public OneClickLoginRequest run() {
                return new OneClickLoginRequest().requestOneClickLogin(userId, ticket);
            }
        }, new AsyncTaskHelper.StartableCallback<OneClickLoginRequest>() {
            @Override
            public void onStart() {
                // onLoading comes through the helper's start callback. Unlike the result path, it
                // is not gated by requestId.
                if (mView == null) {
                    return;
                }
                mView.onLoading();
            }

            @Override
            public void onResult(OneClickLoginRequest request) {
                // Checked again after the network call. If startAction ran again, or reset set
                // requestId to an empty string, the stale result is dropped: stamp "1000" against
                // current "" returns here.
                if (!id.equals(requestId)) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                // Success needs a response, a success flag and a user. A failed response shows its
                // message before onFailed; a null response goes to onFailed with no toast.
                if (request != null && request.isSuccess() && request.getUser() != null) {
                    UserSession.saveUser(request.getUser());
                    mView.onSucceeded();
                } else {
                    if (request != null) {
                        showToast(request.getMessage());
                    }
                    mView.onFailed();
                }
            }
        });
    }

    public void reset() {
        requestId = "";
        if (mView != null) {
            mView.onReset();
        }
    }

    public interface AccountActionView {
        void onReset();
        void onFailed();
        void onSucceeded();
        void onLoading();
    }
}
