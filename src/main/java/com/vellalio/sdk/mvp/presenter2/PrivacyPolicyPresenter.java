/*
 * Fetches the privacy policy for the current channel and hands it to a callback. It shows the
 * view's loading indicator and sends a request that carries only the channel id. On the main
 * thread it hides the indicator and calls the callback with true and the policy data. On failure
 * it first shows the error message as a toast, then calls the callback with false and that
 * message.
 */
package com.vellalio.sdk.mvp.presenter2;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.PrivacyPolicyBean;
import com.vellalio.sdk.entity.BaseRequset;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacyPolicyPresenter extends BasePresenter {

    public void privacyPolicy(OnInterfaceCalledData call) {
        getView().showLoading();
        // The DeviceManager instance is obtained, and its result left unused, before the channel
        // fallback below reads the static DeviceManager.agentid.
        DeviceManager.getInstance(getView().getContext());

        BaseRequset reqBean = new BaseRequset();
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqBean.channel_id = DeviceManager.agentid;
        } else {
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().privacyPolicy(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PrivacyPolicyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PrivacyPolicyBean> data) {
                        getView().hideLoading();
                        if (null != call) {
                            // No toast is shown on success; the caller receives the policy bean
                            // itself and decides how to display it.
                            call.onCall(true,data.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        getView().hideLoading();
                        if (null != call) {
                            call.onCall(false,msg);
                        }
                    }
                });

    }
}
