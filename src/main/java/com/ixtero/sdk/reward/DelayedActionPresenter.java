/*
 * Performs a token login from an app id, device id and remote id, either at once or 2000 ms later,
 * saving the user on success and reporting results to the view. Each schedule or post sets
 * requestId to a millisecond stamp. The delayed runnable, performAction and the result callback
 * each compare their captured stamp with it, so a newer call or a reset cancels earlier pending
 * work at whatever stage it has reached. A view that implements RetryActionView also gets a
 * loading signal when the task starts.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.api3.TokenLoginRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.CallbackDispatcher;

public class DelayedActionPresenter extends BasePresenter<DelayedActionPresenter.ActionView> {

    public String requestId;

    public DelayedActionPresenter(ActionView view) {
        super(view);
    }

    public void scheduleAction(String appId, String deviceId, String remoteId) {
        requestId = String.valueOf(System.currentTimeMillis());
        performAction(requestId, appId, deviceId, remoteId);
    }

    public void postAction(final String appId, final String deviceId, final String remoteId) {
        requestId = String.valueOf(System.currentTimeMillis());
        // The stamp is captured before posting, so the runnable checks this call's stamp rather
        // than whatever requestId holds 2000 ms later. For example, post at stamp "5000" and reset
        // at 1 s: the runnable's "5000" no longer matches "" and nothing runs.
        final String id = requestId;
        CallbackDispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                runAction(DelayedActionPresenter.this, id, appId, deviceId, remoteId);
            }
        }, 2000L);
    }

    public static void runAction(DelayedActionPresenter presenter, String id, String appId, String deviceId, String remoteId) {
        presenter.performAction(id, appId, deviceId, remoteId);
    }

    public final void performAction(final String id, final String appId, final String deviceId, final String remoteId) {
        if (!id.equals(requestId)) {
            return;
        }

        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<TokenLoginRequest>() {
            @Override
            public TokenLoginRequest run() {
                return new TokenLoginRequest().tokenLogin(appId, deviceId, remoteId);
            }
        }, new AsyncTaskHelper.StartableCallback<TokenLoginRequest>() {
            @Override
            public void onStart() {
                // instanceof is false for a null view, so no separate null check is needed. A
                // plain ActionView never receives onLoading.
                if (mView instanceof RetryActionView) {
                    ((RetryActionView) mView).onLoading();
                }
            }

            @Override
            public void onResult(TokenLoginRequest request) {
                if (!id.equals(requestId)) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                if (request != null && request.isSuccess() && request.getUser() != null) {
                    UserSession.saveUser(request.getUser());
                    mView.onRequestSucceeded();
                } else {
                    if (request != null) {
                        // A finished, failed response first calls onLoginRequired; the toast and
                        // onRequestFailed still follow, so the view gets both callbacks in that
                        // order.
                        if (request.isFinished()) {
                            mView.onLoginRequired();
                        }
                        showToast(request.getMessage());
                    }
                    mView.onRequestFailed();
                }
            }
        });
    }

    public void reset() {
        requestId = "";
        if (mView != null) {
            mView.onResetRequest();
        }
    }

    public interface ActionView {
        void onResetRequest();
        void onRequestFailed();
        void onRequestSucceeded();
        void onLoginRequired();
    }

    /**
     * Optional extension of ActionView for views that also want the loading signal from onStart.
     */
    public interface RetryActionView extends ActionView {
        void onLoading();
    }
}
