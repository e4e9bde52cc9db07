/*
 * Drives two steps of password recovery by phone. sendSms asks the server to send a code and
 * stores the accounts it returns. checkCode submits that code together with a user id and keeps
 * the check token from the reply. Both requests carry the phone, a device id and the channel id,
 * run on an IO thread, and report back on the main thread through an optional OnInterfaceCalled.
 * The check token is written to the static Constants.CHECK_TOKEN, so it is shared state that
 * outlives this presenter.
 */
package com.vellalio.sdk.mvp.presenter2.account;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.account.CheckForgetPasswordEntity;
import com.vellalio.sdk.bean.account.UserListEntity;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqCheckForgetPasswordCode;
import com.vellalio.sdk.service.net.req.ReqSendForgetPasswordSms;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ForgetPasswordPresenter extends BasePresenter {

    public void sendSms(String phone, String captcha, String captchaId,OnInterfaceCalled call) {
        ReqSendForgetPasswordSms reqBean = new ReqSendForgetPasswordSms();
        reqBean.phone = phone;
        reqBean.imeil = Util.getUniquePsuedoID();
        if(TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqBean.channel_id = DeviceManager.agentid;
        }else{
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().sendForgetPasswordSms(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserListEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserListEntity> data) {
                        // The accounts returned for this phone replace the list held by
                        // UserManager before the callback runs, so the callback can already read
                        // them.
                        UserManager.getInstance().setUserList(data.data);
                        getView().showToast("短信已发送");
                        if(null != call){
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the server message is shown and the callback gets false. The
                        // user list stored by an earlier success is left as it was.
                        getView().showToast(msg);
                        getView().hideLoading();
                        if(null != call){
                            call.onCall(false);
                        }
                    }
                });

    }

    /**
     * user_id is sent as the request's userId, alongside the phone, the code, the device id and
     * the channel id.
     */
    public void checkCode(String phone, String code, String user_id, OnInterfaceCalled call) {
        getView().showLoading();
        ReqCheckForgetPasswordCode reqBean = new ReqCheckForgetPasswordCode();
        reqBean.phone = phone;
        reqBean.code = code;
        reqBean.imeil = Util.getUniquePsuedoID();
        reqBean.userId = user_id;
        if(TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqBean.channel_id = DeviceManager.agentid;
        }else{
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().checkForgetPasswordCode(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<CheckForgetPasswordEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckForgetPasswordEntity> data) {
                        // Each successful check overwrites the global CHECK_TOKEN, so the last
                        // verified code wins. The token is stored before the callback fires, so it
                        // is already in place when the caller moves on.
                        Constants.CHECK_TOKEN = data.data.checkToken;
                        getView().hideLoading();

                        if(null != call){
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if(null != call){
                            call.onCall(false);
                        }
                    }
                });

    }
}
