/*
 * Drives an automatic-login screen. When the view is created, it shows the stored username, spins
 * a loading image and, after the spin has repeated five times, asks a UserPresenter to log in
 * automatically. onCreateView must run first, because it stores the fragment and builds the
 * presenter that the animation listener and the view callbacks rely on. A switch-account link
 * leaves this flow by opening the username login fragment. As the presenter's view, it reports
 * through toasts and closes by finishing the hosting activity.
 */
package com.vellalio.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.vellalio.sdk.mvp.presenter2.account.UserPresenter;
import com.vellalio.sdk.util.MResource;

import java.util.Objects;

public class AutoLoginFragmentPresenter implements IAutoLoginFragmentPresenter, IViewContract.IUserView {

    private Fragment mFragment;
    private UserPresenter mPresenter;
    /**
     * Counts animation repeats. The login call is tied to this value reaching exactly 5, so it
     * fires once per presenter instance.
     */
    private int mCount = 0;

    @Override
    public void onCreateView(final Fragment fragment, View parentView, Bundle savedInstanceState) {
        this.mFragment = fragment;
        this.initView(fragment, parentView);
        // The presenter is created after the animation has already started. This works because the
        // listener first reads mPresenter on a repeat, which comes one full cycle later.
        this.initPresenter();
    }

    private void initView(final Fragment fragment, View parent) {
        // requireNonNull makes a fragment without an activity fail here with a
        // NullPointerException.
        View switchAccountView = parent.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "vellalio_id_logindialog_tv_cut"));
        switchAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragment(fragment.getActivity(), "com.vellalio.sdk.ui.LoginUserNameFragment");
            }
        });

        View loadingView = parent.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "vellalio_id_logindialog_iv_loadingtu"));
        loadingView.startAnimation(rotaAnimation());
        TextView usernameTv = parent.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "vellalio_id_logindialog_tv_username"));
        usernameTv.setText(UserManager.getInstance().getUsername(fragment.getActivity(), false) + ",");
    }

    /**
     * Builds a linear, endlessly restarting spin around the view's centre at 666 ms per turn. The
     * repeat listener also serves as a timer: the fifth repeat comes about 5 × 666 = 3330 ms after
     * the start and triggers autoLogin.
     */
    public Animation rotaAnimation() {
        RotateAnimation ra = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(666);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setStartOffset(0);
        ra.setRepeatMode(Animation.RESTART);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mCount++;
                if (mCount == 5) {
                    mPresenter.autoLogin(mFragment.getActivity());
                }
            }
        });
        return ra;
    }

    public void initPresenter(){
        mPresenter = new UserPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() { }

    @Override
    public void showLoading(String s) { }

    @Override
    public void showLoading() { }

    @Override
    public void hideLoading() { }

    @Override
    public void showToast(String msg) {
        if(mFragment != null) {
            Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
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
        // A null mFragment only skips finishing, but requireNonNull still throws if the fragment
        // has no activity.
        if(mFragment != null)
            Objects.requireNonNull(mFragment.getActivity()).finish();
    }
}
