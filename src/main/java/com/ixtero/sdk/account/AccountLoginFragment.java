/*
 * Runs a login automatically as soon as the screen appears, using the user name, token and user id
 * passed in the fragment arguments, then routes the user based on the result. onCreateView wraps
 * the loading layout, then onViewCreated calls initViews, which wires the two buttons and calls
 * startLogin right away. startLogin shows the loader and hands the three values to
 * DelayedActionPresenter, which answers through the ActionView callbacks. A success with
 * sub-accounts returns to LoginContainerFragment, sends a login-success broadcast and opens
 * SubAccountFragment2; a failure or a reset returns to LoginContainerFragment.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.reward.DelayedActionPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

import java.util.List;

public class AccountLoginFragment extends ViewStateFragment<DelayedActionPresenter> implements View.OnClickListener, DelayedActionPresenter.ActionView {
    public TextView mTextLogin;
    public TextView mTextChangeAccount;
    public TintedItemView mLoadingHolder;

    public static AccountLoginFragment newInstance(Bundle args) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DelayedActionPresenter createPresenter() {
        return new DelayedActionPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_account_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must be set here rather than in initViews, because onViewCreated runs after this method
        // and calls startLogin, which uses mLoadingHolder without a null check.
        mLoadingHolder = new TintedItemView(view.findViewById(ResourceIds.IdRes.layout_loading));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The login button is a retry: it reruns the same request with the same argument values.
        if (v == mTextLogin) {
            startLogin();
        } else if (v == mTextChangeAccount) {
            Bundle arguments = getArguments();
            // Missing arguments fall back to an empty account instead of throwing.
            String account = arguments != null ? arguments.getString("username", "") : "";
            // 切换用户，带回账号
            Intent resultData = new Intent();
            resultData.putExtra("username", account);
            // Returns to LoginContainerFragment carrying the account under the same "username" key
            // it arrived with.
            backToFragment(LoginContainerFragment.class, 3, resultData);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press by closing this screen, so it is never passed further.
        finish();
        return true;
    }

    public final void initViews(View rootView) {
        setTitleText(getString(ResourceIds.StringRes.title_account_login));
        mTextLogin = rootView.findViewById(ResourceIds.IdRes.tv_login);
        mTextChangeAccount = rootView.findViewById(ResourceIds.IdRes.switchAccountText);
        mTextLogin.setOnClickListener(this);
        mTextChangeAccount.setOnClickListener(this);

        // Login starts as soon as the views exist; the buttons only matter for a retry or an
        // account switch.
        startLogin();
    }

    public final void startLogin() {
        mLoadingHolder.showMessage(getString(ResourceIds.StringRes.logging_in));

        Bundle arguments = getArguments();
        // Each of the three keys defaults independently when absent, and all three default when no
        // arguments were set at all.
        String account = arguments != null ? arguments.getString("username", "") : "";
        String token = arguments != null ? arguments.getString("token", "") : "";
        String userId = arguments != null ? arguments.getString("userid", "") : "";

        presenter.scheduleAction(account, token, userId);
    }

    @Override
    public void onRequestSucceeded() {
        // Presenter callbacks can arrive after the view is gone; returning early keeps them from
        // touching detached views or navigating.
        if (!isViewActive()) {
            return;
        }
        if (mLoadingHolder != null) {
            mLoadingHolder.dismiss();
        }

        // Routing depends on the user info stored in UserSession: a non-empty sub-account list
        // leads to sub-account selection, while an empty or null list reports a login failure.
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo != null) {
            List<SubAccountInfo> subAccountInfos = userInfo.getSubAccountInfos();
            if (subAccountInfos != null && subAccountInfos.size() != 0) {
                // Unwinds to the container first, then broadcasts success, then opens sub-account
                // selection on top of the container.
                backToFragment(LoginContainerFragment.class);
                BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
                getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
            } else {
                String altListMsg = userInfo.getAltListMsg();
                // TextUtils.isEmpty also catches null, so the failure callback never receives a
                // null message.
                CallbackDispatcher.notifyLoginFailed(!TextUtils.isEmpty(altListMsg) ? altListMsg : "");
                backToFragment(LoginContainerFragment.class);
            }
        }
    }

    @Override
    public void onRequestFailed() {
        if (!isViewActive()) {
            return;
        }
        if (mLoadingHolder != null) {
            mLoadingHolder.dismiss();
        }
        // A failed request only dismisses the loader and returns to the login container; no
        // message is shown here.
        backToFragment(LoginContainerFragment.class);
    }

    @Override
    public void onResetRequest() {
        if (!isViewActive()) {
            return;
        }

        backToFragment(LoginContainerFragment.class);
    }

    @Override
    public void onLoginRequired() {
    }
}
