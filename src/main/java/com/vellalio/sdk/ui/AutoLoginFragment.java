/*
 * Hosts the auto-login screen. It inflates the layout, then hands the fragment, its root view and
 * saved state to the presenter registered as AutoLoginFragmentPresenter, which does the work. The
 * presenter is told of destruction before the fragment's own teardown.
 */
package com.vellalio.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.vellalio.sdk.util.MResource;

/**
 * 自动登录页面
 */
public class AutoLoginFragment extends Fragment {

    private View mParentView;

    private IAutoLoginFragmentPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mParentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_login_dialog"), container, false);
        mPresenter = (IAutoLoginFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter("AutoLoginFragmentPresenter");
        mPresenter.onCreateView(this, mParentView, savedInstanceState);
        return mParentView;
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
