/*
 * Runs a two-step phone rebinding screen, switched by the isNext flag. First the current number is
 * shown locked, an SMS code is sent to it and checked through the presenter. On success nextInit
 * unlocks the phone field for a new number. A second code is then sent to that number and
 * submitted together with it. The text watchers recompute whether the confirm button is enabled
 * for the current step. countdown disables the send button for SEND_TIME seconds after each
 * successful send and keeps its subscription in mDisposable so it can be cancelled.
 */
package com.vellalio.sdk.ui.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.sdk.base.BaseFirstFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.presenter2.my.RebindPhonePresenter;
import com.vellalio.sdk.ui.FloatActivity;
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

import java.util.concurrent.TimeUnit;

public class RebindPhoneFragment extends BaseFirstFragment {

    private ImageView backView;
    private EditText rebindPhoneView, verifyView;
    private TextView confirmView,verifyCodeSendView;
    private RebindPhonePresenter presenter;

    /**
     * Length of the resend lockout in seconds; also the number of ticks the countdown emits.
     */
    private final int SEND_TIME = 60;
    /**
     * Subscription of the running countdown, replaced on each successful send and disposed when
     * the step changes or the fragment is destroyed.
     */
    private Disposable mDisposable;
    /**
     * False while the current number is being verified, true once checkUnbindPhoneCode has
     * succeeded and a new number is being bound; every listener branches on it.
     */
    private boolean isNext = false;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_rebind_phone"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initView must run first because initListener attaches to the views it finds; the
        // presenter is only used from click callbacks, so creating it last is enough.
        initView();
        initListener();
        initData();
    }


    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_rebind_phone_back"));
        rebindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_rebind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_rebind_phone_confirm"));

        // Pre-fills the account's current number and locks it, so the first step always targets
        // that number.
        rebindPhoneView.setText(UserManager.getInstance().getUserInfo().userInfo.mobile);
        rebindPhoneView.setEnabled(false);
        confirmView.setText("下一步");
    }


    private void initListener() {

        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In the second step both a six-character code and a valid new number are
                // required; in the first only the code length matters because the number is fixed.
                if (isNext) {
                    confirmView.setEnabled(verifyCodEnable() && phoneEnable());
                }else{
                    confirmView.setEnabled(verifyCodEnable());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rebindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only acts in the second step; the setText in initView also fires this watcher,
                // and with isNext false it leaves the button untouched.
                if (isNext) {
                    confirmView.setEnabled(verifyCodEnable() && phoneEnable());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button sends to the typed new number in the second step and to the
                // account's number in the first.
                if (isNext) {
                    sendBindPhoneCode(verifyCodeSendView);
                } else {
                    sendUnbindPhoneCode(verifyCodeSendView);
                }
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNext){
                    // Second step: submits the code with the new number, then on success
                    // broadcasts the refresh action, leaves the page and clears both fields.
                    presenter.unbindPhone( verifyView.getText().toString().trim(),  rebindPhoneView.getText().toString().trim(),new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSucess) {
                            if (isSucess) {
                                mContext.sendBroadcast(new Intent("com.action.my.refresh"));
                                ((FloatActivity) mContext).goChildFragmentBack();
                                verifyView.setText("");
                                rebindPhoneView.setText("");
                            }
                        }
                    });
                }else {
                    // First step: only the code is checked; success moves the screen to the second
                    // step instead of leaving.
                    presenter.checkUnbindPhoneCode( verifyView.getText().toString().trim(),  new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSucess) {
                            if (isSucess) {
                                nextInit();
                            }
                        }
                    });
                }
            }
        }));
    }

    private void nextInit() {
        // Set before the setText calls below so the watchers they trigger already use the
        // second-step rule.
        isNext = true;
        verifyView.setText("");
        rebindPhoneView.setText("");
        rebindPhoneView.setEnabled(true);
        rebindPhoneView.requestFocus();
        confirmView.setText("确认绑定");
        // Starts disabled because both fields were just emptied.
        confirmView.setEnabled(false);
        verifyCodeSendView.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "vellalio_drawable_count_bg_selector")));
        try {
            // Cancels the first step's countdown so the send button is usable at once for the new
            // number instead of waiting out the remaining seconds.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            RxView.enabled(verifyCodeSendView).accept(true);
            RxTextView.text(verifyCodeSendView).accept("发送验证码");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendUnbindPhoneCode(final TextView sendSmsBtn) {
        // Sends the code for the current number; the countdown starts only when the presenter
        // reports success, so a failed send leaves the button clickable.
        presenter.unbindPhoneCode(null, null, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    countdown(sendSmsBtn);
                }
            }
        });
    }

    private void sendBindPhoneCode(final TextView sendSmsBtn) {
        // Reads the new number at click time, so whatever is typed when the button is pressed
        // receives the code.
        presenter.sendSms(rebindPhoneView.getText().toString().trim(), null, null, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    countdown(sendSmsBtn);
                }
            }
        });
    }

    private void countdown(final TextView sendSmsBtn) {
        // Locks the button and shows "60s" immediately, then counts down once per second; view
        // updates are moved back to the main thread because the interval ticks on the io
        // scheduler.
        io.reactivex.Observable<Long> observableTime = Observable.just(true)
                .flatMap(new Function<Object, ObservableSource<Long>>() {
                             @Override
                             public ObservableSource<Long> apply(Object o) throws Exception {
                                 // The source is Observable.just(true), so this branch is never
                                 // taken.
                                 if (o == null)
                                     return null;
                                 // 发送成功 禁用“发送验证码”的点击事件
                                 RxView.enabled(sendSmsBtn).accept(false);
                                 sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "vellalio_color_gray99")));
                                 RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                                 // interval emits 0, 1, … and take(SEND_TIME) stops after 60
                                 // ticks; the map turns tick n into 60 - (n + 1), so the label
                                 // reads 59s, 58s, … down to 0.
                                 return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                         .take(SEND_TIME)
                                         .map(new Function<Long, Long>() {
                                             @Override
                                             public Long apply(Long aLong) throws Exception {
                                                 return SEND_TIME - (aLong + 1);
                                             }
                                         });
                             }
                         }
                ).observeOn(AndroidSchedulers.mainThread());

        Consumer<Long> timeConsumer = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The final value 0 restores the original colour, re-enables the button and resets
                // its label; every other value just updates the seconds shown.
                if (aLong == 0L) {
                    // 恢复一开始颜色
                    sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "vellalio_drawable_count_bg_selector")));
                    // 倒计时结束 恢复可点击
                    RxView.enabled(sendSmsBtn).accept(true);
                    // 末尾显示
                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                } else {
                    sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "vellalio_color_gray99")));
                    RxTextView.text(sendSmsBtn).accept(aLong + "s");
                }
            }
        };
        // Overwrites any earlier subscription; only the latest one can be disposed later.
        mDisposable = observableTime.subscribe(timeConsumer);
    }

    private boolean verifyCodEnable() {
        // Exactly six characters after trimming; any other length keeps confirm disabled.
        if (verifyView.getText().toString().trim().length() == 6) {
            return true;
        }
        return false;
    }

    private boolean phoneEnable() {
        return CheckUtils.isPhone(rebindPhoneView.getText().toString().trim());
    }

    private void initData() {
        presenter = new RebindPhonePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the countdown stops ticks from updating views after the fragment is gone.
        presenter.detachView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
