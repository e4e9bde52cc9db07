/*
 * Drives the second step of phone registration: the user types a password twice and ticks the
 * agreement box. The register button then sends the password to a RegisterPhonePresenter, along
 * with the phone number and SMS code that the previous screen left in Constants.PHONE and
 * Constants.VERIFY. The button is enabled only while the password passes CheckUtils.isPassword,
 * both trimmed fields match and the box is ticked, and every text change or checkbox toggle checks
 * this again. Two links leave this screen, back to the phone step or to username login.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.MResource;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterSettingPasswordFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    private EditText mPasswordEt,mRePasswordEt;
    private TextView mPhoneLoginBtn;
    private Fragment mFragment;
    private RegisterPhonePresenter mPhonePresenter;
    private CheckBox phoneRegisterCB;

    /**
     * show fragment
     *
     * @param fragment
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // getContext, showToast and close reach the hosting activity through this field, so it is
        // set before anything else.
        mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // mPhonePresenter is set only in initPresenter, so this needs onCreateView to have run.
        mPhonePresenter.detachView();
    }

    /**
     * activity result data
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * init widget
     *
     * @param view
     */
    private void initView(Fragment fragment, View view) {
        mPasswordEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_password_et_password"));
        mRePasswordEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_password_et_resetting"));
        mPhoneLoginBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_password_btn_login"));
        final TextView skipLoginBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_setting_password_btn_to_login"));
        final ImageView backBtn = view.findViewById(MResource.getIdByName(view.getContext(),"id", "vellalio_id_setting_password_back"));


        // Looked up by the same resource name as the phone screen's checkbox, so this layout
        // reuses that id.
        phoneRegisterCB = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_phone_register_cb"));
        phoneRegisterCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "vellalio_image_login_select"));
                }else {
                    phoneRegisterCB.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "vellalio_image_login_noselect"));
                }
                // Unlike the phone screen, the checkbox is part of the enabled test here, so
                // unticking it disables the register button at once.
                mPhoneLoginBtn.setEnabled(registerEnable());
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone screen through startFragment instead of popping back; the cast
                // needs an Activity context.
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.RegisterPhoneFragment");

            }
        });

        skipLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");

            }
        });





        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhoneLoginBtn.setEnabled(registerEnable());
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
                // Both fields run the same check, so a match is noticed whichever field is typed
                // last.
                mPhoneLoginBtn.setEnabled(registerEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // throttleFirst lets through at most one click per second. While registerEnable is false
        // the button is disabled and produces no clicks.
        RxView.clicks(mPhoneLoginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Sends the confirmation field trimmed, matching the trimmed values that
                // registerEnable compares.
                mPhonePresenter.register(Constants.PHONE,mRePasswordEt.getText().toString().trim(),Constants.VERIFY);
            }
        });
    }

    private boolean registerEnable() {
        // Example: "abc123" in both fields with the box ticked passes if isPassword accepts it,
        // while "abc123" and "abc124" fail the equality test regardless.
        return passwordEnable() && mPasswordEt.getText().toString().trim().equals(mRePasswordEt.getText().toString().trim())&&phoneRegisterCB.isChecked();
    }

    private boolean passwordEnable() {
        return CheckUtils.isPassword(mPasswordEt.getText().toString().trim());
    }

    /**
     * init presenter and attach view
     */
    private void initPresenter() {
        mPhonePresenter = new RegisterPhonePresenter();
        mPhonePresenter.attachView(this);
    }

    @Override
    public void showLoading(String tip) {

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
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole hosting activity, not just this fragment.
        mFragment.getActivity().finish();
    }
}
