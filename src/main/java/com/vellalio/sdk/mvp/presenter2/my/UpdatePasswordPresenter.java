/*
 * Sends a password change to the server. updatePassword copies the old password, new password and
 * repeated password into a request, together with the stored username, token and channel id, runs
 * the call on the io scheduler and reports back on the main thread. Success shows a fixed toast
 * and failure shows the server's message. In both cases the loading indicator is hidden and the
 * optional callback receives true or false.
 */
package com.vellalio.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqUpdatePassword;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdatePasswordPresenter extends BasePresenter {

    /**
     * The three password strings are sent as given, with no comparison or emptiness check in this
     * method. A view must be attached, since showLoading and the context lookups call getView().
     */
    public void updatePassword(String oldPassword, String password, String rePassword, OnInterfaceCalled call) {
        getView().showLoading();
        ReqUpdatePassword reqUpdatePassword = new ReqUpdatePassword();
        reqUpdatePassword.oldPassword = oldPassword;
        reqUpdatePassword.newPassword = password;
        reqUpdatePassword.rePassword = rePassword;
        reqUpdatePassword.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqUpdatePassword.token = UserManager.getInstance().getToken(getView().getContext());
        // Uses the HumeSDK channel when it is non-empty, otherwise DeviceManager.agentid. A
        // non-numeric channel string makes parseInt throw before the request is sent.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqUpdatePassword.channel_id = DeviceManager.agentid;
        }else {
            reqUpdatePassword.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        // The request runs on the io scheduler, and the callbacks run on the main thread, where
        // the toast and loading calls are made.
        ServiceApi2.getInstance().updatePassword(reqUpdatePassword).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("密码修改完成");
                        getView().hideLoading();
                        // A null callback is skipped, so callers may rely on the toast alone.
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }
}
