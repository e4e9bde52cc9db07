/*
 * Drives a forgot-password screen: it wires the phone, code and account views of a fragment, sends
 * an SMS code through a ForgetPasswordPresenter, runs a 60-second countdown on the send button,
 * and checks the code before opening the new-password screen. It acts as both the fragment's
 * presenter and the view of the inner presenter, so toasts, context and close route back to the
 * fragment's activity. The chosen account lives in userNumberEntity and defaultPosition, which are
 * written by the SMS success path and both account popups and read by the reset button.
 * onCreateView must run before any other call, and onDestroy detaches the inner presenter and
 * stops the countdown.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.bean.account.UserListEntity;
import com.vellalio.sdk.bean.account.UserNumberEntity;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.ForgetPasswordPresenter;
import com.vellalio.sdk.ui.PopupWindowName;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Attaches itself to the inner presenter in initPresenter, so the IUserView methods below are what
 * that presenter calls back into.
 */
public class ForgetPasswordFragmentPresenter implements IForgetPasswordFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private EditText mEtPhone;
    private EditText mVerifyCodeEt;
    private TextView mNextBtn;
    /**
     * Created in initPresenter; stays null until onCreateView has run, so onDestroy and every
     * click handler rely on that order.
     */
    private ForgetPasswordPresenter mForgetPasswordPresenter;

    /**
     * 用于计时秒表
     */
    private Disposable mDisposable;

    /*
     * 发送验证码间隔60秒
     */
    private final int SEND_TIME = 60;
    /**
     * Made visible by userAccount only when the stored user list holds more than one account;
     * clicking it reopens the account popup.
     */
    private TextView accountBtn;//当前账号
    /**
     * Account whose password is reset; set by userAccount after a successful send or by either
     * popup callback, and read by the reset button for its id.
     */
    private UserNumberEntity userNumberEntity;
    /**
     * Index into the stored user list; kept in step with userNumberEntity by the popup callbacks
     * and pulled back to 0 by userAccount when it runs past the list.
     */
    private int defaultPosition=0;//默认选择第一个


    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // Views and listeners are bound before the inner presenter exists, but no listener can
        // fire until this method returns.
        initView(fragment,view);
        initPresenter();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onDestroy() {
        // Assumes onCreateView ran; otherwise mForgetPasswordPresenter is still null here.
        mForgetPasswordPresenter.detachView();
        // mDisposable is only assigned after a successful send, hence the check; disposing stops
        // the timer so the consumer no longer updates the button.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void initView(final Fragment fragment, View view) {
        // Every view id is resolved by resource name at runtime through MResource rather than by
        // generated constants.
        mEtPhone = (EditText) view.findViewById(MResource.getIdByName(view.getContext(),"id", "vellalio_id_forget_password_et_phone"));
        mVerifyCodeEt = (EditText) view.findViewById(MResource.getIdByName(view.getContext(),"id", "vellalio_id_forget_password_et_vaildcode"));
        mNextBtn = (TextView) view.findViewById(MResource.getIdByName(view.getContext(),"id", "vellalio_id_forget_password_btn_login"));
        accountBtn = (TextView) view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_new_password_account"));
        // Final so the anonymous listeners and the countdown can capture it.
        final TextView sendSmsBtn = (TextView) view.findViewById(MResource.getIdByName(view.getContext(),"id", "vellalio_id_tv_forget_password_sendsms"));
        TextView skipLogin = (TextView) view.findViewById(MResource.getIdByName(view.getContext(),"id", "vellalio_id_forget_password_btn_to_login"));
        //跳到登录页面
        skipLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");
            }
        });
        //判断手机号
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-evaluates both buttons: sending needs only a valid phone,
                // resetting also needs a six-character code.
                sendSmsBtn.setEnabled(phoneEnable());
                mNextBtn.setEnabled(bindPhoneEnable());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //输入六位验证码
        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the code affects only the reset button; the send button depends on the
                // phone alone.
                mNextBtn.setEnabled(bindPhoneEnable());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //重置密码
        mNextBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userNumberEntity is set only after a successful SMS send, so the code check
                // is skipped until a code has been sent.
                if (userNumberEntity == null) {
                    return;
                }
                // Phone and code are trimmed here, and the result arrives through the
                // OnInterfaceCalled callback rather than a return value.
                mForgetPasswordPresenter.checkCode(mEtPhone.getText().toString().trim(), mVerifyCodeEt.getText().toString().trim(), userNumberEntity.id, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        //验证码验证成功进入设置新密码页面
                        if (isSucess){
                            // getContext returns the fragment's activity, which is cast for
                            // ViewManager.
                            ViewManager.startFragment((Activity) getContext(), "com.vellalio.sdk.ui.SettingNewPasswordFragment");
                        }
                    }
                });
            }
        }));
        //发送验证码
        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No captcha or random value is supplied from this button.
                sendSms(sendSmsBtn, null, null);
            }
        }));
        //切换账号
        accountBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read from UserManager at click time, so it reflects whatever the
                // last fetch stored.
                final List<UserNumberEntity> userEntity = UserManager.getInstance().getUserList().userEntity;
                PopupWindowName popupWindowName = new PopupWindowName(getContext());
                popupWindowName.load(userEntity, defaultPosition, new PopupWindowName.Callback() {
                    @Override
                    public void callback(UserNumberEntity entity, int position) {
                        defaultPosition=position;
                        userNumberEntity=entity;
                        // The label is taken from the list at the new position, matching the
                        // entity just chosen.
                        accountBtn.setText(userEntity.get(defaultPosition).username);
                    }
                });
                popupWindowName.showAsDropDown(accountBtn, -20, 20);
            }
        }));
    }

    /**
     * 重置密码模块
     */
    private boolean bindPhoneEnable() {
        // Example: a valid phone with " 123456 " gives true after trimming, while "12345" gives
        // false.
        return phoneEnable() && mVerifyCodeEt.getText().toString().trim().length() == 6;
    }

    /**
     * 判断手机号合法性
     */
    private boolean phoneEnable() {
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    private void initPresenter() {
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        mForgetPasswordPresenter.attachView(this);
    }

    /**
     * 发送验证码，需要判断用户绑定的账号。多个账号进行选择。
     */
    private void sendSms(final TextView sendSmsBtn, String captcha, String random) {
        // The phone text is passed without trimming, together with the optional captcha and random
        // values.
        mForgetPasswordPresenter.sendSms(mEtPhone.getText().toString(), captcha, random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                //验证码发送成功，绑定数据
                if (isSucess) {
                    // Runs first so userNumberEntity is set before the user can press the reset
                    // button.
                    userAccount();

                    // Chain: a single item triggers setup of the button, then a one-second
                    // interval on the io scheduler counts down; observeOn moves each value to the
                    // main thread so the consumer may touch views.
                    Observable<Long> observableTime = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object o) throws Exception {
                                    if (o == null) {
                                        return null;
                                    }
                                    // Disables and greys the button and shows the full 60s before
                                    // the first tick arrives a second later.
                                    RxView.enabled(sendSmsBtn).accept(false);
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(),MResource.getIdByName(getContext(), "color", "vellalio_color_gray99")));
                                    RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                                    //每秒发射一次，共60次，转换为剩余秒数
                                    return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME)
                                            .map(new Function<Long, Long>() {
                                                @Override
                                                public Long apply(Long aLong) throws Exception {
                                                    // Converts tick index to seconds left: tick 0 gives
                                                    // 59, tick 59 gives 0, and take(SEND_TIME) ends the
                                                    // stream after that last value.
                                                    return SEND_TIME - (aLong + 1);
                                                }
                                            });
                                }
                            }).observeOn(AndroidSchedulers.mainThread());
                    Consumer<Long> timeConsumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Zero is the final value, so this branch restores the selector
                            // colour, enables the button and restores its send label.
                            if (aLong == 0) {
                                sendSmsBtn.setTextColor(getContext().getResources().getColorStateList(MResource.getIdByName(getContext(), "color", "vellalio_drawable_count_bg_selector")));
                                RxView.enabled(sendSmsBtn).accept(true);
                                RxTextView.text(sendSmsBtn).accept("发送验证码");
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(),MResource.getIdByName(getContext(), "color", "vellalio_color_gray99")));
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");
                            }
                        }
                    };
                    // Kept so onDestroy can dispose the running countdown.
                    mDisposable = observableTime.subscribe(timeConsumer);
                }
            }
        });
    }

    /**
     * 当前用户账号列表
     */
    private void userAccount(){
        final UserListEntity userList = UserManager.getInstance().getUserList();
        // The last chosen account (the first by default) is the target for the reset until the
        // user picks another from the popup.
        if (defaultPosition >= userList.userEntity.size()) {
            // Example: the list shrank from three entries to two while defaultPosition was 2, so
            // the selection falls back to the first account.
            defaultPosition = 0;
        }
        userNumberEntity = userList.userEntity.get(defaultPosition);
        // With several accounts the user must confirm which one to reset, so the button is shown
        // and the popup opens automatically.
        if (userList.userEntity.size() > 1) {
            accountBtn.setVisibility(View.VISIBLE);
            accountBtn.setText(userList.userEntity.get(defaultPosition).username);
            // Posted 300 ms later on the current thread's looper, after the button has been shown
            // and labelled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopupWindowName popupWindowName = new PopupWindowName(getContext());
                    popupWindowName.load(userList.userEntity, defaultPosition, new PopupWindowName.Callback() {
                        @Override
                        public void callback(UserNumberEntity entity, int position) {
                            defaultPosition=position;
                            userNumberEntity=entity;
                            accountBtn.setText(userList.userEntity.get(defaultPosition).username);
                        }
                    });
                    popupWindowName.showAsDropDown(accountBtn, -20, 20);
                }
            }, 300);
        } else {
            // With one account the range check has left the index at 0, so this is the only entry.
            userNumberEntity=userList.userEntity.get(0);
        }
    }

    /**
     * Loading and error callbacks from the inner presenter have no effect on this screen; only
     * toasts and close reach the user.
     */
    @Override
    public void showLoading(String text) {
        
    }

    @Override
    public void showLoading() {
        
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        // Uses the fragment's activity as the context for the toast.
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        // Returns null if the fragment is not attached to an activity, as Fragment.getActivity
        // does.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole hosting activity, not just this fragment.
        mFragment.getActivity().finish();
    }
}
