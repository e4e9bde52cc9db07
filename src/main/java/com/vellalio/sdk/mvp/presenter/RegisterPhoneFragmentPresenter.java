/*
 * Drives the first step of phone registration: the user enters a phone number, requests an SMS
 * code, types a six-character code and ticks the agreement box. The number and code are then
 * stored in the static Constants.PHONE and Constants.VERIFY, and the password-setting fragment is
 * opened to finish the flow. Code requests go through a RegisterPhonePresenter, and on success a
 * 60-second countdown runs on the send button; its subscription is kept in mDisposable. Text
 * watchers keep the send button enabled only for a valid number, and the next button only for a
 * valid number plus the code.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RegisterPhoneFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    private EditText mEtPhone, mValidCodeEt;
    private TextView mPhoneLoginBtn;
    /**
     * Countdown length in seconds. It is also the number of ticks taken from the interval and the
     * first label shown.
     */
    private final int SEND_TIME = 60;
    /**
     * Holds the running countdown so it can be stopped when it reaches zero or when onDestroy
     * runs; null until the first successful code request.
     */
    private Disposable mDisposable;
    private Fragment mFragment;
    private CheckBox phoneRegisterCB;


    private RegisterPhonePresenter mPhonePresenter;

    /**
     * show fragment
     *
     * @param fragment
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Both are null-checked because onDestroy can come before the presenter exists or before
        // any code was sent.
        if (mPhonePresenter != null) {
            mPhonePresenter.detachView();
        }
        if(mDisposable!=null){
            mDisposable.dispose();
        }
    }

    /**
     * activity result data
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK ticks the agreement box. When the state changes,
        // setChecked fires the checkbox listener, which updates the box background and the next
        // button.
        if (resultCode == Activity.RESULT_OK) {
            phoneRegisterCB.setChecked(true);
        }
    }

    /**
     * init widget
     *
     * @param view
     */
    private void initView(Fragment fragment, View view) {
        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_phone_register_et_phone"));
        mValidCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_phone_register_et_verifyCode"));
        mPhoneLoginBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_phone_register_btn_login"));
        phoneRegisterCB = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_phone_register_cb"));

        final TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_tv_phone_register_sendsms"));

        final TextView skipLogin=view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_register_btn_to_login"));
        skipLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the clicked view's context to Activity, so the layout must be inflated
                // with an Activity context.
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");

            }
        });




        phoneRegisterCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "vellalio_image_login_select"));
                }else {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "vellalio_image_login_noselect"));
                }
                mPhoneLoginBtn.setEnabled(nextEnable());
            }
        });



        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone text gates both buttons: the send button needs only a valid number,
                // while the next button also needs the code.
                sendSmsBtn.setEnabled(phoneEnable());
                mPhoneLoginBtn.setEnabled(nextEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mValidCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhoneLoginBtn.setEnabled(nextEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is tested here rather than in nextEnable, so the button can be
                // enabled with the box unticked; the click is then refused with a toast.
                if(!phoneRegisterCB.isChecked()){
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // These statics carry the trimmed number and code to
                // RegisterSettingPasswordFragmentPresenter, which sends them with the password
                // when registering.
                Constants.PHONE = mEtPhone.getText().toString().trim();
                Constants.VERIFY = mValidCodeEt.getText().toString().trim();
                ViewManager.startFragmentAddToBack(fragment, "com.vellalio.sdk.ui.RegisterSettingPasswordFragment");
            }
        }));

        /**
         * send request of verify code
         */
        RxView.clicks(sendSmsBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // throttleFirst passes at most one click per second to this consumer, so
                        // rapid taps send one request. captcha and random are passed as null.
                        sendSms(sendSmsBtn, null, null);

                    }
                });

    }

    private boolean nextEnable() {
        // Example: a number accepted by CheckUtils.isPhone together with code "123456" enables
        // next, while " 12345 " trims to five characters and does not.
        return phoneEnable() && mValidCodeEt.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable() {
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    /**
     * init presenter and attach view
     */
    private void initPresenter() {
        mPhonePresenter = new RegisterPhonePresenter();
        mPhonePresenter.attachView(this);
    }

    /**
     * 发送验证码
     *
     * @param sendSmsBtn
     * @param captcha
     * @param random
     */
    private void sendSms(final TextView sendSmsBtn, String captcha, String random) {
        // The outcome arrives through OnInterfaceCalled. On failure nothing changes, so the send
        // button stays enabled for another try.
        mPhonePresenter.sendSms(mEtPhone.getText().toString(), captcha, random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean sucess) {
                if (sucess) {
                    //开启倒计时
                    final Observable<Long> observaleTime = Observable.just(true).flatMap(new Function<Object, ObservableSource<Long>>() {
                        @Override
                        public ObservableSource<Long> apply(Object o) throws Exception {
                            if (o == null) {
                                return null;
                            }
                            // Runs once on subscription: the button is disabled, greyed and
                            // labelled "60s" before the first tick arrives a second later.
                            RxView.enabled(sendSmsBtn).accept(false);
                            sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(),
                                    MResource.getIdByName(getContext(), "color", "vellalio_color_gray99")));
                            RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                            // interval emits 0, 1, 2, ... once per second on the io scheduler.
                            // take(SEND_TIME) stops after 60 values, and the map turns tick n into
                            // 60 - (n + 1). The labels therefore run 59s, 58s, ... 1s, and the
                            // 60th tick yields 0.
                            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new Function<Long, Long>() {
                                @Override
                                public Long apply(Long aLong) throws Exception {
                                    return SEND_TIME - (aLong + 1);
                                }
                            });
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
                    // Runs on the main thread because of observeOn, so it may touch the button. It
                    // returns early once the fragment has lost its activity, leaving detached
                    // screens untouched.
                    Consumer<Long> timeConsumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (getContext() == null) return;
                            // Zero marks the end: the subscription is disposed, the colour
                            // selector restored, the button re-enabled and its label reset to the
                            // send-code text. Any exception in this block is only printed.
                            if (aLong == 0) {
                                try {
                                    if (mDisposable != null) {
                                        mDisposable.dispose();
                                    }
                                    if (getContext() == null) return;
                                    sendSmsBtn.setTextColor(getContext().getResources().getColorStateList(
                                            MResource.getIdByName(getContext(), "color", "vellalio_drawable_count_bg_selector")));
                                    RxView.enabled(sendSmsBtn).accept(true);
                                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(),
                                        MResource.getIdByName(getContext(), "color", "vellalio_color_gray99")));
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");
                            }
                        }
                    };
                    // The disposable is kept in the field so both the zero tick and onDestroy can
                    // stop the timer.
                    mDisposable = observaleTime.subscribe(timeConsumer);
                }
            }
        });
    }

    @Override
    public void showLoading(String tip) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        // getActivity() is null once detached; this, getContext and close assume an attached
        // fragment.
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        // Returning the activity lets the countdown consumer detect a detached fragment from a
        // null result.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        mFragment.getActivity().finish();
    }
}
