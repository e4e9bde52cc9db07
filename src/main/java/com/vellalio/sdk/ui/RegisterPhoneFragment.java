/*
 * Phone-number registration screen, built like the username one. The presenter from
 * PresenterManager drives the form. This class opens the user agreement and privacy policy in
 * AgreementActivity and sets the consent checkbox from the returned answer. Its root view consumes
 * every touch that no child handles, so those taps never reach views beneath the fragment.
 */
package com.vellalio.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;

import java.util.Objects;

public class RegisterPhoneFragment extends Fragment implements View.OnTouchListener {

    private IRegisterPhoneFragmentPresenter mPhonePresenter;
    private TextView tvAgreement;
    private TextView tvPolicy;
    private CheckBox mCheckBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_phone_register"), container, false);
        mPhonePresenter = (IRegisterPhoneFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("RegisterPhoneFragmentPresenter");
        mPhonePresenter.onCreateView(this, parentView, savedInstanceState);
        // requireNonNull throws NullPointerException right here if the fragment has no activity.
        tvAgreement =  (TextView) parentView.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "vellalio_id_phone_register_tv1"));
        tvPolicy = (TextView) parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_phone_register_tv2"));
        mCheckBox = (CheckBox) parentView.findViewById(MResource.getIdByName(getActivity(), "id", "vellalio_id_phone_register_cb"));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "神游用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Both links use request code 1001, and the result comes back to this fragment.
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

        // Same handling as the username screen. Any request code is accepted, RESULT_OK needs a
        // "result" extra, "confirm" ticks the box and any other value clears it.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fragment becomes the root's touch listener, so onTouch below receives events that
        // reach the root.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so touches no child handles end here instead of
        // passing to a fragment or activity behind this one.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup comes first, then a log line.
        mPhonePresenter.onDestroy();
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }
}
