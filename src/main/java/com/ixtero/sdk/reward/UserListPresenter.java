/*
 * Handles two separate jobs for a user list screen: loading stored users on the worker thread and
 * registering a new account. Loading sends a background message whose handler reads UserStore and
 * hands the list to the view on the UI thread. For registration, startRequest stamps requestId,
 * and doRequest and its callback act only while their stamp matches, so resetRequest or a newer
 * start drops older results.
 */
package com.ixtero.sdk.reward;

import android.os.Message;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.account.UserStore;
import com.ixtero.sdk.api3.RegisterRequest;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;

import java.util.List;

public class UserListPresenter extends BaseWorkerPresenter<UserListPresenter.UserListView> {

    /**
     * Message code for the stored-user load; handleBackgroundMessage acts on no other value.
     */
    public static final int WHAT_LOAD_SESSIONS = 1;
    public String requestId;

    public UserListPresenter(UserListView view) {
        super(view);
    }

    public void loadUsers() {
        sendEmptyBackgroundMessage(WHAT_LOAD_SESSIONS);
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == WHAT_LOAD_SESSIONS) {
            // Runs on the worker thread; only the delivery to the view moves to the UI thread.
            final List<UserInfo> users = UserStore.loadUsers();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view is checked at delivery time, because it can be detached between the
                    // read and the UI-thread run.
                    if (mView == null) {
                        return;
                    }
                    mView.onUserLoaded(users);
                }
            });
        }
    }

    public void resetRequest() {
        requestId = "";
        if (mView != null) {
            mView.onResetRequest();
        }
    }

    public void startRequest(final String username, final String password) {
        requestId = String.valueOf(System.currentTimeMillis());
        doRequest(requestId, username, password);
    }

    public final void doRequest(final String id, final String username, final String password) {
        if (!id.equals(requestId)) {
            return;
        }
        if (mView != null) {
            mView.onLoading();
        }

        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RegisterRequest>() {
            @Override
            public RegisterRequest run() {
                // username and password are sent with the two remaining arguments set to null.
                return new RegisterRequest().register(username, password, null, null);
            }
        }, new AsyncTaskHelper.ResultCallback<RegisterRequest>() {
            @Override
            public void onResult(RegisterRequest request) {
                if (!id.equals(requestId)) {
                    return;
                }
                if (mView == null) {
                    return;
                }
                // A failed response shows its message as a toast before onRequestFailed; a null
                // response skips the toast.
                if (request != null && request.isSuccess() && request.getUser() != null) {
                    UserSession.saveUser(request.getUser());
                    mView.onRequestSucceeded();
                } else {
                    if (request != null) {
                        showToast(request.getMessage());
                    }
                    mView.onRequestFailed();
                }
            }
        });
    }

    public interface UserListView {
        void onResetRequest();
        void onRequestFailed();
        void onUserLoaded(List<UserInfo> users);
        void onRequestSucceeded();
        void onLoading();
    }
}
