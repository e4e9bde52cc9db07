/*
 * Shows the currently bound role and hosts two child list fragments that tabs switch between.
 * bindViews fills the avatar, name, server and level from UserSession and RedState. It also stores
 * the alt account id, role id and role name in fields that the role dialog's onBound callback
 * replaces and the copy action reads. onViewCreated binds the views, adds both child fragments to
 * one container and then attaches the tab selection listeners; their onSelected shows one child
 * and hides the other. Tapping the avatar or name opens the role bind dialog, the info icon copies
 * role details to the clipboard, and the protocol icon shows the activity agreement.
 */
package com.ixtero.sdk.account;

import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.bind.ContentDialog;
import com.ixtero.sdk.bind.RoleBindDialog;
import com.ixtero.sdk.container.ui.widget.SelectedTextView;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;

public class RedBindFragment extends ViewStateFragment<BasePresenter<?>> implements View.OnClickListener, SelectedTextView.OnSelectedListener {

    public static RedBindFragment newInstance() {
        return new RedBindFragment();
    }

    @Override
    public BasePresenter<?> createPresenter() {
        return new BasePresenter<>(this);
    }

    public ImageView avatarView;
    public TextView userNameView;
    public ImageView infoButton;
    public TextView serverIdView;
    public TextView roleLevelView;
    public SelectedTextView bindTab;
    public SelectedTextView recordTab;
    /**
     * recordFragment holds a TiXianRecordFragment and bindFragment holds a WithdrawRecordFragment.
     * Both are created in addChildFragments and are null before it runs, which showRecordTab and
     * showBindTab check.
     */
    public TiXianRecordFragment recordFragment;
    public ImageView protocolButton;
    public WithdrawRecordFragment bindFragment;
    public LinearLayout avatarContainer;
    public LinearLayout userNameContainer;

    /**
     * Bound role details read by the info button. They are set from RedState's bind info in
     * bindViews or from RoleBindDialog's onBound, and stay null when no role is bound; onClick
     * turns null into empty strings.
     */
    public String smallAccountId;
    public String roleId;
    public String roleName;

