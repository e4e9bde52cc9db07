/*
 * Runs a real-name certification screen where the user enters a name and an ID number. Confirm
 * stays enabled only while the name is non-empty and the number passes CheckUtils.isIDNumber.
 * Confirm hands the trimmed values to a CertificationPresenter and finishes the activity once the
 * presenter reports success. Cancel finishes the activity and then ends the whole process.
 * onCreateView builds the views and listeners before the presenter, which works because the
 * presenter is only used inside click handlers.
 */
package com.vellalio.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.CertificationPresenter;
import com.vellalio.sdk.util.CheckUtils;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

/**
 * Implements both the screen-presenter interface the fragment drives and the user-view interface
 * that CertificationPresenter calls back into, where messages appear as toasts.
 */
public class CertificationFragmentPresenter implements ICertificationFragmentPresenter, IViewContract.IUserView {

    private Fragment mFragment;
    private final int SEND_TIME = 60;

    private EditText mRealNameEt;
    private EditText mIdNumberEt;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    private TextView mCertificationAgreementBtn;
    private CheckBox mCertificationCb;
    private CertificationPresenter mCertificationPresenter;

    @Override
    public void onCreateView(Fragment fragment, View parentView, Bundle savedInstanceState) {
        this.mFragment = fragment;
        initView(fragment, parentView);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Requires onCreateView to have run, since that is where the presenter is created.
        mCertificationPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    private void initView(Fragment fragment, View view) {
        mRealNameEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_certification_et_realName"));
        mIdNumberEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_certification_et_id_number"));
        mCancelBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_certification_btn_cancel"));
        mConfirmBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "vellalio_id_certification_btn_confirm"));
        initListener();
    }

    private void initListener() {
        mCancelBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit(0) ends the whole app process right after the activity is asked to
                // finish, so the user is not returned to an earlier screen.
                close();
                System.exit(0);
            }
        }));

        mConfirmBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are sent. On failure nothing happens here, so the screen stays
                // open for another try.
                mCertificationPresenter.certification(
                        mRealNameEt.getText().toString().trim(),
                        mIdNumberEt.getText().toString().trim(),
                        new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                if (isSucess) {
                                    close();
                                }
                            }
                        });
            }
        }));

        mRealNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit to either field re-runs the full check, since confirm depends on both.
                mConfirmBtn.setEnabled(certificationEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIdNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mConfirmBtn.setEnabled(certificationEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * For example, a name of only spaces trims to empty and keeps confirm disabled, even with a
     * valid ID number.
     */
    private boolean certificationEnable() {
        return !TextUtils.isEmpty(mRealNameEt.getText().toString().trim()) &&
                CheckUtils.isIDNumber(mIdNumberEt.getText().toString().trim());
    }

    private void initPresenter() {
        mCertificationPresenter = new CertificationPresenter();
        mCertificationPresenter.attachView(this);
    }

    @Override
    public void showLoading(String s) { }

    @Override
    public void showLoading() { }

    @Override
    public void hideLoading() { }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() { }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // getActivity() returns null for a detached fragment, which would make this finish call
        // throw.
        mFragment.getActivity().finish();
    }
}
