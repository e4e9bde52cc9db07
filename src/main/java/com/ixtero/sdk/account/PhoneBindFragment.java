/*
 * Resets a password by phone: the user enters a number, requests an SMS code, then submits phone,
 * code and a new password through ExchangePresenter. Two presenters share the screen.
 * SmsCodePresenter is created on the first send-code tap and drives a blocking ProgressDialog and
 * a countdown on the send button. ExchangePresenter, the base-class presenter, drives the loading
 * overlay for the final submit. Every callback returns early once the view is inactive, and
 * onDestroy releases the SMS presenter if one was created.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.SmsCodePresenter;
import com.ixtero.sdk.reward.ExchangePresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class PhoneBindFragment extends ViewStateFragment<ExchangePresenter> implements View.OnClickListener,
        SmsCodePresenter.SmsCodeView, ExchangePresenter.ExchangeView {
    public EditText mEditAccount;
    /**
     * Container around the code input; it gets the same rounded background as the fields.
     */
    public View mLayoutPassword;
    public TextView mTextSendCode;
    public TextView mTextSubmit;
    /**
     * Holds the SMS verification code, since it is bound to et_code.
     */
    public EditText mEditPassword;
    /**
     * Holds the new password, since it is bound to et_password.
     */
    public EditText mEditConfirmPassword;

    /**
     * Created in initViews and used only while a code is being requested.
     */
    public ProgressDialog mProgressDialog;
    public SmsCodePresenter mSmsCodePresenter;
    public TintedItemView mLoadingHolder;

    public static PhoneBindFragment newInstance() {
        return new PhoneBindFragment();
    }

    @Override
    public ExchangePresenter createPresenter() {
        return new ExchangePresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_phone_bind;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mLoadingHolder = new TintedItemView(view.findViewById(ResourceIds.IdRes.layout_loading));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SMS presenter is created in this class rather than by the base class, so it is
        // released here; it stays null if send was never tapped.
        if (mSmsCodePresenter != null) {
            mSmsCodePresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTextSendCode) {
            String phoneNumber = mEditAccount.getText().toString();
            // An empty number is rejected before any SMS presenter is created.
            if (TextUtils.isEmpty(phoneNumber)) {
                showToastRes(ResourceIds.StringRes.phone_empty);
                return;
            }

            // Reused on later taps, so repeated sends go through one presenter.
            if (mSmsCodePresenter == null) {
                mSmsCodePresenter = new SmsCodePresenter(this);
            }

            // The phone number fills both of the first two arguments.
            mSmsCodePresenter.sendCode(phoneNumber, phoneNumber, 2);
        } else if (v == mTextSubmit) {
            submit();
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    /**
     * Each call builds a new rounded rectangle from the given color and corner radius in pixels.
     */
    public final Drawable createBackground(int color, int radius) {
        return DrawableUtil.createRoundRect(color, radius);
    }

    public final void initViews(View rootView) {
        setTitleRes(ResourceIds.StringRes.title_password);

        mEditAccount = (EditText) rootView.findViewById(ResourceIds.IdRes.et_phone);
        mLayoutPassword = rootView.findViewById(ResourceIds.IdRes.layout_code);
        mTextSendCode = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_send_code);
        mEditPassword = (EditText) rootView.findViewById(ResourceIds.IdRes.et_code);
        mEditConfirmPassword = (EditText) rootView.findViewById(ResourceIds.IdRes.et_password);
        mTextSubmit = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_submit);

        Drawable bg = createBackground(getResources().getColor(ResourceIds.ColorRes.edit_bg), DeviceInfo.dpToPx(10.0f));
        mEditAccount.setBackground(bg);
        mLayoutPassword.setBackground(bg);
        mEditPassword.setBackground(bg);
        mEditConfirmPassword.setBackground(bg);

        // The send-code button uses a 5dp corner, while the fields and the submit button use 10dp.
        bg = createBackground(getResources().getColor(ResourceIds.ColorRes.button_bg), DeviceInfo.dpToPx(5.0f));
        mTextSendCode.setBackground(bg);

        bg = createBackground(getResources().getColor(ResourceIds.ColorRes.button_bg), DeviceInfo.dpToPx(10.0f));
        mTextSubmit.setBackground(bg);

        mTextSendCode.setOnClickListener(this);
        mTextSubmit.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(getActivity());
        // Neither an outside touch nor back closes this dialog, so once shown only onCodeSent or
        // showError dismiss it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void showCountdown(int leftSeconds) {
        if (!isViewActive()) {
            return;
        }

        // The button stays disabled during the countdown, so no second code can be requested until
        // onCountdownFinished enables it again.
        mTextSendCode.setEnabled(false);
        mTextSendCode.setText(String.format("", leftSeconds));
    }

    @Override
    public void onCountdownFinished() {
        if (!isViewActive()) {
            return;
        }
        mTextSendCode.setEnabled(true);
        // Restores the send-code label from resources.
        mTextSendCode.setText(ResourceIds.StringRes.send_code);
    }

    public final void submit() {
        String phoneNumber = mEditAccount.getText().toString();
        String password = mEditPassword.getText().toString();

        String confirmPassword = mEditConfirmPassword.getText().toString();

        // Checks run in order and stop at the first failure with a toast: phone present, phone
        // format, code present, then new-password format. There is no second password entry to
        // compare.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(ResourceIds.StringRes.phone_empty);
            return;
        }

        if (!AppUtil.isPhoneNumber(phoneNumber)) {
            showToastRes(ResourceIds.StringRes.phone_invalid);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToastRes(ResourceIds.StringRes.code_empty);
            return;
        }

        if (!AppUtil.isAlphanumeric(confirmPassword)) {
            showToastRes(ResourceIds.StringRes.password_invalid);
            return;
        }

        // Arguments are passed as phone, SMS code, then new password.
        presenter.submitExchange(phoneNumber, password, confirmPassword);
        hideKeyboard();
    }

    @Override
    public void onCodeSent() {
        if (!isViewActive()) {
            return;
        }
        // Only closes the progress dialog; the countdown is driven separately through
        // showCountdown.
        mProgressDialog.dismiss();
    }

    @Override
    public void onCodeRequesting(String phoneOrEmail) {
    }

    @Override
    public void showProgress() {
        if (!isViewActive()) {
            return;
        }
        mProgressDialog.setMessage(getString(ResourceIds.StringRes.sending_code));
        mProgressDialog.show();
    }

    @Override
    public void showError(String errorMessage) {
        if (!isViewActive()) {
            return;
        }
        // Closes the blocking dialog so the user can retry, then shows the message as given.
        mProgressDialog.dismiss();
        showToastText(errorMessage);
    }

    @Override
    public void onExchangeSucceeded() {
        if (!isViewActive()) {
            return;
        }
        showToastText("");
        // Success closes the screen without dismissing the overlay first.
        finish();
    }

    @Override
    public void onExchangeFailed(String err) {
        if (!isViewActive()) {
            return;
        }
        if (mLoadingHolder != null) {
            // Failure removes the overlay so the form can be submitted again.
            mLoadingHolder.dismiss();
        }
        showToastText(err);
    }

    @Override
    public void onExchangeStarted() {
        if (!isViewActive()) {
            return;
        }
        if (mLoadingHolder != null) {
            mLoadingHolder.showMessage(getString(ResourceIds.StringRes.submitting));
        }
    }
}
