/*
 * Lets the user bind a phone number by entering it, requesting an SMS code, typing the code and
 * confirming. The confirm button is enabled only while the number passes CheckUtils.isPhone and
 * the code is six characters long, and this is rechecked on every edit of either field. A
 * successful send starts a 60-second RxJava countdown on the send button. A successful bind sends
 * a refresh broadcast, goes back and clears both fields. onDestroy detaches the presenter and
 * disposes any running countdown.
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
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.presenter2.my.BindPhonePresenter;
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

public class BindPhoneFragment extends BaseFirstFragment {


    private ImageView backView;
    private EditText bindPhoneView;
    private TextView verifyCodeSendView;
    private EditText verifyView;
    private TextView confirmView;
    /**
     * Countdown length in seconds, and also the number of ticks taken from the timer.
     */
    private final int SEND_TIME = 60;
    /**
     * Keeps the countdown subscription so onDestroy can stop it.
     */
    private Disposable mDisposable;

    private BindPhonePresenter presenter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_float_bind_phone"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        // presenter is only used from click handlers, so creating it last still comes before any
        // tap can reach it.
        initData();
    }

    private void initView(){
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_bind_phone_back"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_bind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_bind_phone_confirm"));
        verifyView.setText("");
    }

    private void initListener(){
        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same rule, so the button follows the combined state of
                // the two fields after every keystroke.
                confirmView.setEnabled(verifyCodEnable() && phoneEnable());
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        bindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(verifyCodEnable() && phoneEnable());
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();

            }
        }));
        verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBindPhoneCode(verifyCodeSendView);
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the trimmed values, the same form the enable checks approved.
                    presenter.bindPhone(bindPhoneView.getText().toString().trim(),verifyView.getText().toString().trim(),new OnInterfaceCalled(){
                        @Override
                        public void onCall(boolean isSucess) {
                            if (isSucess){
                                // The broadcast goes out before navigating back, and the fields
                                // are cleared only when the bind succeeds.
                                mContext.sendBroadcast(new Intent("com.action.my.refresh"));
                                ((FloatActivity)mContext).goChildFragmentBack();
                                verifyView.setText("");
                                bindPhoneView.setText("");
                            }

                        }
                    });
                }
        }));
    }

    /*
     * 发送短信
     * */
    private void sendBindPhoneCode (final TextView sendSmsBtn) {
        // Only the trimmed number is sent, and the two nulls fill the presenter's other
        // parameters. The countdown starts only on success, so a failed send leaves the button
        // clickable.
        presenter.sendSms(bindPhoneView.getText().toString().trim(), null, null, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess){
                    countdown(sendSmsBtn);
                }
            }
        });
    }

    /**
     * 验证码倒计时
     */
    private void countdown(final TextView sendSmsBtn) {

        //每隔1s发送一个事件，本次设置为60次
        Observable<Long> observableTime = Observable.just(true)
                .flatMap(new Function<Object, ObservableSource<Long>>() {
                    // just(true) emits once, so this runs once per countdown: it disables and
                    // greys the button before any timer tick.
                    @Override
                    public ObservableSource<Long> apply(Object o) throws Exception {
                        if (o == null) {
                            return null;
                        }

                        //倒计时过程不可被点击
                        RxView.enabled(sendSmsBtn).accept(false);

                        //变色
                        sendSmsBtn.setTextColor(ContextCompat.getColor(mContext,MResource.getIdByName(mContext,"color","vellalio_color_gray99")));

                        // The button reads "60s" at once, one second before the first tick
                        // arrives.
                        RxTextView.text(sendSmsBtn).accept(SEND_TIME+"s");

                        // interval emits 0, 1, 2 … once a second on the io scheduler, and take(60)
                        // stops after 60 values; observeOn below moves delivery to the main thread
                        // for the view updates.
                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME)
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        // Converts a tick into seconds left: tick 0 gives 59, tick
                                        // 58 gives 1, and the last tick, 59, gives 0.
                                        return (SEND_TIME - (aLong + 1));
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        Consumer<Long> timeConsumer = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // 0 is the last value, so the button is re-enabled, gets its selector colours back
                // and shows the send label again.
                if (aLong == 0L) {
                    sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext,"color","vellalio_drawable_count_bg_selector")));
                    RxView.enabled(sendSmsBtn).accept(true);
                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                } else {
                    sendSmsBtn.setTextColor(ContextCompat.getColor(mContext,MResource.getIdByName(mContext,"color","vellalio_color_gray99")));
                    // Shows the remaining seconds, for example "45s".
                    RxTextView.text(sendSmsBtn).accept(aLong + "s");
                }
            }
        };

        // Subscribing is what runs the flatMap, so the button only changes at this point.
        mDisposable = observableTime.subscribe(timeConsumer);
    }

    private boolean verifyCodEnable () {
        // The code is accepted only when it has exactly 6 characters after trimming.
        return verifyView.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable () {
        return CheckUtils.isPhone(bindPhoneView.getText().toString().trim());
    }


    private void initData(){
        presenter = new BindPhonePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Stays null if no code was ever sent successfully.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
    }
}
