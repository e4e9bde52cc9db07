/*
 * Submits a new password and its confirmation together with a constant check token, a device
 * identifier and a channel id, and shows loading while the request runs. On success or failure it
 * shows a toast, hides loading and reports true or false to the optional callback. Both password
 * values are sent as given, with no local validation.
 */
package com.vellalio.sdk.mvp.presenter2.account;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqReSettingPassword;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingNewPasswordPresenter extends BasePresenter {


    public void reSettingPassword(String password, String rePassword, final OnInterfaceCalled call) {
        // Loading is shown before the request and hidden in both outcomes.
        getView().showLoading();
        ReqReSettingPassword reSettingPassword = new ReqReSettingPassword();
        reSettingPassword.password = password;
        reSettingPassword.rePassword = rePassword;
        reSettingPassword.checkToken = Constants.CHECK_TOKEN;
        reSettingPassword.imeil = Util.getUniquePsuedoID();
        // The channel id is the HumeSDK value parsed as an integer when it is non-empty, otherwise
        // DeviceManager.agentid.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reSettingPassword.channel_id = DeviceManager.agentid;
        } else {
            reSettingPassword.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().resettingPassword(reSettingPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("设置完成");

                        getView().hideLoading();

                        // The callback is optional; a null callback skips the true result.
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);

                        getView().hideLoading();

                        // Failure reports false after the server message is shown, so callers can
                        // tell the two outcomes apart.
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }


}
