/*
 * Tells the server to end the current session by sending the stored token and the channel id. It
 * then reports only success or failure to the callback on the main thread.
 */
package com.vellalio.sdk.mvp.presenter2.account;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.Iface.ILogoutPresenter;
import com.vellalio.sdk.service.net.req.ReqToken;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter implements ILogoutPresenter {

    /**
     * call is invoked without a null check, so it must be non-null. The response body is ignored,
     * and no local user data is cleared here.
     */
    @Override
    public void logout(Context context, OnInterfaceCalled call) {
        ReqToken req = new ReqToken();
        req.token = UserManager.getInstance().getToken(context);
        //渠道id 加上，工具这个token上传。
        if(TextUtils.isEmpty(HumeSDK.getChannel(context))){
            req.channel_id = DeviceManager.agentid;
        }else{
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        ServiceApi2.getInstance().logout(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        call.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        call.onCall(false);
                    }
                });


    }
}
