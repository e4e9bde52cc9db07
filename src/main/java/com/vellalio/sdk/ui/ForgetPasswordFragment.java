/*
 * Inflates the forgot-password layout and hands the view and saved state to the presenter
 * registered as "ForgetPasswordFragmentPresenter", which owns the screen's behaviour. The fragment
 * itself only consumes touches on its root view and tells the presenter when it is destroyed.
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
import com.vellalio.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;

public class ForgetPasswordFragment extends Fragment implements View.OnTouchListener {
    private IForgetPasswordFragmentPresenter mForgetPasswordPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(
                MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_forget_password"), container, false);
        mForgetPasswordPresenter = (IForgetPasswordFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("ForgetPasswordFragmentPresenter");
        mForgetPasswordPresenter.onCreateView(this, parentView, savedInstanceState);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Because onTouch returns true, touches on empty parts of the root stop here instead of
        // reaching views stacked behind the fragment.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own onDestroy, then the event is logged.
        mForgetPasswordPresenter.onDestroy();
        MgLog.msg("ForgetPasswordFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
