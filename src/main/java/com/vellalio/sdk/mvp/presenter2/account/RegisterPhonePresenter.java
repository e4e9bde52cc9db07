/*
 * Handles phone-number registration: it requests a register SMS code, validates the input and
 * submits the registration, then checks real-name verification and whether a certification popup
 * is needed. Each request runs on the IO scheduler and delivers its result on the main thread,
 * where the view is updated through toasts and loading state. After a successful registration the
 * result goes to the global login listener, the token is saved, and isRealName is chained, whose
 * callback hides loading and closes the view. popCallback carries the isRealName callback from the
 * verification check to the popup check so notifyPopDone can release it once.
 */
package com.vellalio.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.account.LoginPopupBean;
import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.entity.RealNameEntity;
import com.vellalio.sdk.listener.LoginResult;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.service.net.req.ReqIsVerified;
import com.vellalio.sdk.service.net.req.ReqSendSms;
import com.vellalio.sdk.service.net.req.ReqUserRegister;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.ui.FloatView;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.DialogUtil;
import com.vellalio.sdk.util.MResource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterPhonePresenter extends BasePresenter {

    /**
     * Holds the isRealName callback while the popup check is in flight; it is set only when the
     * user is not verified and is cleared by notifyPopDone.
     */
    private OnInterfaceCalled popCallback;


    /**
     * Asks the server to send an SMS code for the "register" action to the given mobile number,
     * then shows a toast and reports true or false to call when it is non-null.
     */
    public void sendSms(String mobile, String captcha, String random, final OnInterfaceCalled call) {
        ReqSendSms reqBean = new ReqSendSms();
        reqBean.action = "register";
        reqBean.mobile = mobile;
        // The channel id comes from HumeSDK when it returns a non-empty value, parsed as an
        // integer (for example "1024" gives 1024); otherwise DeviceManager.agentid is used. Every
        // request in this file picks its channel id the same way.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            reqBean.channel_id = DeviceManager.agentid;
        } else {
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().sendSms(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        getView().showToast("短信已发送");

                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        getView().showToast(msg);
                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }


    public void register(final String username, String password, String smsCode) {
        // Validation runs before any network call; each failed check shows a localized message
        // looked up by resource name and returns before loading is shown.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "vellalio_string_phone_or_validcode_not_null")));
            return;
        }
        if (!CheckUtils.isPhone(username)) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "vellalio_string_error_phone")));
            return;
        }
        // Accepts passwords of 6 to 15 characters inclusive: a 5-character password is rejected
        // and a 15-character one passes.
        if (password.length() < 6 || password.length() > 15) {
            getView().showToast(getView().getContext().getString(MResource.getIdByName(getView().getContext(), "string", "vellalio_string_error_pwd")));
            return;
        }
        // Loading stays visible until a failure or until the real-name check chain calls back.
        getView().showLoading();

        final ReqUserRegister phoneLogin = new ReqUserRegister();
        phoneLogin.username = username;
        phoneLogin.smsCode = smsCode;
        phoneLogin.password = password;
        phoneLogin.type = "mobile";
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            phoneLogin.channel_id = DeviceManager.agentid;
        } else {
            phoneLogin.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().register(phoneLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        final UserEntity entity = response.data;

                        // Success goes to the global login listener, if one is set, with the token
                        // and the sub-account name rather than the phone number.
                        if (SDKManagerPresenter.loginListener != null) {
                            LoginResult result = new LoginResult();
                            result.token = entity.token;
                            result.username = entity.subUsername;
                            SDKManagerPresenter.loginListener.onSuccess(result);
                        }

                        FloatView.getInstance().showFloat();
                        // The token and account details, including the password from the request,
                        // are saved before the real-name check because isLoginRealPop reads the
                        // stored token back from UserManager.
                        UserManager.getInstance().saveToken(getView().getContext(), false
                                , entity.token, entity.username, phoneLogin.password, entity.subUsername, entity.offlinetime);
                        // Hiding loading and closing the view happen only when isRealName's
                        // callback runs, which can be deferred until the popup check finishes.
                        isRealName(entity.token, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                getView().hideLoading();
                                // 登录成功关闭登录页面
                                getView().close();
                            }
                        });

                    }

                    @Override
                    public void onFail(String msg) {
                        if (SDKManagerPresenter.loginListener != null) {
                            // Failures reach the login listener with the fixed code -999 and the
                            // server message.
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                });

    }

    /**
     * 是否已经实名认证
     */
    public void isRealName(String token, final OnInterfaceCalled callback) {
        // Verified users get a toast and the callback at once; otherwise the callback is stored
        // and the same request object is reused for the popup check.
        ReqIsVerified req = new ReqIsVerified();
        req.token = token;
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        }
        ServiceApi2.getInstance().isVerified(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<RealNameEntity> response) {
                        RealNameEntity result = response.data;
                        // Only exactly 1 counts as verified; 0 or any other value goes to the
                        // popup check.
                        if (result.isVerified != 1) {
                            popCallback = callback;
                            isLoginRealPop(req);
                        } else {
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().showToast("登录成功");
                            callback.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A failed check still completes the flow with true, so registration goes
                        // on to close the view even when the verification status is unknown.
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                        callback.onCall(true);
                    }
                });
    }

    /**
     * 是否登录弹窗实名认证
     */
    private void isLoginRealPop(ReqIsVerified req) {
        // Asks whether a certification screen must be opened for this login.
        ServiceApi2.getInstance().isLoginRealPop(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginPopupBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginPopupBean> response) {
                        // Responses that arrive after the view has detached are dropped without
                        // invoking popCallback.
                        if (!isViewAttached()) {
                            return;
                        }

                        // Values above 1 require certification, so a value of 2 opens the
                        // certification fragment, while 0 or 1 release the pending callback
                        // immediately.
                        if (response.data.isLoginPopup > 1) {
                            String token = "";
                            try {
                                // The stored token is URL-encoded here only to check that it is
                                // present; an encoding failure leaves token empty, which takes the
                                // empty-token branch below.
                                token = URLEncoder.encode(UserManager.getInstance().getToken(getView().getContext()), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(token)) {
                                getView().showToast("token 不能为空");
                                notifyPopDone();
                                return;
                            }

                            // This branch does not call notifyPopDone, so popCallback stays set
                            // and the isRealName callback is not invoked here; the view's context
                            // must be an Activity for the cast.
                            ViewManager.startFragment((Activity) getView().getContext(), "com.vellalio.sdk.ui.CertificationFragment");
                        } else {
                            notifyPopDone();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(msg);
                        // A failed popup check still releases the pending callback so the
                        // registration flow can finish.
                        notifyPopDone();
                    }
                });
    }

    /**
     * popCallback is cleared before the callback is invoked, so a stored callback runs at most
     * once even if this method is reached again.
     */
    private void notifyPopDone() {
        OnInterfaceCalled cb = popCallback;
        popCallback = null;
        if (cb != null) {
            cb.onCall(true);
        }
    }

}
