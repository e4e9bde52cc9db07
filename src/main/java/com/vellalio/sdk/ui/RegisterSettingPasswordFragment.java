/*
 * Password-setting step of registration. It loads a presenter under its own key but through the
 * phone-registration presenter interface, and gives it the inflated view. Activity results are
 * forwarded to the presenter instead of being handled here. The same two policy links open
 * AgreementActivity, and the root view consumes touches that no child handles.
 */
package com.vellalio.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;

import java.util.Objects;

public class RegisterSettingPasswordFragment extends Fragment implements View.OnTouchListener {

    private IRegisterPhoneFragmentPresenter mPhonePresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_setting_password"), container, false);
        // The key differs from the phone screen's but the cast type is the same. Whatever is
        // registered under this key must implement IRegisterPhoneFragmentPresenter.
        mPhonePresenter = (IRegisterPhoneFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("RegisterSettingPasswordFragmentPresenter");
        mPhonePresenter.onCreateView(this, parentView, savedInstanceState);
        // These view names are the ones the phone registration layout uses, so this layout must
        // contain views under the same names.
        TextView tvAgreement =  (TextView) parentView.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "vellalio_id_phone_register_tv1"));
        TextView tvPolicy = (TextView) parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_phone_register_tv2"));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "神游用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // The result for request 1001 arrives in onActivityResult below, which hands it to
                // the presenter.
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
        // This class has no checkbox, so any consent state from the agreement screen is left to
        // the presenter.
        mPhonePresenter.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes touches no child handles, keeping them from views beneath this fragment.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter loaded in onCreateView.
        mPhonePresenter.onDestroy();
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }
}
