/*
 * Submits a phone login with a key, mobile number and code in the background, then reports start,
 * success, or failure with a message to the view. There is no request stamp, so every submitted
 * call delivers its result.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.api3.PhoneLoginRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class ExchangePresenter extends BasePresenter<ExchangePresenter.ExchangeView> {


    public ExchangePresenter(ExchangeView view) {
        super(view);
    }

    public void submitExchange(final String key, final String mobile, final String code) {
        // Called synchronously before the task is queued, so mView must be non-null when
        // submitExchange runs.
        mView.onExchangeStarted();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<PhoneLoginRequest>() {
            @Override
            public PhoneLoginRequest run() {
                return new PhoneLoginRequest().login(key, mobile, code);
            }
        }, new AsyncTaskHelper.ResultCallback<PhoneLoginRequest>() {
            @Override
            public void onResult(PhoneLoginRequest request) {
                // Success is reported even when the response carries no user; the session is
                // updated only when a user is present.
                if (request.isSuccess()) {
                    if (request.getUser() != null) {
                        UserSession.saveUser(request.getUser());
                    }
                    mView.onExchangeSucceeded();
                } else {
                    mView.onExchangeFailed(request.getMessage());
                }
            }
        });
    }

    public interface ExchangeView {
        void onExchangeFailed(String message);
        void onExchangeStarted();
        void onExchangeSucceeded();
    }
}
