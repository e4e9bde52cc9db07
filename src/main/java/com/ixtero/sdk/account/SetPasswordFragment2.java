/*
 * Lets a signed-in user set a password by typing it twice; after local checks the value goes to
 * SubAccountLoginPresenter.resetPassword. The presenter reports back through showLoadingDialog,
 * onLoginSuccess and onLoginFailed, which this screen treats as submit started, succeeded and
 * failed. On success the cached user info is marked as having a password and saved back to
 * UserSession before the screen closes.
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
import com.ixtero.sdk.reward.SubAccountLoginPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class SetPasswordFragment2 extends ViewStateFragment<SubAccountLoginPresenter> implements View.OnClickListener, SubAccountLoginPresenter.SubAccountLoginView {
    public EditText mEditPassword;
    public EditText mEditRepeatPassword;
    public TextView mTextSubmit;
    public TintedItemView mLoadingHolder;

    public static SetPasswordFragment2 newInstance() {
        return new SetPasswordFragment2();
    }

    @Override
    public SubAccountLoginPresenter createPresenter() {
        return new SubAccountLoginPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_set_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The overlay comes from loading_view rather than the layout_loading id used by the other
        // screens, so this layout must provide that id.
        mLoadingHolder = new TintedItemView(view.findViewById(ResourceIds.IdRes.loading_view));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mTextSubmit) {
            submit();
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    public final void initViews(View rootView) {
        setTitleRes(ResourceIds.StringRes.title_set_password);

        mEditPassword = (EditText) rootView.findViewById(ResourceIds.IdRes.et_password);
        mEditRepeatPassword = (EditText) rootView.findViewById(ResourceIds.IdRes.et_password_confirm);

        mTextSubmit = (TextView) rootView.findViewById(ResourceIds.IdRes.btn_submit);

        GradientDrawable bg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.edit_bg), DeviceInfo.dpToPx(10.0f));
        mEditPassword.setBackground(bg);
        mEditRepeatPassword.setBackground(bg);

        bg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.button_bg), DeviceInfo.dpToPx(10.0f));
        mTextSubmit.setBackground(bg);

        mTextSubmit.setOnClickListener(this);
    }

    public final void submit() {
        final String password = mEditPassword.getText().toString();
        final String repeatPassword = mEditRepeatPassword.getText().toString();

        // Both entries must pass AppUtil.isAlphanumeric and then match; the first failing check
        // shows a toast and stops.
        if (!AppUtil.isAlphanumeric(password)) {
            showToastRes(ResourceIds.StringRes.password_format_error);
            return;
        }

        if (!AppUtil.isAlphanumeric(repeatPassword)) {
            showToastRes(ResourceIds.StringRes.password_format_error);
            return;
        }

        if (!TextUtils.equals(password, repeatPassword)) {
            showToastText("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
            return;
        }

        // Only the password is passed; this screen reads no account value.
        presenter.resetPassword(password);
        hideKeyboard();
    }

    @Override
    public void showLoadingDialog() {
        if (!isViewActive()) {
            return;
        }
        if (mLoadingHolder != null) {
            mLoadingHolder.showMessage(getString(ResourceIds.StringRes.submitting));
        }
    }

    @Override
    public void onLoginSuccess() {
        if (!isViewActive()) {
            return;
        }
        // The flag is written back through setUserInfo, so the change is stored in the session and
        // not only on this object. With no cached user info the screen still closes.
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo != null) {
            userInfo.setIsPassword(1);
            UserSession.setUserInfo(userInfo);
        }
        finish();
    }

    @Override
    public void onLoginFailed() {
        if (!isViewActive()) {
            return;
        }
        // Failure only removes the overlay; no message is shown, and the typed passwords stay in
        // place for another try.
        if (mLoadingHolder != null) {
            mLoadingHolder.dismiss();
        }
    }
}
