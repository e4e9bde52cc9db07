/*
 * Sets a password: two fields must each pass AppUtil.isAlphanumeric and match before
 * SubAccountLoginPresenter.resetPassword is called. The presenter answers through the
 * SubAccountLoginView callbacks, each guarded by isViewAlive(). On success the stored user is
 * marked as having a password and saved before returning to LoginContainerFragment with 6; on
 * failure only the loading view is hidden so the user can try again. Leaving through the back
 * button or the system back press resets UserSession first.
 */
package com.ixtero.sdk.account;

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
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

/**
 * 设置密码 Fragment
 * <p>
 * 提供两次密码输入框用于确认密码。
 * 继承自 {@link ViewStateFragment}，使用 MVP 架构模式。
 */
public class SetPasswordFragment
        extends ViewStateFragment<com.ixtero.sdk.reward.SubAccountLoginPresenter>
        implements View.OnClickListener,
        com.ixtero.sdk.reward.SubAccountLoginPresenter.SubAccountLoginView {

    public EditText passwordInput;
    public EditText confirmInput;
    public TextView submitButton;
    /**
     * Wraps the loading_view; it is created in onCreateView, before onViewCreated wires the
     * inputs.
     */
    public TintedItemView progressDialog;

    public static SetPasswordFragment newInstance() {
        return new SetPasswordFragment();
    }

    @Override
    public com.ixtero.sdk.reward.SubAccountLoginPresenter createPresenter() {
        return new com.ixtero.sdk.reward.SubAccountLoginPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_set_password;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        progressDialog = new TintedItemView(view.findViewById(ResourceIds.IdRes.loading_view));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // The back button is optional in the layout; when present it resets UserSession before
        // closing, the same as onBackPressed.
        View backBtn = view.findViewById(ResourceIds.IdRes.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSession.reset();
                    finish();
                }
            });
        }
    }

    public final void initViews(View view) {
        setTitleRes(ResourceIds.StringRes.set_password_title);

        passwordInput = (EditText) view.findViewById(ResourceIds.IdRes.et_password);
        confirmInput = (EditText) view.findViewById(ResourceIds.IdRes.et_password_confirm);
        submitButton = (TextView) view.findViewById(ResourceIds.IdRes.btn_submit);

        GradientDrawable inputBg = DrawableUtil.createRoundRect(
                getResources().getColor(ResourceIds.ColorRes.input_background),
                DeviceInfo.dpToPx(10));
        passwordInput.setBackground(inputBg);
        confirmInput.setBackground(inputBg);

        GradientDrawable buttonBg = DrawableUtil.createRoundRect(
                getResources().getColor(ResourceIds.ColorRes.button_background),
                DeviceInfo.dpToPx(10));
        submitButton.setBackground(buttonBg);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submitPassword();
        }
    }

    public final void submitPassword() {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();

        // Each field is checked on its own, so either malformed entry shows the same format error
        // before the two are compared.
        if (!AppUtil.isAlphanumeric(password)) {
            showToastRes(ResourceIds.StringRes.password_format_error);
            return;
        }

        if (!AppUtil.isAlphanumeric(confirm)) {
            showToastRes(ResourceIds.StringRes.password_format_error);
            return;
        }

        // TextUtils.equals compares contents, so for example abc123 and abc124 both pass the
        // format check but stop here.
        if (!TextUtils.equals(password, confirm)) {
            showToastText("两次密码不一致");
            return;
        }

        // The keyboard is hidden only after the request has been handed to the presenter.
        presenter.resetPassword(password);
        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        // Resets UserSession before finishing, matching the back button set up in onViewCreated.
        UserSession.reset();
        finish();
        return true;
    }

    // region SubAccountLoginView 实现

    @Override
    public void showLoadingDialog() {
        if (!isViewAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.showLoading(getString(ResourceIds.StringRes.setting_password));
        }
    }

    @Override
    public void onLoginSuccess() {
        if (!isViewAlive()) {
            return;
        }
        UserInfo user = UserSession.getUserInfo();
        if (user != null) {
            // isPassword 1 records that a password is now set, and the user is saved so later
            // reads of UserSession see it.
            user.setIsPassword(1); // 设置密码成功
            UserSession.saveUserInfo(user);
        }
        // Returns to LoginContainerFragment, passing 6 along with the return.
        backToFragment(LoginContainerFragment.class, 6);
    }

    @Override
    public void onLoginFailed() {
        if (!isViewAlive()) {
            return;
        }
        // On failure only the loading view is hidden; the typed passwords remain in place for
        // another attempt.
        if (progressDialog != null) {
            progressDialog.hideLoading();
        }
    }

    // endregion
}
