/*
 * Fetches the current user's profile and stores it in UserManager, checking the view for null so
 * the request can finish after the view has gone. getUserInfo reports false through the callback
 * at once when no view is attached. Otherwise it requests the data on the io scheduler and handles
 * the result on the main thread.
 */
package com.vellalio.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.my.UserInfoBean;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.service.net.req.ReqUserInfo;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter {
    /**
     * The callback receives true only after the fetched profile has been stored. A null callback
     * is accepted on every path.
     */
    public void getUserInfo(OnInterfaceCalled call) {
        // The view is checked before showing loading, and the lines below need its context,
        // so without a view the callback gets false and nothing is requested.
        if (getView()!= null){
            getView().showLoading();
        } else {
            if (call != null) {
                call.onCall(false);
            }
            return;
        }
        ReqUserInfo bean = new ReqUserInfo();
        bean.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        bean.token = UserManager.getInstance().getToken(getView().getContext());
        // Uses the HumeSDK channel when it is non-empty, otherwise DeviceManager.agentid. A
        // non-numeric channel string makes parseInt throw before the request.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            bean.channel_id = DeviceManager.agentid;
        }else {
            bean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().userInfo(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> baseResponse) {
                        // The profile is saved before the view check, so UserManager is updated
                        // even when the view was detached while the request ran.
                        UserManager.getInstance().setUserInfo(baseResponse.data);
                        // The view is checked again here because it may have been detached between
                        // sending the request and receiving the response.
                        if (getView()!= null){
                            getView().hideLoading();
                        }
                        if (call != null) {
                            call.onCall(true);
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        // When the view is gone, the failure message is not shown, but the
                        // callback still receives false.
                        if (getView()!= null){
                            getView().showToast(message);
                            getView().hideLoading();
                        }
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });

    }


}
