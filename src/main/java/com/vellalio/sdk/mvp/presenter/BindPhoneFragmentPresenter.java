/*
 * Runs a bind-phone screen where the user enters a phone number, requests an SMS code, types the
 * code and binds, or skips. Text watchers keep the send and bind buttons enabled only while the
 * inputs pass validation. Three presenters do the remote work: BindPhonePresenter sends the code
 * and binds, UserPresenter checks real-name status after binding or skipping, and
 * UserInfoPresenter hides the skip link for users who already have a bound mobile. A successful
 * SMS request starts a 60-second countdown on the send button, and its subscription is kept in
 * mDisposable and disposed on bind success or close.
 */
package com.vellalio.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.IBindPhoneFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.UserPresenter;
import com.vellalio.sdk.mvp.presenter2.my.BindPhonePresenter;
import com.vellalio.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.DialogUtil;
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

public class BindPhoneFragmentPresenter implements IBindPhoneFragmentPresenter, IViewContract.IUserView {

    private EditText mEtPhone;
    private Fragment mFragment;
    /**
     * Countdown length in seconds, and also the number of ticks taken from the interval.
     */
    private final int SEND_TIME = 60;

    private EditText mVerifyCodeEt;
    private TextView mBindPhoneBindBtn;
    private ImageView mcaptchaImageView;
    private UserInfoPresenter userInfoPresenter;
    private BindPhonePresenter mBindPhonePresenter;
    private UserPresenter mUserPresenter;
    private TextView skipTv;
    /**
     * Subscription of the running SMS countdown, null until the first successful send.
     */
    private Disposable mDisposable;

    @Override
    public void onCreateView(Fragment fragment, View parentView, Bundle savedInstanceState) {
        this.mFragment = fragment;
        initView(fragment, parentView);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Assumes onCreateView already ran, since all three presenters are created there.
        mBindPhonePresenter.detachView();
        mUserPresenter.detachView();
        userInfoPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    private void initView(final Fragment fragment, View view) {
        // Ids are resolved through the view's own context, so these lookups do not depend on the
        // fragment being attached.
        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_bind_phone_et_phone"));
        mVerifyCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_bind_phone_et_verifyCode"));
        mBindPhoneBindBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_bind_phone_btn"));
        mcaptchaImageView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_captcha"));
        mBindPhoneBindBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_bind_phone_btn"));
        final TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_tv_bind_phone_sendsms"));
        skipTv = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_bind_phone_skip"));
        // Skipping does not bind. It still runs the real-name query and closes the activity from
        // its callback, whatever the success flag.
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查询实名认证接口
                mUserPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        DialogUtil.hideLoading();
                        close();
                    }
                });
            }
        });

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both buttons are re-evaluated on each phone edit, because the bind button also
                // requires a valid phone.
                sendSmsBtn.setEnabled(phoneEnable());
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Bind sends the trimmed phone and code. On success it stops the countdown so the
        // countdown no longer updates the button, then runs the real-name check. The activity is
        // not closed here.
        mBindPhoneBindBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindPhonePresenter.bindPhone(mEtPhone.getText().toString().trim()
                        , mVerifyCodeEt.getText().toString().trim(), new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                if (isSucess) {
                                    if (mDisposable != null) {
                                        mDisposable.dispose();
                                    }
                                    //查询实名认证
                                    mUserPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                                        @Override
                                        public void onCall(boolean isSucess) {
                                            DialogUtil.hideLoading();
                                        }
                                    });
                                }
                            }
                        });
            }
        }));

        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both captcha arguments are null, so the SMS request goes out without a captcha
                // code or image id.
                sendSms(sendSmsBtn, null, null);
            }
        }));
    }

    /**
     * True only when the phone passes CheckUtils.isPhone and the trimmed code has exactly 6
     * characters. For example, a 5-character code keeps binding disabled.
     */
    private boolean bindPhoneEnable() {
        return phoneEnable()
                && mVerifyCodeEt.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable() {
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    /**
     * Creates and attaches all three presenters, then asks for user info. If the user already has
     * a bound mobile, the skip link becomes INVISIBLE, which hides it but keeps its layout space.
     */
    private void initPresenter() {
        this.mBindPhonePresenter = new BindPhonePresenter();
        mBindPhonePresenter.attachView(this);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);

        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        userInfoPresenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    boolean isBind = UserManager.getInstance().getUserInfo().isBindMobile();
                    if (isBind) {
                        skipTv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The countdown starts only after the send request reports success, so a failed request leaves
     * the button unchanged.
     */
    private void sendSms(final TextView sendSmsBtn, String captchaCode, String imageId) {
        mBindPhonePresenter.sendSms(mEtPhone.getText().toString(), captchaCode, imageId, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    // The function below runs synchronously on the callback's thread when
                    // subscribe is called, because observeOn only moves the emissions after it. It
                    // disables and grays the button and shows "60s" before the first tick.
                    Observable<Long> observableTime = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object o) throws Exception {
                                    if (o == null) {
                                        return null;
                                    }
                                    //按钮置灰
                                    RxView.enabled(sendSmsBtn).accept(false);
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(
                                            getContext(), "color", "vellalio_color_gray99")));
                                    String sendSmsBtnTextTemplate = "%ss";
                                    RxTextView.text(sendSmsBtn).accept(String.format(sendSmsBtnTextTemplate, SEND_TIME));
                                    // interval emits 0, 1, 2, … once a second on the io scheduler,
                                    // and take(60) stops after 60 values. The map turns tick n
                                    // into 60 - (n + 1), so the first tick, after one second,
                                    // shows 59, and the sixtieth, after 60 seconds, emits 0.
                                    return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            return SEND_TIME - (aLong + 1);
                                        }
                                    });
                                }
                            }).observeOn(AndroidSchedulers.mainThread());

                    Consumer<Long> timeConsumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Zero is the last value: it restores the selector colour, re-enables
                            // the button and resets the label. Every other value keeps the gray
                            // colour and shows the seconds left.
                            if (aLong == 0) {
                                sendSmsBtn.setTextColor(sendSmsBtn.getContext().getResources().getColorStateList(MResource.getIdByName(
                                        sendSmsBtn.getContext(), "color", "vellalio_drawable_count_bg_selector")));
                                //置回原来的颜色和可点击
                                RxView.enabled(sendSmsBtn).accept(true);
                                RxTextView.text(sendSmsBtn).accept("发送验证码");
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(
                                        sendSmsBtn.getContext(), "color", "vellalio_color_gray99")));
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");
                            }
                        }
                    };
                    // The Disposable is kept so that bind success and close can cancel the
                    // countdown before it reaches zero.
                    mDisposable = observableTime.subscribe(timeConsumer);
                }

            }
        });
    }

    @Override
    public void showLoading(String s) { }

    @Override
    public void showLoading() { }

    @Override
    public void hideLoading() { }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() { }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Disposing first stops the io-driven countdown from updating the button once the activity
        // is finishing.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mFragment.getActivity().finish();
    }
}
