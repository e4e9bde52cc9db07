/*
 * Reports app information to the server once, with only the channel id in the request. It is fire
 * and forget: it uses the passed Context instead of a view, shows no loading indicator, and
 * ignores both the reply and any failure. Callers learn nothing about the outcome.
 */
package com.vellalio.sdk.mvp.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqSubmitAppInfo;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubmitAppInfoPresenter extends BasePresenter {

    public void submitAppInfo(Context context) {
        ReqSubmitAppInfo reqBean = new ReqSubmitAppInfo();
        // A non-empty HumeSDK channel is parsed as an int; otherwise the static
        // DeviceManager.agentid is sent.
        if(TextUtils.isEmpty(HumeSDK.getChannel(context))){
            reqBean.channel_id = DeviceManager.agentid;
        }else{
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        ServiceApi2.getInstance().submitAppInfo(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {

                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });

    }
}
