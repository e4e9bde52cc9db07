/*
 * Builds the username-login screen: the presenter registered as "LoginUserNameFragmentPresenter"
 * receives the inflated view, and the fragment adds two links that open AgreementActivity. Each
 * link passes a title and a content key with request code 1001. A returned "confirm" result ticks
 * the agreement checkbox, and the presenter sees every activity result first and is destroyed with
 * the fragment.
 */
package com.vellalio.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.vellalio.sdk.util.MResource;

import java.util.Objects;

public class LoginUserNameFragment extends Fragment {
    private CheckBox mCheckBox;
    private ILoginUserNameFragmentPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireNonNull throws immediately if the fragment is not attached to an activity.
        View parentView = inflater.inflate(
                MResource.getIdByName(Objects.requireNonNull(getActivity()), "layout", "vellalio_layout_fragment_usernamelogin_login"), container, false);
        mPresenter = (ILoginUserNameFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter("LoginUserNameFragmentPresenter");
        mPresenter.onCreateView(this, parentView, savedInstanceState);
        TextView serviceAgreement = parentView.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "vellalio_id_username_login_tv_protocol_youke"));
        TextView privacyAgreement = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_username_login_tv_privacy_youke"));
        mCheckBox = parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_usernamelogin_iv_autologin"));

        serviceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title","神游用户协议");
                // The content key picks which agreement is shown; both links use request code
                // 1001, so their results are handled the same way.
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(),AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title","隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(getContext(),AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        return parentView;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode,data);
        // The presenter receives the result before the checkbox logic, whatever the result code.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // With RESULT_OK, the box is checked only for the value "confirm"; any other result
            // string unchecks it.
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }

    }

    @Override
    public void onDestroy() {
        // The presenter is released before the fragment's own destruction.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