    /**
     * Tab text colors: orange when selected, grey otherwise. The selected state set comes first
     * because a ColorStateList uses the first entry that matches, and the empty set matches every
     * state.
     */
    public final ColorStateList createTabColors() {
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

    public final void bindViews(View view) {
        avatarView = (ImageView) view.findViewById(ResourceIds.IdRes.iv_avatar);
        userNameView =  (TextView) view.findViewById(ResourceIds.IdRes.tv_user_name);
        infoButton =  (ImageView) view.findViewById(ResourceIds.IdRes.iv_copy_info);
        serverIdView =  (TextView) view.findViewById(ResourceIds.IdRes.tv_server_id);
        roleLevelView =  (TextView) view.findViewById(ResourceIds.IdRes.tv_role_level);
        protocolButton =  (ImageView) view.findViewById(ResourceIds.IdRes.iv_protocol);
        bindTab =  (SelectedTextView) view.findViewById(ResourceIds.IdRes.tv_tab_bind);
        recordTab =  (SelectedTextView) view.findViewById(ResourceIds.IdRes.tv_tab_record);
        avatarContainer =  (LinearLayout) view.findViewById(ResourceIds.IdRes.ll_avatar);
        userNameContainer =  (LinearLayout) view.findViewById(ResourceIds.IdRes.ll_user_name);

        // Both cards get the same rounded card_background fill with a 10dp corner radius.
        avatarContainer.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.card_background), (float) DeviceInfo.dpToPx(10.0F)));
        userNameContainer.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.card_background), (float) DeviceInfo.dpToPx(10.0F)));
        // The avatar loads only for a non-empty URL; otherwise the layout's default image stays.
        // The Glide target checks isAlive because the load uses the application context and can
        // finish after this fragment is gone.
        String avatar = UserSession.getAvatarUrl();
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(getActivity().getApplicationContext())
                    .load(avatar)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            if (isAlive()) {
                                if (avatarView != null) {
                                    avatarView.setImageDrawable(resource);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (isAlive()) {
                                if (avatarView != null) {
                                    avatarView.setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.avatar_placeholder));
                                }
                            }
                        }
                    });
        }
        // When RedState has bind info, the name comes from UserSession and the server id and level
        // from UserSession.getRoleInfo. The three stored ids come from the bind info itself, and
        // null texts become empty strings.
        if (RedState.getInstance().getBindRoleInfo() != null) {
            userNameView.setText(UserSession.getUserName() != null ? UserSession.getUserName() : "");
            serverIdView.setText(UserSession.getRoleInfo().getServerId() != null ? UserSession.getRoleInfo().getServerId() : "");
            roleLevelView.setText(UserSession.getRoleInfo().getRoleLevel() != null ? UserSession.getRoleInfo().getRoleLevel() : "");
            smallAccountId = RedState.getInstance().getBindRoleInfo().getBindAltId();
            roleId = RedState.getInstance().getBindRoleInfo().getBindRoleId();
            roleName = RedState.getInstance().getBindRoleInfo().getRoleName();
        } else {
            // With no bound role, the name label shows the placeholder text, the other labels are
            // cleared, and the id fields keep their null defaults.
            userNameView.setText("暂无绑定角色");
            serverIdView.setText("");
            roleLevelView.setText("");
        }

        ColorStateList colors = createTabColors();
        bindTab.setText(ResourceIds.StringRes.red_bind_title);
        bindTab.setTextColor(colors);
        recordTab.setTextColor(colors);
        recordTab.setText(ResourceIds.StringRes.red_record_title);

        bindTab.setOnClickListener(this);
        recordTab.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        // The bind tab starts selected. This happens before onViewCreated attaches the
        // OnSelectedListener.
        bindTab.setSelected(true);
    }

    // Keeps a tab inside its HorizontalScrollView visible
    public final void scrollToView(View view) {
        // Acts only when the view sits in a LinearLayout that is directly inside a
        // HorizontalScrollView; any other hierarchy is left alone.
        if (view.getParent() instanceof LinearLayout && view.getParent().getParent() instanceof HorizontalScrollView) {
            HorizontalScrollView scrollView = (HorizontalScrollView) view.getParent().getParent();
            int currLeft = view.getLeft();
            int currRight = view.getRight();
            int screenWidth = scrollView.getMeasuredWidth();
            if (currLeft < scrollView.getScrollX()) {
                scrollView.smoothScrollTo(-(scrollView.getScrollX() - currLeft), 0);
            } else if (currRight > screenWidth) {
                scrollView.smoothScrollTo(currRight - screenWidth, 0);
            }
        }
    }

    /**
     * Selecting one tab deselects the other; clicks on any other view change nothing here.
     */
    public final void updateTabSelection(View view) {
        if (view == bindTab) {
            bindTab.setSelected(true);
            recordTab.setSelected(false);
        } else if (view == recordTab) {
            recordTab.setSelected(true);
            bindTab.setSelected(false);
        }
    }

    /**
     * Both children go into the same container with no hide step, so they overlap until a tab
     * switch hides one. commitAllowingStateLoss lets the commit run after the host's state is
     * saved without throwing, but the change can then be lost on restore.
     */
    public final void addChildFragments() {
        recordFragment = TiXianRecordFragment.newInstance();
        bindFragment = WithdrawRecordFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .add(fragmentContainerId(), recordFragment)
                .add(fragmentContainerId(), bindFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Selecting bindTab shows recordFragment, and selecting recordTab shows bindFragment.
     */
    public final void switchFragment(View view) {
        if (view == bindTab) {
            showRecordTab();
        } else if (view == recordTab) {
            showBindTab();
        }
    }

    /**
     * The dialog opens in UNBOUND_MODE when RedState reports binding as enabled, and in BOUND_MODE
     * otherwise. onBound writes the chosen role into the labels and the stored fields, onUnbound
     * resets the labels to the no-role state, and onFailed does nothing.
     */
    public final void showRoleSelectDialog() {
        new RoleBindDialog.Builder(getActivity())
                .setMode(RedState.getInstance().isBindRoleEnabled() ? RoleBindDialog.UNBOUND_MODE : RoleBindDialog.BOUND_MODE)
                .setCallback(new RoleBindDialog.Callback() {
                    @Override
                    public void onBound(String roleId, String serverId, String roleLevel, String roleName, String smallAccountId) {
                        userNameView.setText(UserSession.getUserName() != null ? UserSession.getUserName() : "");
                        serverIdView.setText(serverId);
                        roleLevelView.setText(roleLevel);
                        RedBindFragment.this.roleId = roleId;
                        RedBindFragment.this.roleName = roleName;
                        RedBindFragment.this.smallAccountId = smallAccountId;
                    }

                    @Override
                    public void onUnbound() {
                        userNameView.setText("暂无绑定角色");
                        serverIdView.setText("");
                        roleLevelView.setText("");
                    }

                    @Override
                    public void onFailed() {

                    }
                })
                .build()
                .show();
    }

    public final void showProtocolDialog() {
        // The dialog shows only when the config holds non-empty agreement text; otherwise the tap
        // does nothing.
        String pact = ConfigStore.getInstance().getRedActivityPact();
        if (!TextUtils.isEmpty(pact)) {
            new ContentDialog.Builder(getActivity())
                    .setContentUrl("活动协议")
                    .setMessage(pact)
                    .setGravity(Gravity.START)
                    .setTitleSize(12.0F)
                    .setIconRes(Color.parseColor("#545454"))
                    .setTitleColor(Color.parseColor("#F0F0F0"))
                    .setContentColor(Color.parseColor("#F0F0F0"))
                    .setTitle("确认")
                    .setPadding(DeviceInfo.dpToPx(46.0F), 0, DeviceInfo.dpToPx(46.0F), 0)
                    .build()
                    .show();
        }
    }

    /**
     * Returns early if addChildFragments has not run yet. Otherwise it hides bindFragment when
     * present and shows recordFragment.
     */
    public final void showRecordTab() {
        if (recordFragment == null) return;
        if (getChildFragmentManager() == null) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (bindFragment != null) transaction.hide(bindFragment);
        transaction.show(recordFragment).commitAllowingStateLoss();
    }

    /**
     * Mirror of showRecordTab: hides recordFragment when present and shows bindFragment.
     */
    public final void showBindTab() {
        if (bindFragment == null) return;
        if (getChildFragmentManager() == null) return;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (recordFragment != null) transaction.hide(recordFragment);
        transaction.show(bindFragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_red_bind;
    }

    public final void initExtras() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(ResourceIds.StringRes.red_bind_title);
        bindViews(view);
        // Children are added after bindViews and before the selection listeners are set.
        addChildFragments();
        initExtras();
        bindTab.setOnSelectedListener(this);
        recordTab.setOnSelectedListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == protocolButton) {
            showProtocolDialog();
        } else if (view == infoButton) {
            // Builds a five-line text with the user name, alt id, role name, role id and server
            // id, writing empty or null stored values as empty strings, and copies it to the
            // clipboard.
            String roleId = !TextUtils.isEmpty(this.roleId) ? this.roleId : "";
            String roleName = !TextUtils.isEmpty(this.roleName) ? this.roleName : "";
            String smallAccountId = !TextUtils.isEmpty(this.smallAccountId) ? this.smallAccountId : "";
            String serverId = !TextUtils.isEmpty(serverIdView.getText()) ? (String) serverIdView.getText() : "";
            String content = "用户名：" + UserSession.getUserName() +
                    "\n小号ID：" + smallAccountId +
                    "\n角色名：" + roleName +
                    "\n角色ID：" + roleId +
                    "\n区服ID：" + serverId;
            AppUtil.copyToClipboard(content);
            showToastRes(ResourceIds.StringRes.copy_success);
        } else if (view == avatarView) {
            showRoleSelectDialog();
        } else if (view == userNameView) {
            showRoleSelectDialog();
        }
        // These calls run for every click. updateTabSelection ignores non-tab views, and
        // scrollToView acts only on views inside a horizontal scroll strip.
        updateTabSelection(view);
        scrollToView(view);
    }

    @Override
    public void onSelected(View view) {
        // Selection callbacks can arrive after the fragment is torn down; the child switch is
        // skipped then.
        if (isAlive()) {
            switchFragment(view);
        }
    }
}
