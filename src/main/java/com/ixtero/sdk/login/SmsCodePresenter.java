/*
 * Requests an SMS verification code and then runs a countdown on the view. sendCode resolves a
 * phone number, either directly or by looking it up with a token, and requestCode passes it to the
 * background worker as a CodeRequest. The background handler calls VerifyCodeRequest and posts a
 * sent or error message to the UI thread. A sent code starts a countdown that re-posts itself with
 * a delay of 1000 until 60 ticks have passed, and the countdown field is shared by those UI
 * messages.
 */
package com.ixtero.sdk.login;

import android.os.Message;
import android.text.TextUtils;

import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.PhoneQueryRequest;
import com.ixtero.sdk.api3.VerifyCodeRequest;
import com.ixtero.sdk.base.BaseResponsePackage;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.ResourceIds;

/**
 * 短信验证码请求 Presenter
 */
public class SmsCodePresenter extends BaseWorkerPresenter<SmsCodePresenter.SmsCodeView> {

    /**
     * Ticks elapsed since the code was sent. It is reset to 0 on each successful send and raised
     * by one on each countdown message.
     */
    public int countdown;

    public interface SmsCodeView {
        void showProgress();

        void onCodeSent();

        void onCodeRequesting(String phone);

        void showCountdown(int seconds);

        void onCountdownFinished();

        void showError(String message);
    }

    /**
     * Payload carried from requestCode to the background handler.
     */
    public static class CodeRequest {
        public String phone;
        public int codeType;
    }

    public SmsCodePresenter(SmsCodeView view) {
        super(view);
    }

    public void sendCode(String phoneOrToken, String realName, final int codeType) {
        // realName wins when it is a phone number. Otherwise phoneOrToken is used, being the one
        // that matched.
        if (AppUtil.isPhoneNumber(realName) || AppUtil.isPhoneNumber(phoneOrToken)) {
            String phone = AppUtil.isPhoneNumber(realName) ? realName : phoneOrToken;
            requestCode(phone, codeType);
        } else if (!TextUtils.isEmpty(phoneOrToken)) {
            final String token = phoneOrToken;
            AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<PhoneQueryRequest>() {
                @Override
                public PhoneQueryRequest run() {
                    return new PhoneQueryRequest().queryPhone(token);
                }
            }, new AsyncTaskHelper.TaskCallback<PhoneQueryRequest>() {
                @Override
                public void onResult(PhoneQueryRequest response) {
                    if (response.isSuccess()) {
                        String phone = response.getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            requestCode(phone, codeType);
                        } else {
                            // The lookup succeeded but returned no phone, so only a toast is shown
                            // and no code is requested.
                            ToastUtil.show(SdkFacade.getContext().getString(ResourceIds.StringRes.empty_phone_tip));
                        }
                    } else {
                        // Concatenating with "" shows "null" when the message is null.
                        ToastUtil.show("" + response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * onCodeRequesting and showProgress run on the calling thread, before the request is queued.
     */
    public final void requestCode(String phone, int codeType) {
        mView.onCodeRequesting(phone);
        mView.showProgress();
        CodeRequest data = new CodeRequest();
        data.phone = phone;
        data.codeType = codeType;
        Message msg = obtainBackgroundMessage();
        msg.what = 0x11;
        msg.obj = data;
        msg.sendToTarget();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        if (msg.what == 0x11) {
            Object obj = msg.obj;
            if (obj != null && obj instanceof CodeRequest) {
                CodeRequest data = (CodeRequest) obj;
                // Only the phone and code type carry data. The first two arguments are empty
                // strings.
                BaseResponsePackage response = new VerifyCodeRequest().requestVerifyCode("", "", data.phone, data.codeType);
                if (response.isSuccess()) {
                    // 0x20 reports success, and 0x21 carries the error message to the UI thread.
                    sendEmptyUiMessage(0x20);
                } else {
                    Message m = obtainUiMessage();
                    m.what = 0x21;
                    m.obj = response.getMessage();
                    m.sendToTarget();
                }
            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 0x20:
                mView.onCodeSent();
                // The reset makes the first tick, which is sent immediately, raise countdown to 1
                // and show 59.
                countdown = 0;
                sendEmptyUiMessage(0x22);
                break;
            case 0x21:
                mView.showError((String) msg.obj);
                break;
            case 0x22: {
                countdown++;
                // Ticks 1 to 59 show 59 down to 1 and schedule the next tick. Tick 60 ends the
                // countdown without rescheduling.
                if (countdown < 60) {
                    mView.showCountdown(60 - countdown);
                    sendEmptyUiMessageDelayed(0x22, 1000);
                } else {
                    mView.onCountdownFinished();
                }
                break;
            }
        }
    }
}
