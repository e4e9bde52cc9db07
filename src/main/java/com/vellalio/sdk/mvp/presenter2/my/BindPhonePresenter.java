/*
 * Sends the SMS code for binding a phone, then binds the phone with that code. Each is one request
 * that reports its outcome through a toast and an optional boolean callback. Both requests carry
 * the user token, a fixed type of "1" and a channel id. That id comes from HumeSDK or, when
 * HumeSDK has none, from DeviceManager.agentid. Results are handled on the Android main thread.
 */
package com.vellalio.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqBindPhone;
import com.vellalio.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends BasePresenter {


    /**
     * 绑定/更换绑定-发送短信验证码
     *
     * @param mobile  手机号
     * @param captcha 图形验证码
     * @param random  图形验证码随机数
     */
    public void sendSms(String mobile, String captcha, String random, OnInterfaceCalled call) {
        ReqSendBindOrChangeBindSms reqBean = new ReqSendBindOrChangeBindSms();
        reqBean.phone = mobile;
        reqBean.token = UserManager.getInstance().getToken(getView().getContext());
        reqBean.type = "1";
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqBean.channel_id = DeviceManager.agentid;
        } else {
            // A non-empty channel must parse as an int, or Integer.parseInt throws before the
            // request is made.
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().sendBindOrChangeBindSms(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // On success a fixed toast is shown, loading is hidden and the callback
                        // gets true. On failure the message passed to onFail is shown and the
                        // callback gets false. A null callback is skipped in both cases.
                        getView().showToast("短信已发送");
                        getView().hideLoading();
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

    /**
     * Binds the phone using the code sent by sendSms. Unlike sendSms, it also sends the username
     * and shows the loading indicator before the request.
     */
    public void bindPhone(String phone, String smsCode, OnInterfaceCalled call) {
        getView().showLoading();
        ReqBindPhone bindPhone = new ReqBindPhone();
        bindPhone.phone = phone;
        bindPhone.code = smsCode;
        bindPhone.type = "1";
        bindPhone.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        bindPhone.token = UserManager.getInstance().getToken(getView().getContext());
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            bindPhone.channel_id = DeviceManager.agentid;
        } else {
            bindPhone.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().bindPhone(bindPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The toast and hideLoading both come before call.onCall(true), so the
                        // callback runs with the loading state already cleared.
                        getView().showToast("绑定成功");
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The failure path toasts the message given to onFail, then reports false
                        // through the callback, if there is one.
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }
}
