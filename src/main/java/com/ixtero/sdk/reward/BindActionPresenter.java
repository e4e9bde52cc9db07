/*
 * Logs in with a phone number and SMS code in the background, saves the returned user to
 * UserSession, and tells the view of loading, success, failure or reset. startBind stamps
 * requestId with the current milliseconds. performBind and its callback go ahead only while their
 * stamp matches, and reset empties requestId so an in-flight result is ignored.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.api3.SmsLoginRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

public class BindActionPresenter extends BasePresenter<BindActionPresenter.BindActionView> {

    public String requestId;

    public BindActionPresenter(BindActionView view) {
        super(view);
    }

    public void startBind(final String phoneNumber, final String code) {
        requestId = String.valueOf(System.currentTimeMillis());
        performBind(requestId, phoneNumber, code);
    }

    public final void performBind(final String id, final String phoneNumber, final String code) {
        if (!id.equals(requestId)) {
            return;
        }
        // onLoading fires synchronously on the calling thread before the task is queued, and only
        // after the stamp check has passed.
        if (mView != null) {
            mView.onLoading();
        }
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<SmsLoginRequest>() {
            @Override
            public SmsLoginRequest run() {
                // The last two arguments of loginWithSms are always null here.
                return new SmsLoginRequest().loginWithSms(phoneNumber, code, null, null);
            }
        }, new AsyncTaskHelper.ResultCallback<SmsLoginRequest>() {
            @Override
            public void onResult(SmsLoginRequest request) {
                if (!id.equals(requestId)) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                // Success requires a non-null response flagged successful that carries a user. A
                // null response yields onFailed without a toast.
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

    public interface BindActionView {
        void onReset();
        void onFailed();
        void onSucceeded();
        void onLoading();
    }
}
