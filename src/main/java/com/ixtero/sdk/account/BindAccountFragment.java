/*
 * Shows a screen for binding a phone number to the logged-in account. The account label shows the
 * session user name in masked form. The get-code button asks a lazily created SmsCodePresenter to
 * send an SMS code and then reflects its countdown on the button. The submit button checks both
 * inputs and passes the phone and code to the LoginPresenter. A successful result stores the
 * returned user info in UserSession and closes the screen. Every presenter callback first checks
 * isViewAlive, so a result that arrives after the view is gone changes nothing.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.SmsCodePresenter;
import com.ixtero.sdk.reward.LoginPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class BindAccountFragment extends ViewStateFragment<LoginPresenter> implements View.OnClickListener, SmsCodePresenter.SmsCodeView, LoginPresenter.LoginView {

    /**
     * Created on the first get-code tap and reused for later taps. It is released in onDestroy,
     * and stays null if the user never asks for a code.
     */
    public SmsCodePresenter smsCodeSender;

    /**
     * Built in initViews. Presenter callbacks show it through showProgress and hide it through
     * onCodeSent or showError.
     */
    public ProgressDialog progressDialog;

    public TextView submitButton;
    public TextView accountLabel;

    public EditText phoneInput;
    public View inputContainer;
    public TextView getCodeButton;
    public EditText codeInput;
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so it exists before any presenter
     * callback can reach showLoading or onLoginFailed; both still null-check it.
     */
    public TintedItemView captchaView;

    public static BindAccountFragment newInstance() {
        return new BindAccountFragment();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.bindPhone;
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // Wraps the captcha view right after the base class inflates the layout, before initViews
        // looks up the other views.
        captchaView = new TintedItemView(contentView.findViewById(ResourceIds.IdRes.captchaView));

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Must run after super.onViewCreated has set up the base view. It assigns every view field
     * that the click handler and the presenter callbacks later use, so none of them work before
     * this call.
     */
    public final void initViews(View contentView) {
        setTitleRes(ResourceIds.StringRes.bindPhoneTitle);
        submitButton = contentView.findViewById(ResourceIds.IdRes.submitButton);
        accountLabel = contentView.findViewById(ResourceIds.IdRes.accountLabel);

        phoneInput = contentView.findViewById(ResourceIds.IdRes.phoneInput);
        inputContainer = contentView.findViewById(ResourceIds.IdRes.inputContainer);
        getCodeButton = contentView.findViewById(ResourceIds.IdRes.getCodeButton);
        codeInput = contentView.findViewById(ResourceIds.IdRes.codeInput);

        // The phone field and the code input container get one shared 10dp rounded drawable, while
        // the two buttons each get their own with 5dp and 10dp corners.
        GradientDrawable bg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.inputBackground), DeviceInfo.dpToPx(10));
        phoneInput.setBackground(bg);
        inputContainer.setBackground(bg);
        GradientDrawable smallBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.buttonBackground), DeviceInfo.dpToPx(5));
        getCodeButton.setBackground(smallBg);
        GradientDrawable largeBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.buttonBackground), DeviceInfo.dpToPx(10));
        submitButton.setBackground(largeBg);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Setting both cancel flags to false means neither back nor a touch outside closes the
        // dialog; only onCodeSent or showError dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // For a session name such as "abcd" the label shows the fixed prefix followed by "a***".
        accountLabel.setText(String.format("账号：%s", maskPhone(UserSession.getUserName())));
    }

    /**
     * Keeps the first character and appends one star for each remaining character, e.g. "abcd"
     * becomes "a" + maskToStars(3) = "a***". Null or empty input returns "".
     */
    public final String maskPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            return phone.charAt(0) + maskToStars(phone.length() - 1);
        }
        return "";
    }

    /**
     * Appends count stars. A count of zero or less skips the loop and returns "".
     */
    public final String maskToStars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    @Override
    public void showProgress() {
        if (!isViewAlive()) return;

        progressDialog.setMessage(getString(ResourceIds.StringRes.loading));
        progressDialog.show();
    }

    @Override
    public void showLoading() {
        if (!isViewAlive()) return;

        if (captchaView != null) {
            captchaView.show();
        }
    }

    @Override
    public void onCodeRequesting(String text) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by comparing the clicked view's identity with the two button fields.
        if (v == getCodeButton) {
            // 获取验证码
            String phone = phoneInput.getText().toString();
            // An empty phone field stops the request with a toast, so no presenter is created and
            // no code is sent.
            if (TextUtils.isEmpty(phone)) {
                showToastRes(ResourceIds.StringRes.phoneEmpty);
                return;
            }
            if (smsCodeSender == null) {
                smsCodeSender = new SmsCodePresenter(this);
            }
            // Sends the session user name, the typed phone and the fixed value 4, then hides the
            // keyboard.
            smsCodeSender.sendCode(UserSession.getUserName(), phone, 4);
            hideKeyboardIn(getActivity());
        } else if (v == submitButton) {
            // 提交验证码
            submit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsCodeSender != null) {
            smsCodeSender.onDestroy();
        }
    }

    /**
     * Checks the phone first and the code second, and each empty value shows its own toast and
     * returns. Only when both are non-empty does it call login and hide the keyboard.
     */
    public final void submit() {
        String phone = phoneInput.getText().toString();
        String sms = codeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToastRes(ResourceIds.StringRes.phoneEmpty);
            return;
        }
        if (TextUtils.isEmpty(sms)) {
            showToastRes(ResourceIds.StringRes.codeEmpty);
            return;
        }
        presenter.login(phone, sms);
        hideKeyboardIn(getActivity());
    }

    @Override
    public void onCountdownFinished() {
        if (!isViewAlive()) return;

        // Re-enables the button and restores its label once the countdown ends.
        getCodeButton.setEnabled(true);
        getCodeButton.setText(ResourceIds.StringRes.getCode);
    }

    @Override
    public void showCountdown(int secondsLeft) {
        if (!isViewAlive()) return;

        // Keeps the button disabled while counting down; for secondsLeft 42 the label reads "42s".
        getCodeButton.setEnabled(false);
        getCodeButton.setText(String.format("%ss", secondsLeft));
    }

    @Override
    public void onCodeSent() {
        if (!isViewAlive()) return;

        progressDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        if (!isViewAlive()) return;

        // Closes the progress dialog before the error text appears as a toast.
        progressDialog.dismiss();
        // 显示错误信息
        showToastText(error);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (!isViewAlive()) return;

        // Stores the returned user info in the session before showing the success toast and
        // closing the screen.
        UserSession.setUserInfo(userInfo);
        showToastRes(ResourceIds.StringRes.bindSuccess);
        finish();
    }

    @Override
    public void onLoginFailed(String failedText) {
        if (!isViewAlive()) return;

        // Hides the captcha view so the user can try again, then shows the failure text.
        if (captchaView != null) {
            captchaView.hide();
        }
        showToastText(failedText);
    }
}
