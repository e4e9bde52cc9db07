/*
 * Drives a two-step identity check. checkStatus fetches an item list and passes only when the
 * reply succeeds and ConfigStore already holds id config info. startVerify stamps requestId with
 * the current time and calls submitVerify, which proceeds only when its id equals requestId and
 * sends the id card number, name and two location strings as a login request. A successful login
 * with a user stores that user in UserSession before the view is told; any failure shows the reply
 * message as a toast and then calls onSubmitFailed.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.ItemListRequest;
import com.ixtero.sdk.api3.LoginRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.session.UserSession;

public class VerifyPresenter extends BasePresenter<VerifyPresenter.VerifyView> {

    public interface VerifyView {

        void showCheckLoading();

        void onCheckPassed();

        void onCheckFailed(String message);

        void showSubmitLoading();

        void onSubmitSuccess();

        void onSubmitFailed();
    }

    /**
     * Time-based id of the latest verification; submitVerify compares its id against this value.
     */
    public String requestId;

    public VerifyPresenter(VerifyView view) {
        super(view);
    }

    public void checkStatus() {
        mView.showCheckLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<ItemListRequest>() {
            @Override
            public ItemListRequest run() {
                return new ItemListRequest().fetchList();
            }
        }, new AsyncTaskHelper.ResultCallback<ItemListRequest>() {
            @Override
            public void onResult(ItemListRequest result) {
                // The id config is read from ConfigStore after the fetch, not from the reply; when
                // it is absent, the reply message goes to onCheckFailed even if the reply
                // succeeded.
                if (!result.isSuccess() || ConfigStore.getInstance().getIdConfigInfo() == null) {
                    mView.onCheckFailed(result.getMsg());
                    return;
                }
                mView.onCheckPassed();
            }
        });
    }

    public void startVerify(final String idCardNo, final String idCardName,
                            final String iplong, final String iplat) {
        requestId = String.valueOf(System.currentTimeMillis());
        submitVerify(requestId, idCardNo, idCardName, iplong, iplat);
    }

    public final void submitVerify(final String id, final String idCardNo, final String idCardName,
                                   final String iplong, final String iplat) {
        // Only the latest request may proceed
        if (!id.equals(requestId)) {
            return;
        }
        mView.showSubmitLoading();
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<LoginRequest>() {
            @Override
            public LoginRequest run() {
                // The third login argument is always null on this path.
                return new LoginRequest().login(idCardNo, idCardName, null, iplong, iplat);
            }
        }, new AsyncTaskHelper.ResultCallback<LoginRequest>() {
            @Override
            public void onResult(LoginRequest result) {
                if (!result.isSuccess() || result.getUser() == null) {
                    ToastUtil.show(result.getMsg());
                    mView.onSubmitFailed();
                } else {
                    // The user is stored before onSubmitSuccess, so the session already holds it
                    // when the view reacts.
                    UserSession.setUserInfo(result.getUser());
                    mView.onSubmitSuccess();
                }
            }
        });
    }
}
