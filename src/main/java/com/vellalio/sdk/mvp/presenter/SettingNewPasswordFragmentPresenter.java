/*
 * Drives a fragment's set-new-password screen. onCreateView looks up the views and wires
 * navigation and input checks, then creates a SettingNewPasswordPresenter and attaches itself as
 * that presenter's view. Each keystroke in either password field re-evaluates whether the submit
 * button is enabled; a click sends both trimmed passwords to the presenter and, on success,
 * switches to the user-name login fragment. The IUserView methods give the inner presenter toasts,
 * the hosting activity as context and a way to finish it, while the loading and error hooks do
 * nothing. onDestroy detaches the presenter and expects onCreateView to have run first.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.SettingNewPasswordPresenter;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class SettingNewPasswordFragmentPresenter implements ISettingNewPasswordFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;

    private EditText mPasswordEt, mRePasswordEt;
    private TextView mSettingPasswordBtn;

    private final int SEND_TIME = 60;

    private SettingNewPasswordPresenter mSettingNewPasswordPresenter;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        this.mFragment = fragment;
        // Views are set up before the presenter; the click handler reads the presenter only when
        // clicked, by which time it exists.
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        // Throws if onCreateView never ran, since the presenter is created there.
        mSettingNewPasswordPresenter.detachView();
    }

    private void initView(Fragment fragment, View view) {
        mPasswordEt = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_new_password_et"));
        mRePasswordEt = (EditText) view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_new_password_et_resetting"));
        mSettingPasswordBtn = (TextView) view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_new_password_btn"));
        TextView jump2Login = (TextView) view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_new_btn_to_login"));
        ImageView back2Login = (ImageView) view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_new_password_back"));
        jump2Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the view's context to Activity, so these views must be inflated with an
                // activity context.
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");
            }
        });

        back2Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leads to the phone registration fragment, not the login one.
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.RegisterPhoneFragment");
            }
        });

        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same rule, so the button reflects both fields no matter
                // which one changed.
                mSettingPasswordBtn.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSettingPasswordBtn.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSettingPasswordBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before sending, matching the check that enabled the
                // button.
                mSettingNewPasswordPresenter.reSettingPassword(mPasswordEt.getText().toString().trim(), mRePasswordEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean issucess) {
                        if (issucess) {
                            // Only a true result navigates; on false the screen stays where it is.
                            ViewManager.startFragment((Activity) getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");
                        }
                    }
                });
            }
        }));

    }

    /**
     * True when the first field passes CheckUtils.isPassword and equals the second after trimming;
     * for example "abc123" and "abc123 " match. Only the first field is tested against the
     * password rule, and the second only has to match it.
     */
    private boolean settingPasswordEnable() {
        if (passwordEnable() && (mPasswordEt.getText().toString().trim().equals(mRePasswordEt.getText().toString().trim()))) {
            return true;
        } else {
            return false;
        }
    }

    private boolean passwordEnable() {
        if (CheckUtils.isPassword(mPasswordEt.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    private void initPresenter() {
        mSettingNewPasswordPresenter = new SettingNewPasswordPresenter();
        mSettingNewPasswordPresenter.attachView(this);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        // Returns the fragment's activity, which is null while the fragment is not attached.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole hosting activity, not just the fragment.
        mFragment.getActivity().finish();
    }

}
