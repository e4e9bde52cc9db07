/*
 * Username registration screen. The layout is inflated here and handed to a presenter fetched by
 * name from PresenterManager, which owns the form. This class only wires the link to the login
 * screen and the two policy links. It then ticks or clears the consent checkbox from what
 * AgreementActivity returns, and releases the presenter in onDestroy.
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
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class RegisterFragment extends Fragment {

    private IRegisterFragmentPresenter mPresenter;
    private CheckBox mCheckBox;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_username_register"), container, false);
        // The presenter is looked up by a string key and cast, so the key must map to an
        // IRegisterFragmentPresenter or the cast throws. It receives the view before the listeners
        // below are attached.
        mPresenter = (IRegisterFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter("RegisterFragmentPresenter");
        mPresenter.onCreateView(this, parentView, savedInstanceState);
        final TextView tvAgreement = (TextView) parentView.findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_register_tv1"));
        final TextView tvPolicy = (TextView) parentView.findViewById(MResource.getIdByName(getContext(), "id", "vellalio_id_register_tv2"));
        mCheckBox = (CheckBox) parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_register_cb"));
        TextView skipLoginBtn = (TextView) parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_register_btn_to_login"));
        skipLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the username login fragment, named by its class
                // string.
                ViewManager.startFragment((Activity) v.getContext(), "com.vellalio.sdk.ui.LoginUserNameFragment");
            }
        }));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "神游用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Started from the fragment rather than the activity, so the result returns to
                // this fragment's onActivityResult. Both links use request code 1001.
                startActivityForResult(intent, 1001);
            }
        });
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        return parentView;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any RESULT_OK result delivered here is treated as an
        // agreement answer. It expects a "result" extra: "confirm" ticks the box and any other
        // value clears it. Non-OK results leave the box unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it set up in its onCreateView.
        mPresenter.onDestroy();
    }


}
