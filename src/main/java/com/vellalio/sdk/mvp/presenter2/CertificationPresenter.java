/*
 * Sends a real-name certification request built from the given name and ID number plus the stored
 * username and token, then reports the outcome to the view and to an optional callback. The
 * request runs on an IO thread and both handlers run on the Android main thread, so they can touch
 * the view directly. A loading indicator is shown first and hidden in either outcome, and only
 * success closes the view.
 */
package com.vellalio.sdk.mvp.presenter2;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqCertification;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CertificationPresenter extends BasePresenter {

    public void certification(String realname, String idcard,OnInterfaceCalled call) {
        getView().showLoading();
        ReqCertification reqBean = new ReqCertification();
        reqBean.realname = realname;
        reqBean.idcard = idcard;
        reqBean.username = UserManager.getInstance().getUsername(getView().getContext(),false);
        reqBean.token = UserManager.getInstance().getToken(getView().getContext());
        // The channel id comes from HumeSDK when it returns a non-empty string, otherwise from
        // DeviceManager.agentid. A non-numeric channel string makes Integer.parseInt throw before
        // any request is sent.
        if(TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))){
            reqBean.channel_id = DeviceManager.agentid;
        }else{
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().certification(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        getView().showToast("认证成功");
                        getView().hideLoading();
                        // The view is closed only here. After a failure it stays open with the
                        // error message shown as a toast.
                        getView().close();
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
