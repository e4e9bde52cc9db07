/*
 * Collects an account and a new password typed twice, checks them locally and submits a password
 * redemption through RedeemPresenter, showing progress in a loading overlay. A second button leads
 * to phone-based recovery: when UserSession has a bound phone it goes straight to
 * PhoneBindFragment, otherwise a confirmation dialog offers BindAccountFragment. RedeemPresenter
 * drives the screen through onRedeemStarted, onRedeemSucceeded and onRedeemFailed, and each of
 * these returns early once the view is no longer active.
 */
package com.ixtero.sdk.account;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.sdk.bind.ConfirmDialog;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.listener.DialogClickListener;
import com.ixtero.sdk.reward.RedeemPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class ForgetPasswordFragment extends ViewStateFragment<RedeemPresenter> implements View.OnClickListener,
        RedeemPresenter.RedeemView {
    public EditText mEditAccount;
    public EditText mEditPassword;
    public EditText mEditConfirmPassword;
    public TextView mTextSubmit;
    public TextView mTextBind;

    public TintedItemView mLoadingHolder;

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public RedeemPresenter createPresenter() {
        return new RedeemPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_forget_password;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Created here, before onViewCreated runs; the presenter callbacks still null-check it.
        mLoadingHolder = new TintedItemView(view.findViewById(ResourceIds.IdRes.layout_loading));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mTextSubmit) {
            submit();
        } else if (v == mTextBind) {
            String username = UserSession.getBindPhone(); // 如果是已绑定手机号就直接进入，没绑定进入绑定页面
            // TextUtils.isEmpty treats a null bound phone the same as an unbound one.
            if (TextUtils.isEmpty(username)) {
                new ConfirmDialog.Builder(getActivity())
                        .setMessage("")
                        .setTitle("\u5fd8\u8bb0\u5bc6\u7801\u64cd\u4f5c\u9700\u8981\u7ed1\u5b9a\u624b\u673a\u53f7\uff0c\u662f\u5426\u524d\u5f80\u7ed1\u5b9a\u624b\u673a\u53f7\uff1f")
                        .setPositiveText("")
                        .setNegativeText("")
                        .setPositiveListener(new DialogClickListener() {
                            @Override
                            public void onDismiss(DialogInterface di) {
                                // The dialog is dismissed before this screen is replaced with
                                // BindAccountFragment.
                                di.dismiss();
                                replaceCurrent(BindAccountFragment.newInstance());
                            }
                        }).create().show();
            } else {
                replaceCurrent(PhoneBindFragment.newInstance());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    public final void initViews(View rootView) {
        setTitleRes(ResourceIds.StringRes.title_password);

        mEditAccount = (EditText) rootView.findViewById(ResourceIds.IdRes.et_account);
        mEditPassword = (EditText) rootView.findViewById(ResourceIds.IdRes.et_password);
        mEditConfirmPassword = (EditText) rootView.findViewById(ResourceIds.IdRes.et_password_repeat);
        mTextSubmit = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_submit);

        // The bind button is looked up under tv_forget_password, so the field name and the layout
        // id differ.
        mTextBind = (TextView) rootView.findViewById(ResourceIds.IdRes.tv_forget_password);

        // One drawable instance serves all three fields; reassigning bg below builds a new one for
        // the button and leaves the fields' backgrounds as they are.
        GradientDrawable bg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.edit_bg), DeviceInfo.dpToPx(10.0f));
        mEditAccount.setBackground(bg);
        mEditPassword.setBackground(bg);
        mEditConfirmPassword.setBackground(bg);

        bg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.button_bg), DeviceInfo.dpToPx(10.0f));
        mTextSubmit.setBackground(bg);

        mTextSubmit.setOnClickListener(this);
        mTextBind.setOnClickListener(this);
    }

    public final void submit() {
        String account = mEditAccount.getText().toString();
        String password = mEditPassword.getText().toString();
        String confirmPassword = mEditConfirmPassword.getText().toString();

        // Checks run in a fixed order and stop at the first failure with a toast, so only one
        // error shows per tap: account format, password format, confirmation format, then
        // equality.
        if (!AppUtil.isAlphanumeric(account)) {
            showToastRes(ResourceIds.StringRes.account_invalid);
            return;
        }

        if (!AppUtil.isAlphanumeric(password)) {
            showToastRes(ResourceIds.StringRes.password_format_error);
            return;
        }

        if (!AppUtil.isAlphanumeric(confirmPassword)) {
            showToastRes(ResourceIds.StringRes.password_format_error);
            return;
        }

        // Both values come from getText().toString(), so this compares contents of two non-null
        // strings.
        if (!TextUtils.equals(password, confirmPassword)) {
            showToastText("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
            return;
        }

        // The session's stored user name is sent as the first argument, separately from the
        // account typed into mEditAccount.
        presenter.submitRedeem(UserSession.getUserName(), account, password);
        hideKeyboard();
    }

    @Override
    public void onRedeemStarted() {
        if (!isViewActive()) {
            return;
        }

        if (mLoadingHolder != null) {
            // The overlay stays up until onRedeemFailed dismisses it or onRedeemSucceeded closes
            // the screen.
            mLoadingHolder.showMessage(getString(ResourceIds.StringRes.submitting));
        }
    }

    @Override
    public void onRedeemSucceeded() {
        if (!isViewActive()) {
            return;
        }
        showToastText("");
        // Success closes the screen without dismissing the overlay first.
        finish();
    }

    @Override
    public void onRedeemFailed(String err) {
        if (!isViewActive()) {
            return;
        }

        if (mLoadingHolder != null) {
            // Failure removes the overlay so the form is usable again, and shows the presenter's
            // error text unchanged.
            mLoadingHolder.dismiss();
        }
        showToastText(err);
    }
}
