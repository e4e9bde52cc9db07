/*
 * Presenter for the phone rebinding flow. Each public method fills a request bean with the stored
 * token, a channel id and its own fields, sends it through ServiceApi2 on the io scheduler, and
 * reports the outcome on the main thread as a toast, a loading-indicator change and an
 * OnInterfaceCalled boolean. The methods share one piece of state, the static
 * Constants.CHECK_TOKEN: checkUnbindPhoneCode stores the token the server returns, and unbindPhone
 * sends it, so the check has to succeed before unbindPhone is called. Each method needs an
 * attached view, because it reads getView().getContext() while building its request.
 */
package com.vellalio.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.my.CheckUnbindPhoneBean;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqCheckUnbindPhoneCode;
import com.vellalio.sdk.service.net.req.ReqSendBindOrChangeBindSms;
import com.vellalio.sdk.service.net.req.ReqUnbindPhone;
import com.vellalio.sdk.service.net.req.ReqUnbindPhoneCode;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RebindPhonePresenter extends BasePresenter {
    /**
     * Sends the unbind-code request, built from the stored username, token and channel id. On
     * success it shows a fixed toast and passes true to the callback; on failure it shows the
     * server's message and passes false.
     */
    public void unbindPhoneCode(String captsha, String random, OnInterfaceCalled call) {
        getView().showLoading();
        ReqUnbindPhoneCode reqUnbindPhoneCode = new ReqUnbindPhoneCode();
        reqUnbindPhoneCode.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        reqUnbindPhoneCode.token = UserManager.getInstance().getToken(getView().getContext());
        // The channel comes from HumeSDK when that returns a non-empty string, otherwise from
        // DeviceManager.agentid. A non-numeric channel string makes Integer.parseInt throw
        // NumberFormatException here, before any request is made.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqUnbindPhoneCode.channel_id = DeviceManager.agentid;
        }else {
            reqUnbindPhoneCode.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }

        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and
        // observeOn(mainThread) brings the callbacks back, so the view calls below run on the UI
        // thread.
        ServiceApi2.getInstance().unbindPhoneCode(reqUnbindPhoneCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("短信已发送");
                        getView().hideLoading();
                        // A null callback is allowed; the result is then reported only through the
                        // toast.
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
     * Sends the given phone number with the token, the fixed type value and the channel id. Unlike
     * the other requests in this class, it carries no username.
     */
    public void sendSms(String phone, String captsha, String random, OnInterfaceCalled call) {
        ReqSendBindOrChangeBindSms bean = new ReqSendBindOrChangeBindSms();
        bean.phone = phone;
        bean.token = UserManager.getInstance().getToken(getView().getContext());
        bean.type = "2";
        // Same channel rule as in unbindPhoneCode: the HumeSDK value is parsed when present,
        // otherwise agentid is used.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        }else {
            bean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().sendBindOrChangeBindSms(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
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
     * Verifies the code entered by the user. On success it keeps the checkToken from the response
     * in the static Constants.CHECK_TOKEN, where unbindPhone reads it; no success toast is shown,
     * and only the callback gets true.
     */
    public void checkUnbindPhoneCode(String code, OnInterfaceCalled call) {
        getView().showLoading();
        ReqCheckUnbindPhoneCode bean = new ReqCheckUnbindPhoneCode();
        bean.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        bean.token = UserManager.getInstance().getToken(getView().getContext());
        bean.code = code;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        }else {
            bean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().checkUnbindPhone(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckUnbindPhoneBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckUnbindPhoneBean> response) {
                        // Overwrites any token from an earlier check, so a later unbindPhone sends
                        // the token from the most recent successful check.
                        Constants.CHECK_TOKEN = response.data.checkToken;

                        // The loading indicator is hidden only after the token is stored, so the
                        // callback's true always means CHECK_TOKEN already holds the new value.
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
     * Performs the rebind with the code and mobile number passed in, plus the checkToken saved by
     * checkUnbindPhoneCode. If no check has succeeded yet, whatever Constants.CHECK_TOKEN
     * currently holds is sent.
     */
    public void unbindPhone(String code, String mobile, OnInterfaceCalled call) {
        getView().showLoading();
        ReqUnbindPhone bean = new ReqUnbindPhone();
        bean.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        bean.token = UserManager.getInstance().getToken(getView().getContext());
        bean.code = code;
        bean.phone = mobile;
        // The token is read at request time, not when the check finished, so a check that
        // completes in between changes what is sent.
        bean.checkToken = Constants.CHECK_TOKEN;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        }else {
            bean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().unbindPhone(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("换绑成功");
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
}
