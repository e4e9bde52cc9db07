/*
 * Lets the user bind a new phone number after proving control of the currently bound one. It shows
 * the bound number masked and offers two SMS code buttons: one for the bound number and one for
 * the number typed in. It then sends the new number and the code-plus-password text to
 * LoginPresenter2. onCreateView builds the loading overlay before onViewCreated calls initViews,
 * which looks up the views, styles them and routes all three buttons to onClick. Each code button
 * lazily gets its own SmsCodePresenter, whose callbacks drive the shared progress dialog and that
 * button's countdown. A successful result stores the returned user info and closes the screen.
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

import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.SmsCodePresenter;
import com.ixtero.sdk.reward.LoginPresenter2;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class BindPhoneFragment extends ViewStateFragment<LoginPresenter2> implements View.OnClickListener, LoginPresenter2.LoginView {
    /**
     * Requests a code for the bound number and doubles as that request's countdown display.
     */
    public TextView bindCodeButton;
    public TextView submitButton;
    public EditText codeInput;
    public EditText phoneInput;
    public EditText passwordInput;
    public View phoneRow;
    public View codeRow;
    /**
     * Requests a code for the number in phoneInput and shows that request's countdown.
     */
    public TextView sendCodeButton;
    public TextView phoneText;

    /**
     * Shared by both code requests; it cannot be cancelled by the user, so only onCodeSent or
     * showError dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Wraps the view with id n0 and shows or hides the loading state for the bind request.
     */
    public TintedItemView overlayView;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    public final void initViews(View root) {
        setTitleRes(ResourceIds.StringRes.a0);

        submitButton = (TextView) root.findViewById(ResourceIds.IdRes.N0);
        phoneText = (TextView) root.findViewById(ResourceIds.IdRes.v1);
        phoneRow = root.findViewById(ResourceIds.IdRes.m0);

        bindCodeButton = (TextView) root.findViewById(ResourceIds.IdRes.V0);
        codeInput = (EditText) root.findViewById(ResourceIds.IdRes.h);

        phoneInput = (EditText) root.findViewById(ResourceIds.IdRes.m);
        codeRow = root.findViewById(ResourceIds.IdRes.r0);

        sendCodeButton = (TextView) root.findViewById(ResourceIds.IdRes.W0);

        passwordInput = (EditText) root.findViewById(ResourceIds.IdRes.l);

        // One rounded shape with a 10dp radius in color c backs the phone input and both rows.
        GradientDrawable drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.c), DeviceInfo.dpToPx(10));
        phoneInput.setBackground(drawable);
        phoneRow.setBackground(drawable);
        codeRow.setBackground(drawable);

        // The two code buttons share a tighter 5dp shape in color q; the submit button gets its
        // own 10dp one.
        drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.q), DeviceInfo.dpToPx(5));
        bindCodeButton.setBackground(drawable);
        sendCodeButton.setBackground(drawable);

        drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.q), DeviceInfo.dpToPx(10));
        submitButton.setBackground(drawable);

        bindCodeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The dialog cannot be dismissed by touch or back, so the user waits until a code callback
        // closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(ResourceIds.StringRes.y));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // The bound number 13812345678 shows as 138****5678; with no bound number the label is
        // followed by nothing.
        phoneText.setText(String.format("绑定手机：%s", maskPhone(UserSession.getBoundPhone())));
    }

    /**
     * A count of zero or less skips the loop and returns an empty string.
     */
    public final String repeatStars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    // Keeps the first three and the last four characters and masks the rest with '*'.
    public final String maskPhone(String phone) {
        // Null or empty input returns "" straight away.
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder sb = new StringBuilder();
            if (phone.length() > 3) {
                sb.append(phone.substring(0, 3));
            }
            String endPart = null;
            // The last four characters are kept only beyond seven characters, so a 4 to 7
            // character value comes back as just its first three characters, and one of three or
            // fewer gives "".
            if (phone.length() > 7) {
                endPart = phone.substring(phone.length() - 4);
            }
            if (!TextUtils.isEmpty(endPart)) {
                // Stars fill the gap between head and tail: for 11 characters that is 11 - 3 - 4 =
                // 4 stars.
                sb.append(repeatStars(phone.length() - sb.toString().length() - endPart.length()));
                sb.append(endPart);
            }
            return sb.toString();
        }
        return "";
    }


    /**
     * One presenter per button, so each countdown only disables and relabels its own button.
     */
    public SmsCodePresenter boundPhonePresenter;
    public SmsCodePresenter phoneCodePresenter;

    @Override
    public void onClick(View v) {
        if (v == bindCodeButton) {
            String boundPhone = UserSession.getBoundPhone();
            // Built on the first tap and reused afterwards, so every later tap goes through the
            // same presenter and its countdown.
            if (boundPhonePresenter == null) {
                boundPhonePresenter = new SmsCodePresenter(new SmsCodePresenter.SmsCodeView() {
                    @Override
                    public void onCodeRequesting(String action) {

                    }

                    @Override
                    public void onCodeSent() {
                        // Callbacks can arrive after the view is gone; this guard and the ones
                        // like it skip all UI work then.
                        if (!isViewAlive())return;

                        progressDialog.dismiss();
                        showToastRes(ResourceIds.StringRes.j_2);
                    }

                    @Override
                    public void showCountdown(int countdown) {
                        if (!isViewAlive())return;

                        // The button stays disabled while counting, which blocks a second request;
                        // a countdown of 5 reads "5s".
                        bindCodeButton.setEnabled(false);
                        bindCodeButton.setText(String.format("%ss", countdown));
                    }

                    @Override
                    public void showError(String message) {
                        if (!isViewAlive())return;

                        progressDialog.dismiss();
                        showToastText(message);
                    }

                    @Override
                    public void onCountdownFinished() {
                        if (!isViewAlive())return;
                        // When the countdown ends the button is enabled again and gets its normal
                        // label back.
                        bindCodeButton.setEnabled(true);
                        bindCodeButton.setText(ResourceIds.StringRes.w);
                    }

                    @Override
                    public void showProgress() {
                        if (!isViewAlive())return;

                        progressDialog.show();
                    }
                });
            }
            // Requests a code for the already bound number with type 3; the screen stays for the
            // countdown and the code.
            boundPhonePresenter.sendCode("", boundPhone, 3);
        } else if (v == sendCodeButton) {
            String phone = phoneInput.getText().toString();
            // An empty number and a badly formed number each get their own toast and stop before
            // any request.
            if (TextUtils.isEmpty(phone)) {
                showToastRes(ResourceIds.StringRes.r);
                return;
            }
            if (!AppUtil.isPhoneNumber(phone)) {
                showToastRes(ResourceIds.StringRes.E);
                return;
            }
            if (phoneCodePresenter == null) {
                phoneCodePresenter = new SmsCodePresenter(new SmsCodePresenter.SmsCodeView() {
                    @Override
                    public void onCodeRequesting(String action) {

                    }

                    @Override
                    public void onCodeSent() {
                        if (!isViewAlive())return;

                        progressDialog.dismiss();
                        showToastRes(ResourceIds.StringRes.i);
                    }

                    @Override
                    public void showCountdown(int countdown) {
                        if (!isViewAlive())return;

                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setText(String.format("%ss", countdown));
                    }

                    @Override
                    public void showError(String message) {
                        if (!isViewAlive())return;

                        progressDialog.dismiss();
                        showToastText(message);
                    }

                    @Override
                    public void onCountdownFinished() {
                        if (!isViewAlive())return;

                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(ResourceIds.StringRes.w);
                    }

                    @Override
                    public void showProgress() {
                        if (!isViewAlive())return;

                        progressDialog.show();
                    }
                });
            }
            // Type 4 requests a code for the newly entered number.
            phoneCodePresenter.sendCode("", phone, 4);
        } else if (v == submitButton) {
            submitBind();
        }
    }

    public final void submitBind() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Fields are checked in the order code, phone, password, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(code)) {
            showToastRes(ResourceIds.StringRes.G);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToastRes(ResourceIds.StringRes.S);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastRes(ResourceIds.StringRes.F);
            return;
        }
        // Code and password are concatenated into one argument, with no separator.
        // The screen closes in onLoginSuccess; an error keeps it open.
        presenter.login(phone, code + password);
    }


    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.H;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here by closing this screen.
        finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public LoginPresenter2 createPresenter() {
        return new LoginPresenter2(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built here, before onViewCreated runs initViews, so the overlay exists when any login
        // callback arrives.
        overlayView = new TintedItemView(view.findViewById(ResourceIds.IdRes.n0));
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases only the presenters that were created; a button never tapped leaves its
        // presenter null.
        super.onDestroy();
        if (boundPhonePresenter != null) {
            boundPhonePresenter.onDestroy();
        }
        if (phoneCodePresenter != null) {
            phoneCodePresenter.onDestroy();
        }
    }

    @Override
    public void showLoading() {
        if (!isViewAlive())return;

        if (overlayView != null) {
            overlayView.showLoading();
        }
    }


    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (!isViewAlive())return;

        // The user info is saved before finish so the new binding is stored once this screen is
        // gone.
        UserSession.saveUserInfo(userInfo);
        showToastRes(ResourceIds.StringRes.e);

        finish();
    }

    @Override
    public void onLoginError(String msg) {
        if (!isViewAlive())return;

        // The overlay is hidden on error so the form is usable again for another try.
        if (overlayView != null) {
            overlayView.hideLoading();
        }
        showToastText(msg);
    }
}
