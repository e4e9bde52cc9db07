/*
 * Shows the bound game role's header, three task tabs and links to related screens, and keeps the
 * task panel sized to the tab that is showing. onViewCreated builds the views, schedules a delayed
 * role lookup, adds the three task fragments to one container, and only then hooks tab selection
 * to switchTab. A tab change hides the other two children and resizes panelContainer from heights
 * that the children report back through the callback interfaces. Role data goes from a background
 * request into the shared RedState singleton and from there into the header. Async callbacks check
 * isViewActive before touching views.
 */
package com.ixtero.sdk.account;

import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.api3.RedRoleRequest;
import com.ixtero.sdk.bind.ContentDialog;
import com.ixtero.sdk.bind.RoleBindDialog;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.container.ui.widget.SelectedTextView;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.PresenterFragment;

public class RoleCenterFragment extends PresenterFragment<BasePresenter<?>>
        implements View.OnClickListener, SelectedTextView.OnSelectedListener,
        RedPacketTaskFragment.TaskCallback, RedPowerTaskFragment.Callback,
        RedLevelTaskFragment.Callback {

    public ImageView avatarView;
    public TextView usernameView;
    public ImageView infoButton;
    public TextView serverIdView;
    public TextView coinView;
    public ImageView agreementButton;
    public ImageView recordButton;
    public ImageView firstStatusIcon;
    public ImageView hiddenIcon;
    public ImageView secondStatusIcon;
    public ImageView thirdStatusIcon;
    public SelectedTextView firstTab;
    public SelectedTextView secondTab;
    public SelectedTextView thirdTab;
    public RelativeLayout bannerLayout;

    public TextView roleInfoView;
    public RedPacketTaskFragment firstFragment;
    public RedPowerTaskFragment secondFragment;
    public RedLevelTaskFragment thirdFragment;
    public LinearLayout firstPanel;
    public LinearLayout secondPanel;
    public LinearLayout thirdPanel;
    /**
     * roleId, roleName and smallAccountId are set by the role request or the bind dialog, and the
     * info button copies them to the clipboard.
     */
    public String roleId;
    public String roleName;
    public LinearLayout panelContainer;
    /**
     * Tab heights reported by the child fragments. Each is 0 until it is reported, and
     * setPanelHeight turns 0 into MATCH_PARENT.
     */
    public int firstTabHeight;
    public int thirdTabHeight;
    public String smallAccountId;
    public int secondTabHeight;

    public static RoleCenterFragment newInstance() {
        return new RoleCenterFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.roleCenter;
    }

    @Override
    public BasePresenter<?> createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because every later step and listener uses the views it looks
        // up.
        initViews(view);
        initDefaults();
        // Only schedules the lookup; the request itself starts a second later, after the child
        // fragments below have been added.
        loadUserInfo();
        initFragments();
        // The selection listeners are attached after initFragments, so a selection event reaches
        // switchTab only once the child fragments exist.
        firstTab.setOnSelectedListener(this);
        secondTab.setOnSelectedListener(this);
        thirdTab.setOnSelectedListener(this);
    }

    public final void initViews(View view) {
        avatarView = (ImageView) view.findViewById(ResourceIds.IdRes.avatarImage);
        usernameView = (TextView) view.findViewById(ResourceIds.IdRes.usernameText);
        infoButton = (ImageView) view.findViewById(ResourceIds.IdRes.infoButton);
        serverIdView = (TextView) view.findViewById(ResourceIds.IdRes.serverIdText);
        coinView = (TextView) view.findViewById(ResourceIds.IdRes.coinText);
        roleInfoView = (TextView) view.findViewById(ResourceIds.IdRes.roleInfoText);
        agreementButton = (ImageView) view.findViewById(ResourceIds.IdRes.agreementButton);
        bannerLayout = (RelativeLayout) view.findViewById(ResourceIds.IdRes.bannerLayout);
        recordButton = (ImageView) view.findViewById(ResourceIds.IdRes.recordButton);
        firstStatusIcon = (ImageView) view.findViewById(ResourceIds.IdRes.firstStatusIcon);
        hiddenIcon = (ImageView) view.findViewById(ResourceIds.IdRes.hiddenIcon);
        secondStatusIcon = (ImageView) view.findViewById(ResourceIds.IdRes.secondStatusIcon);
        thirdStatusIcon = (ImageView) view.findViewById(ResourceIds.IdRes.thirdStatusIcon);
        firstTab = (SelectedTextView) view.findViewById(ResourceIds.IdRes.firstTab);
        secondTab = (SelectedTextView) view.findViewById(ResourceIds.IdRes.secondTab);
        thirdTab = (SelectedTextView) view.findViewById(ResourceIds.IdRes.thirdTab);
        firstPanel = (LinearLayout) view.findViewById(ResourceIds.IdRes.firstPanel);
        secondPanel = (LinearLayout) view.findViewById(ResourceIds.IdRes.secondPanel);
        thirdPanel = (LinearLayout) view.findViewById(ResourceIds.IdRes.thirdPanel);
        panelContainer = (LinearLayout) view.findViewById(ResourceIds.IdRes.panelContainer);

        // Each panel gets its own drawable instance with 10dp rounded corners. The third panel
        // uses the highlight color.
        GradientDrawable drawable1 = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.panelBackground), DeviceInfo.dpToPx(10));
        firstPanel.setBackground(drawable1);
        GradientDrawable drawable2 = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.panelBackground), DeviceInfo.dpToPx(10));
        secondPanel.setBackground(drawable2);
        GradientDrawable drawable3 = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.highlightPanelBackground), DeviceInfo.dpToPx(10));
        thirdPanel.setBackground(drawable3);

        String avatarUrl = UserSession.getAvatarUrl();

        // No request is made when the session has no avatar URL, and the avatar then keeps its
        // layout default.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Loading with the application context ties the request to the application lifecycle
            // rather than the activity's, which is why the callbacks check that the view is still
            // active.
            Glide.with(getActivity().getApplicationContext())
                    .load(avatarUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            if (isActiveForAvatar(RoleCenterFragment.this)) {
                                if (getAvatarView(RoleCenterFragment.this) != null) {
                                    getAvatarView(RoleCenterFragment.this).setImageDrawable(resource);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (isActiveForAvatarFail(RoleCenterFragment.this)) {
                                if (getAvatarView(RoleCenterFragment.this) != null) {
                                    // On a failed load the avatar shows the placeholder background
                                    // color instead of an image.
                                    getAvatarView(RoleCenterFragment.this).setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.avatarPlaceholder));
                                }
                            }
                        }
                    });
        }
        hiddenIcon.setVisibility(View.GONE);
        ColorStateList tabColors = createTabTextColors();
        firstTab.setTextColor(tabColors);
        secondTab.setTextColor(tabColors);
        thirdTab.setTextColor(tabColors);

        // 设置监听器
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        bannerLayout.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        // Avatar and username start with no click listener. loadUserInfo attaches this fragment to
        // them only once the role request has answered.
        avatarView.setOnClickListener(null);
        usernameView.setOnClickListener(null);

        // This sets the initial highlighted tab. The tab-switching listener is not attached yet at
        // this point.
        firstTab.setSelected(true);
        // The fragment's hash code serves as the request tag for this config load.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(this.hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo result) {
                if (isActiveForInfo(RoleCenterFragment.this)) {
                    // For each of the three bindings, only the value 1 counts as bound, and any
                    // other value shows the unbound icon.
                    if (result.getIsBindWx() == 1) {
                        getFirstStatusIcon(RoleCenterFragment.this).setImageResource(ResourceIds.DrawableRes.wxBound);
                    } else {
                        getFirstStatusIcon(RoleCenterFragment.this).setImageResource(ResourceIds.DrawableRes.wxUnbound);
                    }
                    if (result.getIsBindPhone() == 1) {
                        getSecondStatusIcon(RoleCenterFragment.this).setImageResource(ResourceIds.DrawableRes.phoneBound);
                    } else {
                        getSecondStatusIcon(RoleCenterFragment.this).setImageResource(ResourceIds.DrawableRes.phoneUnbound);
                    }
                    if (result.getIsBindIdCard() == 1) {
                        getThirdStatusIcon(RoleCenterFragment.this).setImageResource(ResourceIds.DrawableRes.idCardBound);
                    } else {
                        getThirdStatusIcon(RoleCenterFragment.this).setImageResource(ResourceIds.DrawableRes.idCardUnbound);
                    }
                }
            }
        });
    }

    // 创建标签文字颜色选择器
    public final ColorStateList createTabTextColors() {
        // The selected state must come before the empty state set, because an empty set matches
        // every state and the first matching entry wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int[] colors = new int[]{
                Color.parseColor("#FC8F2A"),
                Color.parseColor("#CFCFCF")
        };

        return new ColorStateList(states, colors);
    }

    public final void initFragments() {
        // All three children go into the same container in one transaction. Later tab switches
        // only toggle hide and show, so each child keeps its own state.
        firstFragment = RedPacketTaskFragment.newInstance();
        secondFragment = RedPowerTaskFragment.newInstance();
        thirdFragment = RedLevelTaskFragment.newInstance();
        firstFragment.setTaskListener(this);
        secondFragment.setCallback(this);
        thirdFragment.setCallback(this);
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state, at the cost of the change not being part of that saved state.
        getChildFragmentManager().beginTransaction()
                .add(fragmentContainerId(), firstFragment)
                .add(fragmentContainerId(), secondFragment)
                .add(fragmentContainerId(), thirdFragment)
                .commitAllowingStateLoss();
    }

    public void loadUserInfo() {
        // The lookup runs one second after the view is created. The Handler is bound to the looper
        // of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have gone away during the delay, so the check comes before any
                // work.
                if (!isActiveForInfo(RoleCenterFragment.this)) {
                    return;
                }
                String bindRoleKey = RedState.getInstance().getBindRoleKey();
                // Without a bind key nothing is requested. The header keeps its defaults, and the
                // avatar and username stay unclickable.
                if (TextUtils.isEmpty(bindRoleKey)) {
                    return;
                }

                // The fetch runs in the background task, and its result is passed to the second
                // callback, which updates the header.
                AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRoleRequest>() {
                    @Override
                    public RedRoleRequest run() {
                        return new RedRoleRequest().fetchRoles(bindRoleKey);
                    }
                }, new AsyncTaskHelper.ResultCallback<RedRoleRequest>() {
                    @Override
                    public void onResult(RedRoleRequest result) {
                        if (!isActiveForInfo(RoleCenterFragment.this)) {
                            return;
                        }
                        // When a bound role comes back, it is stored in RedState first, and the
                        // header and the three id fields are then read back from RedState.
                        if (result.isSuccess()) {
                            if (result.getBindRole() != null) {
                                RedState.getInstance().setBindRoleInfo(result.getBindRole());
                                getUsernameView(RoleCenterFragment.this).setText(UserSession.getUserName() != null ? UserSession.getUserName() : "");
                                getServerIdView(RoleCenterFragment.this).setText(RedState.getInstance().getBindRoleInfo().getBindServerId());
                                getRoleInfoView(RoleCenterFragment.this).setText(RedState.getInstance().getBindRoleInfo().getBindRoleId());
                                smallAccountId = RedState.getInstance().getBindRoleInfo().getBindAltId();
                                roleId = RedState.getInstance().getBindRoleInfo().getBindRoleId();
                                roleName = RedState.getInstance().getBindRoleInfo().getRoleName();
                            } else {
                                // A successful reply with no bound role shows the no-role
                                // placeholder and clears the server and role text.
                                getUsernameView(RoleCenterFragment.this).setText("暂无绑定角色");
                                getServerIdView(RoleCenterFragment.this).setText("");
                                getRoleInfoView(RoleCenterFragment.this).setText("");
                            }
                            // The role list is stored only when it is non-empty, so an empty reply
                            // leaves any earlier list in RedState.
                            if (result.getRoles() != null && result.getRoles().size() > 0) {
                                RedState.getInstance().setRedRoles(result.getRoles());
                            }
                        } else {
                            // A failed reply shows the request's message and the same placeholder
                            // header as when no role is bound.
                            showToast(RoleCenterFragment.this, result.getMessage());
                            getUsernameView(RoleCenterFragment.this).setText("暂无绑定角色");
                            getServerIdView(RoleCenterFragment.this).setText("");
                            getRoleInfoView(RoleCenterFragment.this).setText("");
                        }

                        // This runs after both success and failure, so the avatar and username
                        // open the role selector once any reply has arrived.
                        getAvatarView(RoleCenterFragment.this).setOnClickListener(RoleCenterFragment.this);
                        getUsernameView(RoleCenterFragment.this).setOnClickListener(RoleCenterFragment.this);

                        // The coin text comes from RedState whatever the reply was, and shows "0"
                        // when no value is stored.
                        if (!TextUtils.isEmpty(RedState.getInstance().getBindRoleValue())) {
                            getCoinView(RoleCenterFragment.this).setText(RedState.getInstance().getBindRoleValue());
                        } else {
                            getCoinView(RoleCenterFragment.this).setText("0");
                        }

                        // 根据配置跳转到相应页面
                        if (RedState.getInstance().isBindEnabled()) {
                            // When RedState reports binding as enabled, the user centre screen is
                            // opened straight away after the header is filled.
                            getContainerSupport().startFragmentByContainer(UserCenterFragment.newInstance());
                        }
                    }
                });
            }
        }, 1000);

    }

    public final void showRoleSelector() {
        RoleBindDialog.Builder builder = new RoleBindDialog.Builder(getActivity());
        // When isBindRoleEnabled is true the dialog opens in UNBOUND_MODE, otherwise in
        // BOUND_MODE.
        builder.setMode(RedState.getInstance().isBindRoleEnabled() ? RoleBindDialog.UNBOUND_MODE : RoleBindDialog.BOUND_MODE);
        builder.setCallback(new RoleBindDialog.Callback() {
            @Override
            public void onBound(String roleId, String serverName, String roleName, String levelInfo, String accountId) {
                // Only the header views and this fragment's fields change here; RedState is not
                // updated. The roleName field takes the levelInfo argument, while the header shows
                // the roleName argument.
                getUsernameView(RoleCenterFragment.this).setText(UserSession.getUserName() != null ? UserSession.getUserName() : "");
                getServerIdView(RoleCenterFragment.this).setText(serverName);
                getRoleInfoView(RoleCenterFragment.this).setText(roleName);
                RoleCenterFragment.this.roleId = roleId;
                RoleCenterFragment.this.roleName = levelInfo;
                RoleCenterFragment.this.smallAccountId = accountId;
            }

            @Override
            public void onUnbound() {
                // Clears the header text only. roleId, roleName and smallAccountId keep their
                // previous values.
                getUsernameView(RoleCenterFragment.this).setText("暂无绑定角色");
                getServerIdView(RoleCenterFragment.this).setText("");
                getRoleInfoView(RoleCenterFragment.this).setText("");
            }

            @Override
            public void onFailed() {
            }
        });
        builder.build().show();
    }

    public final void showFirstTab() {
        // Does nothing until initFragments has run. Each other child is hidden only if it exists.
        if (firstFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }

        if (thirdFragment != null) {
            transaction.hide(thirdFragment);
        }

        transaction.show(firstFragment)
                .commitAllowingStateLoss();
        // The first tab resizes at once with its last reported height, unlike the second and third
        // tabs, which wait one second.
        setPanelHeight(firstTabHeight);
    }

    public final void showThirdTab() {
        if (thirdFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }

        if (secondFragment != null) {
            transaction.hide(secondFragment);
        }

        transaction.show(thirdFragment)
                .commitAllowingStateLoss();

        // 延迟1秒后按第三个标签页的高度设置面板
        if (panelContainer != null) {
            // The height is read when the delayed task runs, so a value reported during that
            // second is the one applied.
            panelContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyPanelHeight(RoleCenterFragment.this, getThirdTabHeight(RoleCenterFragment.this));
                }
            }, 1000);
        }
    }

    public final void showSecondTab() {
        if (secondFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (firstFragment != null) {
            transaction.hide(firstFragment);
        }

        if (thirdFragment != null) {
            transaction.hide(thirdFragment);
        }

        transaction.show(secondFragment)
                .commitAllowingStateLoss();

        // 延迟1秒后按第二个标签页的高度设置面板
        if (panelContainer != null) {
            panelContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same delayed pattern as the third tab, using the height reported through
                    // onHeightMeasured2.
                    applyPanelHeight(RoleCenterFragment.this, getSecondTabHeight(RoleCenterFragment.this));
                }
            }, 1000);
        }
    }

    public final void showAgreement() {
        // No dialog appears when the pact text is empty.
        String agreementContent = ConfigStore.getInstance().getRedActivityPact();

        if (!TextUtils.isEmpty(agreementContent)) {
            ContentDialog.Builder builder = new ContentDialog.Builder(getActivity());
            builder.setTitle("活动协议")
                    .setMessage(agreementContent)
                    .setGravity(Gravity.START)
                    .setTextSize(12.0F)
                    .setContentColor(Color.parseColor("#545454"))
                    .setButtonColor(Color.parseColor("#F0F0F0"))
                    .setButtonText("确认")
                    .setPadding(DeviceInfo.dpToPx(46), 0, DeviceInfo.dpToPx(46), 0)
                    .build()
                    .show();
        }
    }

    public final void setPanelHeight(final int height) {
        if (panelContainer != null) {
            // The change is posted to the container's message queue, so it runs on the UI thread
            // after the work already queued there.
            panelContainer.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) getPanelContainer(RoleCenterFragment.this).getLayoutParams();
                    // 高度为 0 时填满父布局，否则在传入高度上加 160px
                    if (height == 0) {
                        // Example: a height of 0, including one never reported, gives
                        // MATCH_PARENT, and a reported 300 gives a height of 460 pixels.
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.height = height + 160;
                    }
                    getPanelContainer(RoleCenterFragment.this).setLayoutParams(layoutParams);
                }
            });
        }
    }

    public final void selectTab(View view) {
        // Exactly one of the three tabs ends up selected. A click on any other view leaves the
        // selection unchanged.
        if (view == firstTab) {
            firstTab.setSelected(true);
            secondTab.setSelected(false);
            thirdTab.setSelected(false);
        } else if (view == secondTab) {
            secondTab.setSelected(true);
            firstTab.setSelected(false);
            thirdTab.setSelected(false);
        } else if (view == thirdTab) {
            thirdTab.setSelected(true);
            firstTab.setSelected(false);
            secondTab.setSelected(false);
        }
    }

    public final void switchTab(View view) {
        // Views other than the three tabs are ignored.
        if (view == firstTab) {
            showFirstTab();
        } else if (view == secondTab) {
            showSecondTab();
        } else if (view == thirdTab) {
            showThirdTab();
        }
    }

    public final void scrollTabIntoView(View tabView) {
        // Acts only when the view sits in a LinearLayout that is the direct child of a
        // HorizontalScrollView. Otherwise it returns without scrolling.
        if (!(tabView.getParent() instanceof LinearLayout)
                || !(tabView.getParent().getParent() instanceof HorizontalScrollView)) {
            return;
        }

        HorizontalScrollView scrollView = (HorizontalScrollView) tabView.getParent().getParent();

        int tabLeft = tabView.getLeft();
        int tabRight = tabView.getRight();

        int scrollViewWidth = scrollView.getMeasuredWidth();

        if (tabLeft < scrollView.getScrollX()) {
            scrollView.smoothScrollTo(-(scrollView.getScrollX() - tabLeft), 0);
        } else if (tabRight > scrollViewWidth) {
            // Example: if the tab's right edge is at 500 and the scroll view is 360 wide, it
            // scrolls to x = 140, so the tab's right edge lines up with the visible edge.
            scrollView.smoothScrollTo(tabRight - scrollViewWidth, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, whatever the view, also goes through selectTab and scrollTabIntoView at the
        // end of this method.
        if (v == agreementButton) {
            showAgreement();
        } else if (v == recordButton) {
            getContainerSupport().startFragmentByContainer(UserCenterFragment.newInstance());
        } else if (v == bannerLayout) {
            getContainerSupport().startFragmentByContainer(ClaimRecordFragment.newInstance());
        } else if (v == infoButton) {
            // Null or empty values become empty strings. The user name from the session is joined
            // in as returned.
            String roleIdText = !TextUtils.isEmpty(roleId) ? roleId : "";
            String roleNameText = !TextUtils.isEmpty(roleName) ? roleName : "";
            String smallAccountIdText = !TextUtils.isEmpty(smallAccountId) ? smallAccountId : "";
            String serverIdText = !TextUtils.isEmpty(serverIdView.getText()) ? (String) serverIdView.getText() : "";
            AppUtil.copyToClipboard("用户名：" + UserSession.getUserName() + "\n小号ID：" + smallAccountIdText + "\n角色名：" + roleNameText + "\n角色ID：" + roleIdText + "\n区服ID：" + serverIdText);
            showToastRes(ResourceIds.StringRes.copySuccess);

        } else if (v == avatarView) {
            // The avatar and the username open the same role selector. Both become clickable only
            // after loadUserInfo has had a reply.
            showRoleSelector();
        } else if (v == usernameView) {
            showRoleSelector();
        }
        selectTab(v);
        scrollTabIntoView(v);
    }

    @Override
    public void onSelected(View view) {
        // Ignored once the view is inactive. Otherwise the chosen tab's child fragment is shown.
        if (!isViewActive()) {
            return;
        }
        switchTab(view);
    }

    public final void initDefaults() {
    }

    @Override
    public void onError(String error) {
        // Shows the reported error text in the coin field, or "0" when that text is empty.
        coinView.setText(TextUtils.isEmpty(error) ? "0" : error);
    }

    @Override
    public void onScrollChanged(final int height) {
        // Stores the first tab's height and resizes the panel at once, whichever tab is currently
        // showing.
        firstTabHeight = height;
        setPanelHeight(height);
    }

    @Override
    public void onHeightMeasured(int height) {
        // Only stored here; it takes effect when the delayed task in showThirdTab runs.
        thirdTabHeight = height;
    }

    @Override
    public void onHeightMeasured2(int height) {
        // Only stored here; it takes effect when the delayed task in showSecondTab runs.
        secondTabHeight = height;
    }

    /**
     * These static accessors take the fragment explicitly. The anonymous callbacks above reach
     * views, fields and isViewActive through them.
     */
    public static TextView getUsernameView(RoleCenterFragment fragment) {
        return fragment.usernameView;
    }

    public static TextView getServerIdView(RoleCenterFragment fragment) {
        return fragment.serverIdView;
    }

    public static boolean isActiveForAvatarFail(RoleCenterFragment fragment) {
        return fragment.isViewActive();
    }

    public static boolean isActiveForInfo(RoleCenterFragment fragment) {
        return fragment.isViewActive();
    }

    public static ImageView getFirstStatusIcon(RoleCenterFragment fragment) {
        return fragment.firstStatusIcon;
    }

    public static ImageView getSecondStatusIcon(RoleCenterFragment fragment) {
        return fragment.secondStatusIcon;
    }

    public static ImageView getThirdStatusIcon(RoleCenterFragment fragment) {
        return fragment.thirdStatusIcon;
    }

    public static int getSecondTabHeight(RoleCenterFragment fragment) {
        return fragment.secondTabHeight;
    }

    public static int getThirdTabHeight(RoleCenterFragment fragment) {
        return fragment.thirdTabHeight;
    }

    public static LinearLayout getPanelContainer(RoleCenterFragment fragment) {
        return fragment.panelContainer;
    }

    public static TextView getRoleInfoView(RoleCenterFragment fragment) {
        return fragment.roleInfoView;
    }

    public static ImageView getAvatarView(RoleCenterFragment fragment) {
        return fragment.avatarView;
    }

    public static TextView getCoinView(RoleCenterFragment fragment) {
        return fragment.coinView;
    }

    public static boolean isActiveForAvatar(RoleCenterFragment fragment) {
        return fragment.isViewActive();
    }

    /**
     * Goes through setPanelHeight, so a height of 0 still means MATCH_PARENT.
     */
    public static void applyPanelHeight(RoleCenterFragment fragment, int height) {
        fragment.setPanelHeight(height);
    }

    /**
     * Each of these setters assigns the field and returns the same value it was given.
     */
    public static String setRoleId(RoleCenterFragment fragment, String value) {
        fragment.roleId = value;
        return value;
    }

    public static String setRoleName(RoleCenterFragment fragment, String value) {
        fragment.roleName = value;
        return value;
    }

    public static void showToast(RoleCenterFragment fragment, String message) {
        fragment.showToastText(message);
    }

    public static String setSmallAccountId(RoleCenterFragment fragment, String value) {
        fragment.smallAccountId = value;
        return value;
    }
}
