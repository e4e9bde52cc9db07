/*
 * Shows a bind-account screen that passes a username, token and user id from its arguments to a
 * DelayedActionPresenter and then routes the user according to what the presenter reports. On
 * success, the current session's sub-account list decides the route. An absent or empty list
 * reports a login failure through CallbackDispatcher and returns to the login container. A
 * non-empty list returns there, broadcasts a login-success intent and opens the sub-account
 * screen. Failure and reset both return to the login container, and every callback first checks
 * that the hosting activity is still alive.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.reward.DelayedActionPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.PresenterFragment;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds.ColorRes;
import com.ixtero.sdk.common.ResourceIds.IdRes;
import com.ixtero.sdk.common.ResourceIds.LayoutRes;

import java.util.List;

public class BindAccountFragment3 extends PresenterFragment<DelayedActionPresenter>
        implements View.OnClickListener, DelayedActionPresenter.ActionView {

    public TextView usernameView;
    public TextView actionButton;

    /**
     * The bundle is read in initViews under the keys "username", "token" and "userid"; a missing
     * key becomes an empty string there.
     */
    public static BindAccountFragment3 newInstance(Bundle bundle) {
        BindAccountFragment3 fragment = new BindAccountFragment3();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public DelayedActionPresenter createPresenter() {
        // The presenter reports its outcome back through this fragment's ActionView callbacks.
        return new DelayedActionPresenter(this);
    }

    @Override
    public void onRequestSucceeded() {
        // The presenter may answer after the activity has gone away, so navigation is skipped in
        // that case.
        if (!AppUtil.isActivityAlive(getActivity())) {
            return;
        }

        // With no current user, none of the branches below run and the screen stays where it is.
        UserInfo data = UserSession.getCurrentUser();

        // 子账号列表为空的时候直接跳转到登录页面
        if (data != null) {
            List<SubAccountInfo> subAccountInfos = data.getSubAccountInfos();

            // A null list and an empty list are handled alike; the alternate message is passed as
            // an empty string when it is blank.
            if (subAccountInfos == null || subAccountInfos.size() == 0) {
                // 登录失败，并且告诉对应业务账号登录失败
                CallbackDispatcher.notifyLoginFailed(
                        TextUtils.isEmpty(data.getAltListMsg()) ? "" : data.getAltListMsg());
                backToFragment(LoginContainerFragment.class);
            } else {
                // 登录成功
                backToFragment(LoginContainerFragment.class);

                // Navigation back to the login container is requested before the broadcast and
                // before the sub-account screen is started.
                BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));

                getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
            }
        }
    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void onRequestFailed() {
        if (!AppUtil.isActivityAlive(getActivity())) {
            return;
        }

        backToFragment(LoginContainerFragment.class);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.bindAccountFragment;
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            // A click only asks the presenter to reset; navigation happens when the presenter
            // calls onResetRequest.
            presenter.reset();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    @Override
    public void onResetRequest() {
        if (!AppUtil.isActivityAlive(getActivity())) {
            return;
        }

        backToFragment(LoginContainerFragment.class);
    }

    public final void initViews(View contentView) {
        usernameView = (TextView) contentView.findViewById(IdRes.usernameInput);
        actionButton = (TextView) contentView.findViewById(IdRes.actionButton);

        // The button gets a rounded background in the primary color with 10dp corners.
        GradientDrawable buttonDrawable = DrawableUtil.createRoundRect(
                getResources().getColor(ColorRes.primary),
                DeviceInfo.dpToPx(10f)
        );

        actionButton.setBackground(buttonDrawable);
        actionButton.setOnClickListener(this);

        String userName = "";
        String token = "";
        String userid = "";
        // Each key is read with an empty-string default, so both a null bundle and a missing key
        // leave the value as "".
        Bundle arguments = getArguments();

        if (arguments != null) {
            userName = arguments.getString("username", "");
        }

        if (arguments != null) {
            token = arguments.getString("token", "");
        }

        if (arguments != null) {
            userid = arguments.getString("userid", "");
        }

        usernameView.setText(String.format(
                "",
                userName));

        // The request starts as soon as the views are bound, so each time the view is created a
        // new action is posted.
        presenter.postAction(userName, token, userid);

        // The action button is hidden while the channel service reports a login and shown
        // otherwise.
        if (ChannelManager.getInstance().isServiceLoggedIn()) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

}
