/*
 * Screen for setting a new password. All form logic lives in a presenter loaded by key from
 * PresenterManager. It receives the inflated view in onCreateView and is released in onDestroy.
 * This class adds only a root touch listener that consumes touches no child handles, so they do
 * not reach views underneath.
 */
package com.vellalio.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;

public class SettingNewPasswordFragment  extends Fragment implements View.OnTouchListener {

    private ISettingNewPasswordFragmentPresenter mSettingNewPasswordPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_setting_new_password"), container, false);
        // Whatever is registered under this key must implement
        // ISettingNewPasswordFragmentPresenter, or the cast throws.
        mSettingNewPasswordPresenter = (ISettingNewPasswordFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("SettingNewPasswordFragmentPresenter");
        mSettingNewPasswordPresenter.onCreateView(this, parentView, savedInstanceState);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mSettingNewPasswordPresenter.onDestroy();
        MgLog.msg("SettingNewPasswordFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming the event stops it from falling through to whatever lies beneath this
        // fragment.
        return true;
    }
}
