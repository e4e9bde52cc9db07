/*
 * Binds a game account to a phone number or ID after SMS verification, then returns to the login
 * container with the bound account name. The first tap on the send-code button lazily creates the
 * SmsCodePresenter. That presenter reports back through onCodeRequesting, which stores the token,
 * and through the countdown callbacks. submitBind checks the inputs and requires that token before
 * it hands the account, token, code and password to BindAccountPresenter. The presenter's
 * callbacks drive the progress dialog and the loading overlay. On success they navigate back with
 * the account in a result Intent.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.ixtero.sdk.reward.BindAccountPresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

/**
 * Binds a game account and then returns to the login container.
 */
public class BindAccountFragment2 extends ViewStateFragment<BindAccountPresenter> implements View.OnClickListener, SmsCodePresenter.SmsCodeView, BindAccountPresenter.BindAccountView {

    /**
     * Built in onCreateView, before initViews runs, around the bind_content area; the loading
     * overlay is shown and hidden through it, and both uses check it for null.
     */
    public TintedItemView titleBar;
    public EditText accountInput;
    public View inputContainer;
    public TextView sendCodeButton;
    public EditText codeInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public TextView submitButton;
    /**
     * Created on the first valid send-code tap and reused for later requests; onDestroy releases
     * it only if it was ever created.
     */
    public SmsCodePresenter codeSender;
    /**
     * Made non-cancelable in initViews, so neither back nor an outside touch closes it; only
     * onCodeSent or showError dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays null until onCodeRequesting delivers a value; a later request overwrites it, and
     * submitBind refuses to submit while it is empty.
     */
    public String token;

    public static BindAccountFragment2 newInstance() {
        return new BindAccountFragment2();
    }

