/*
 * Builds the account settings menu. initViews, called from onViewCreated, binds seven TextView
 * rows, gives them one shared rounded background and spacing dividers, and registers this fragment
 * as the click listener for each. onClick compares the clicked view against those fields by
 * identity. Most rows open another fragment through startFragment, chosen from UserSession state
 * or ConfigStore URLs. The float toggle row instead calls toggleFloatView, which broadcasts a show
 * or hide intent and rewrites its own label. adminText is made visible only when the global
 * config's cancel-account flag equals 1.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.floatview.RedPointFloatView;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

/**
 * 我的设置
 */
public class AccountMenuFragment extends ViewStateFragment<BasePresenter<?>> implements View.OnClickListener {

    public static AccountMenuFragment newInstance() {
        return new AccountMenuFragment();
    }

    public TextView aboutText;
    public TextView accountText;
    public TextView adminText;
    public TextView floatToggleText;
    public TextView giftText;
    public TextView helpText;
    public TextView switchAccountText;

    @Override
    public BasePresenter<?> createPresenter() {
        // No presenter is created; the menu reads UserSession, ConfigManager, ConfigStore and
        // RedPointFloatView directly.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragmentAccountMenu;
    }

    /**
     * 初始化视图
     */
    public final void initViews(View root) {
        setTitleRes(ResourceIds.StringRes.accountMenuTitle);

        LinearLayout menuContainer = root.findViewById(ResourceIds.IdRes.menuContainer);
        accountText = root.findViewById(ResourceIds.IdRes.accountText);
        switchAccountText = root.findViewById(ResourceIds.IdRes.switchAccountText);
        giftText = root.findViewById(ResourceIds.IdRes.giftText);
        floatToggleText = root.findViewById(ResourceIds.IdRes.floatToggleText);
        helpText = root.findViewById(ResourceIds.IdRes.helpText);
        aboutText = root.findViewById(ResourceIds.IdRes.aboutText);
        adminText = root.findViewById(ResourceIds.IdRes.adminText);

        // Divider
        GradientDrawable divider = new GradientDrawable();
        // The GradientDrawable has no color set, so it draws nothing and only adds a 7.5 dp gap;
        // SHOW_DIVIDER_MIDDLE puts that gap between children only, never before the first row or
        // after the last.
        divider.setSize(1, DeviceInfo.dpToPx(7.5f));
        menuContainer.setDividerDrawable(divider);
        menuContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // Background: round rect
        int colorWhite = getResources().getColor(ResourceIds.ColorRes.menuItemBackground);
        // One drawable instance is set on all seven rows, so any later mutation of it, such as
        // setColor, would change every row at once.
        GradientDrawable whiteRound = DrawableUtil.createRoundRect(colorWhite, DeviceInfo.dpToPx(10));
        accountText.setBackground(whiteRound);
        switchAccountText.setBackground(whiteRound);
        giftText.setBackground(whiteRound);
        floatToggleText.setBackground(whiteRound);
        helpText.setBackground(whiteRound);
        aboutText.setBackground(whiteRound);
        adminText.setBackground(whiteRound);

        // On click
        accountText.setOnClickListener(this);
        switchAccountText.setOnClickListener(this);
        giftText.setOnClickListener(this);
        floatToggleText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        adminText.setOnClickListener(this);

        // 浮标开关
        if (RedPointFloatView.isFloatVisible()) {
            floatToggleText.setText(ResourceIds.StringRes.floatVisibleLabel);
        } else {
            floatToggleText.setText(ResourceIds.StringRes.floatHiddenLabel);
        }

        // 注销
        SdkGlobalConfigInfo globalConfig = ConfigManager.getInstance().getGlobalConfig();
        // A null config or any flag value other than 1 leaves the row at whatever visibility the
        // layout gives it.
        if (globalConfig != null && globalConfig.getIsCancelAccount() == 1) {
            adminText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes this screen and returns true to mark the event as handled.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == accountText) {
            UserInfo userInfo = UserSession.getUserInfo();
            // Only an explicit isPassword of 0 leads to setting a password; a null userInfo falls
            // through to the phone-bind check.
            if (userInfo != null && userInfo.getIsPassword() == 0) {
                // 未设置密码，跳转设置密码
                startFragment(SetPasswordFragment2.newInstance());
            } else {
                // A phone bind state of 1 opens PhoneBindFragment; any other value opens
                // ForgetPasswordFragment.
                if (UserSession.getPhoneBindState() == 1) {
                    startFragment(PhoneBindFragment.newInstance());
                } else {
                    startFragment(ForgetPasswordFragment.newInstance());
                }
            }
        } else if (v == switchAccountText) {
            // A null or empty bound account opens BindAccountFragment; any non-empty value opens
            // BindPhoneFragment.
            if (TextUtils.isEmpty(UserSession.getBoundAccount())) {
                startFragment(BindAccountFragment.newInstance());
            } else {
                startFragment(BindPhoneFragment.newInstance());
            }
        } else if (v == giftText) {
            startFragment(RealNameStatusFragment.newInstance());
        } else if (v == floatToggleText) {
            toggleFloatView();
        } else if (v == helpText) {
            startFragment(WebFragment.newInstance(ConfigStore.getInstance().getLicense()));
        } else if (v == aboutText) {
            startFragment(WebFragment.newInstance(ConfigStore.getInstance().getPrivacy()));
        } else if (v == adminText) {
            startFragment(AgreementFragment.newInstance());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 隐藏/显示浮标
     */
    public final void toggleFloatView() {
        // The current state is read before broadcasting, so the label is set to the opposite state
        // immediately. The actual float view changes in whichever receiver handles the broadcast,
        // and this method does not wait for it.
        if (RedPointFloatView.isFloatVisible()) {
            floatToggleText.setText(ResourceIds.StringRes.floatHiddenLabel);
            BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.HIDE_FLOAT_VIEW"));
        } else {
            floatToggleText.setText(ResourceIds.StringRes.floatVisibleLabel);
            BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.SHOW_FLOAT_VIEW"));
        }
    }
}