    /**
     * Inflates the view and wraps the content area in the loading state holder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper is created here, on the view returned by super, so it exists before
        // onViewCreated and any presenter callback.
        titleBar = new TintedItemView(contentView.findViewById(ResourceIds.id.bind_content));
        return contentView;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Click listeners and the progress dialog exist only after this call, so nothing may rely
        // on them earlier in the lifecycle.
        initViews(contentView);
    }

    /**
     * Initializes account inputs, code requesting controls, bind action, and the progress dialog.
     */
    public final void initViews(View contentView) {
        setTitleRes(ResourceIds.string.bind_account_title);
        accountInput = contentView.findViewById(ResourceIds.id.account_input);
        inputContainer = contentView.findViewById(ResourceIds.id.code_input_container);
        sendCodeButton = contentView.findViewById(ResourceIds.id.send_code_button);
        codeInput = contentView.findViewById(ResourceIds.id.code_input);
        passwordInput = contentView.findViewById(ResourceIds.id.password_input);
        confirmPasswordInput = contentView.findViewById(ResourceIds.id.confirm_password_input);
        submitButton = contentView.findViewById(ResourceIds.id.submit_button);
        // The same drawable object is set on all five input views below; the send button gets a
        // 5dp-radius drawable and the submit button a separate 10dp one.
        Drawable roundedInputBg = createRoundedBackground(getResources().getColor(ResourceIds.color.input_background), DeviceInfo.dpToPx(10));
        accountInput.setBackground(roundedInputBg);
        inputContainer.setBackground(roundedInputBg);

        codeInput.setBackground(roundedInputBg);
        passwordInput.setBackground(roundedInputBg);
        confirmPasswordInput.setBackground(roundedInputBg);
        Drawable roundedSend = createRoundedBackground(getResources().getColor(ResourceIds.color.button_background), DeviceInfo.dpToPx(5));
        sendCodeButton.setBackground(roundedSend);

        Drawable roundedBtnBg = createRoundedBackground(getResources().getColor(ResourceIds.color.button_background), DeviceInfo.dpToPx(10));
        submitButton.setBackground(roundedBtnBg);


        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Needs getActivity() to be non-null; a new dialog is built every time the view is
        // created.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Resolves the bind account layout resource.
     */
    @Override
    public int getLayoutResId() {
        return ResourceIds.layout.fragment_bind_account;
    }

    /**
     * Creates the bind account presenter.
     */
    @Override
    public BindAccountPresenter createPresenter() {
        return new BindAccountPresenter(this);
    }

    /**
     * Handles send code and submit button clicks.
     */
    @Override
    public void onClick(View v) {
        // The views are matched by reference against the fields filled in initViews.
        if (v == sendCodeButton) {
            String mobile = accountInput.getText().toString();
            // Only emptiness is checked before sending; the account format is validated later in
            // submitBind.
            if (TextUtils.isEmpty(mobile)) {
                showToastRes(ResourceIds.string.account_empty);
                return;
            }
            if (codeSender == null) {
                codeSender = new SmsCodePresenter(this);
            }
            // The same input goes in as both of the first two arguments, with a fixed 2.
            codeSender.sendCode(mobile, mobile, 2);
        } else if (v == submitButton) {
            submitBind();
        }
    }

    /**
     * Stores the token returned for the verification code request.
     */
    @Override
    public void onCodeRequesting(String requestToken) {
        // Presenter callbacks can arrive after the fragment has detached, so each one returns
        // early instead of touching views or resources.
        if (!isAttached()) {
            return;
        }
        token = requestToken;
    }

    /**
     * Dismisses the progress dialog after the code was sent.
     */
    @Override
    public void onCodeSent() {
        if (!isAttached()) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * Renders countdown seconds on the send-code button.
     */
    @Override
    public void showCountdown(int seconds) {
        if (!isAttached()) {
            return;
        }
        // The button stays disabled for the whole countdown, so no new code request can start
        // until onCountdownFinished enables it again.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(String.format("", seconds));
    }

    /**
     * Restores send-code button after countdown completes.
     */
    @Override
    public void onCountdownFinished() {
        if (!isAttached()) {
            return;
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(ResourceIds.string.send_code);
    }

    /**
     * Validates account and bind input, then sends bind request through the presenter.
     */
    public final void submitBind() {
        // The checks run in a fixed order and stop at the first failure, each showing its own
        // message. For example, a valid account with a filled code but no token fails with
        // code_not_requested.
        String account = accountInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToastRes(ResourceIds.string.account_empty);
            return;
        }
        // The account passes if AppUtil accepts it as either a phone number or an alphanumeric ID.
        if (!(AppUtil.isPhoneNumber(account) || AppUtil.isAlphanumericId(account))) {
            showToastRes(ResourceIds.string.account_invalid);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            showToastRes(ResourceIds.string.code_not_requested);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToastRes(ResourceIds.string.code_empty);
            return;
        }
        if (!AppUtil.isAlphanumeric(password)) {
            showToastRes(ResourceIds.string.password_invalid);
            return;
        }
        if (!AppUtil.isAlphanumeric(confirmPassword)) {
            showToastRes(ResourceIds.string.confirm_password_invalid);
            return;
        }
        // Equality is checked only after both passwords pass the format check; this mismatch
        // message is a literal string, not a resource.
        if (!TextUtils.equals(password, confirmPassword)) {
            showToastText("两次密码不一致");
            return;
        }
        // The keyboard is hidden right after the bind request is handed to the presenter.
        presenter.bindAccount(account, token, code, password);
        hideKeyboardIn(getActivity());
    }

    /**
     * Shows the progress dialog.
     */
    @Override
    public void showProgress() {
        if (!isAttached()) {
            return;
        }
        // The message is set again on every call before the dialog is shown.
        progressDialog.setMessage(getString(ResourceIds.string.bind_progress));
        progressDialog.show();
    }

    /**
     * Shows the loading state over the page content.
     */
    @Override
    public void showBindLoading() {
        if (!isAttached()) {
            return;
        }
        if (titleBar != null) {
            titleBar.showLoading(getString(ResourceIds.string.bind_loading));
        }
    }

    /**
     * Removes the loading state from the page content.
     */
    @Override
    public void onBindFailed() {
        if (!isAttached()) {
            return;
        }
        // This only removes the overlay that showBindLoading put up.
        if (titleBar != null) {
            titleBar.hideLoading();
        }
    }

    /**
     * Navigates back to login and displays bind success feedback.
     */
    @Override
    public void onBindSuccess(String account, String password) {
        if (!isAttached()) {
            return;
        }
        showToastRes(ResourceIds.string.bind_success);
        // The bound account goes back under the "username" extra together with the fixed value 4.
        Intent data = new Intent();
        data.putExtra("username", account);
        backToFragment(LoginContainerFragment.class, 4, data);
    }

    /**
     * Closes progress and shows the error message.
     */
    @Override
    public void showError(String message) {
        if (!isAttached()) {
            return;
        }
        // The dialog is closed before the message is shown, so the toast is not hidden behind it.
        progressDialog.dismiss();
        showToastText(message);
    }

    /**
     * Closes the current page without returning a specific result.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled after the page is finished.
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeSender != null) {
            codeSender.onDestroy();
        }
    }

    /**
     * Thin wrapper that passes the color and radius in pixels straight to DrawableUtil.
     */
    public final Drawable createRoundedBackground(int color, int radius) {
        return DrawableUtil.createRoundRect(color, radius);
    }


}
