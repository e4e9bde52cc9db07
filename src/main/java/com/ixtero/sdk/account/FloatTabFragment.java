/*
 * Hosts a bottom tab bar and four child content pages that are stacked in one container, and shows
 * one page at a time by hiding the others. onViewCreated must bind the tab views first, then
 * attach or recover the child fragments, then subscribe to RedDotHelper and register the
 * tab-selection callbacks. Clicks only move the tabs' selected state, while onTabSelected switches
 * the visible page. Red point tables pushed by RedDotHelper set the badges on the home and bonus
 * tabs; each badge compares a point's version with the value saved in RedPointStore. The
 * subscription lasts until onDestroyView.
 */
package com.ixtero.sdk.account;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.config.RedDotHelper;
import com.ixtero.sdk.container.ui.widget.ActivityFloatTab;
import com.ixtero.sdk.container.ui.widget.BonusFloatTab;
import com.ixtero.sdk.container.ui.widget.DefaultFloatTab;
import com.ixtero.sdk.container.ui.widget.MineFloatTab;
import com.ixtero.sdk.container.ui.widget.RedFloatTab;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.listener.DialogAction;
import com.ixtero.sdk.observable.ObservableValue;
import com.ixtero.sdk.ui.widget.RedPointImageView;
import com.ixtero.sdk.ui2.SdkFragment;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class FloatTabFragment extends SdkFragment implements DefaultFloatTab.OnFloatTabSelectedListener, View.OnClickListener, ObservableValue.ValueListener<Hashtable<Integer, RedPointInfo>> {
    public DefaultFloatTab homeTab;
    public DefaultFloatTab activityTab;
    public DefaultFloatTab bonusTab;
    public DefaultFloatTab mineTab;
    public RelativeLayout mineTabContainer;
    /**
     * The child pages are held here after setupFragments, either found again under the tags
     * "activity", "bonus", "mine" and "red" or newly created; each show method checks its page for
     * null before using it.
     */
    public GameNoticeFragment activityFragment;
    public RechargeHostFragment bonusFragment;
    public AccountFragment mineFragment;
    public GiftCodeContainerFragment redFragment;

    /**
     * 创建一个 FloatTabFragment 实例。
     *
     * @return 浮动 Tab 主页 Fragment
     */
    public static FloatTabFragment newInstance() {
        return new FloatTabFragment();
    }

    /**
     * 初始化当前页面依赖的子 Fragment。
     */
    public final void setupFragments() {
        // Looking each page up by tag lets a recreated fragment reuse the children that its child
        // FragmentManager has restored, instead of stacking a second copy.
        this.activityFragment = (GameNoticeFragment) getChildFragmentManager().findFragmentByTag("activity");
        this.bonusFragment = (RechargeHostFragment) getChildFragmentManager().findFragmentByTag("bonus");
        this.mineFragment = (AccountFragment) getChildFragmentManager().findFragmentByTag("mine");
        this.redFragment = (GiftCodeContainerFragment) getChildFragmentManager().findFragmentByTag("red");
        // If even one tag lookup fails, all four fields are replaced with new instances and all
        // four are added.
        if (activityFragment == null || bonusFragment == null || mineFragment == null || redFragment == null) {
            this.activityFragment = GameNoticeFragment.newInstance();
            this.bonusFragment = RechargeHostFragment.newInstance();
            this.mineFragment = AccountFragment.newInstance();
            this.redFragment = GiftCodeContainerFragment.newInstance();
            // All four are added to the same container in a single transaction and stay visible
            // together until one of the show methods hides the rest.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragmentContainerId(), redFragment, "red")
                    .add(fragmentContainerId(), bonusFragment, "bonus")
                    .add(fragmentContainerId(), activityFragment, "activity")
                    .add(fragmentContainerId(), mineFragment, "mine")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 切换内容区到“活动”子页面。
     */
    public final void showActivityFragment() {
        if (activityFragment == null) {
            return;
        }

        if (getChildFragmentManager() == null) {
            return;
        }

        // One transaction hides every other non-null page and shows the activity page;
        // commitAllowingStateLoss lets the switch run even after the host state has been saved,
        // and the change is then lost on restore.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 隐藏其他fragment
        if (bonusFragment != null) {
            transaction.hide(bonusFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (redFragment != null) {
            transaction.hide(redFragment);
        }
        transaction.show(activityFragment).commitAllowingStateLoss();
    }

    /**
     * 切换内容区到“福利”子页面。
     */
    public final void showBonusFragment() {
        if (bonusFragment == null) {
            return;
        }

        if (getChildFragmentManager() == null) {
            return;
        }

        // This uses the same hide-others, show-one transaction as the activity page, with the
        // bonus page as the one shown.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 隐藏其他fragment
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (redFragment != null) {
            transaction.hide(redFragment);
        }
        transaction.show(bonusFragment).commitAllowingStateLoss();
    }

    /**
     * 切换内容区到“我的”子页面。
     */
    public final void showMineFragment() {
        if (mineFragment == null) {
            return;
        }

        if (getChildFragmentManager() == null) {
            return;
        }

        // This uses the same pattern to show the mine page, hiding the activity, bonus and red
        // pages.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 隐藏其他fragment
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }
        if (bonusFragment != null) {
            transaction.hide(bonusFragment);
        }
        if (redFragment != null) {
            transaction.hide(redFragment);
        }

        transaction.show(mineFragment).commitAllowingStateLoss();
    }

    /**
     * 切换内容区到“兑换码”子页面。
     */
    public final void showRedFragment() {
        if (redFragment == null) {
            return;
        }

        if (getChildFragmentManager() == null) {
            return;
        }

        // This uses the same pattern to show the red page, hiding the bonus, mine and activity
        // pages.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 隐藏其他fragment
        if (bonusFragment != null) {
            transaction.hide(bonusFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }

        transaction.show(redFragment).commitAllowingStateLoss();
    }

    /**
     * 绑定底部 Tab 及其点击事件。
     *
     * @param rootView 当前 Fragment 的根视图
     */
    public final void bindViews(View rootView) {
        // Both the portrait and landscape layouts must contain all five ids, because the listener
        // calls below dereference these views without a null check.
        this.homeTab = rootView.findViewById(ResourceIds.IdRes.tabHome);
        this.activityTab = rootView.findViewById(ResourceIds.IdRes.tabActivity);
        this.bonusTab = rootView.findViewById(ResourceIds.IdRes.tabBonus);
        this.mineTab = rootView.findViewById(ResourceIds.IdRes.tabMine);
        this.mineTabContainer = rootView.findViewById(ResourceIds.IdRes.tabMineContainer);

        this.homeTab.setOnClickListener(this);
        this.activityTab.setOnClickListener(this);
        this.bonusTab.setOnClickListener(this);

        // The mine tab is only shown, clickable and initially selected when the red envelope is
        // open and no past role is bound; otherwise it is hidden and the activity tab starts
        // selected.
        if (ConfigStore.getInstance().isRedEnvelopeOpen() && !ConfigStore.getInstance().isBindPastRole()) {
            this.mineTab.setSelected(true);
            this.activityTab.setSelected(false);
            this.mineTab.setOnClickListener(this);
            this.mineTab.setVisibility(View.VISIBLE);
            this.mineTabContainer.setVisibility(View.VISIBLE);

        } else {
            // 不满足开放条件时隐藏红包 tab
            this.mineTab.setOnClickListener(null);
            this.mineTabContainer.setVisibility(View.GONE);
            this.mineTab.setVisibility(View.GONE);
            this.mineTab.setSelected(false);
            this.activityTab.setSelected(true);
        }
    }

    /**
     * 根据当前点击的 Tab 更新底部选中态。
     *
     * @param v 被点击的 Tab
     */
    public final void selectTab(View v) {
        // Exactly one of the four tabs ends up selected; a view that matches none of them leaves
        // the selection unchanged.
        if (v == this.homeTab) {
            this.homeTab.setSelected(true);
            this.activityTab.setSelected(false);
            this.bonusTab.setSelected(false);
            this.mineTab.setSelected(false);
        } else if (v == this.activityTab) {
            this.activityTab.setSelected(true);
            this.homeTab.setSelected(false);
            this.bonusTab.setSelected(false);
            this.mineTab.setSelected(false);
        } else if (v == this.bonusTab) {
            this.bonusTab.setSelected(true);
            this.homeTab.setSelected(false);
            this.activityTab.setSelected(false);
            this.mineTab.setSelected(false);
        } else if (v == this.mineTab) {
            this.mineTab.setSelected(true);
            this.homeTab.setSelected(false);
            this.activityTab.setSelected(false);
            this.bonusTab.setSelected(false);
        }
    }

    /**
     * 根据设备方向返回当前布局资源。
     *
     * @return 竖屏或横屏对应的悬浮 Tab 布局资源
     */
    @Override
    public int getLayoutResId() {
        // The orientation is read when the layout is inflated, so the portrait or landscape layout
        // stays fixed for the life of this view.
        return isPortraitIn(getActivity()) ? ResourceIds.LayoutRes.floatTabPortraitLayout : ResourceIds.LayoutRes.floatTabLandscapeLayout;
    }

    /**
     * 处理底部 Tab 的点击，更新选中态。
     *
     * @param v 被点击的 View
     */
    @Override
    public void onClick(View v) {
        if (!isViewValid()) {
            return;
        }
        // A click only updates the highlight; switching content is done separately through
        // onTabSelected.
        selectTab(v);
    }

    /**
     * 初始化视图并注册 Tab 选中与红点监听。
     *
     * @param view               根视图
     * @param savedInstanceState 之前保存的状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because the listener and red-point code below use the tab
        // fields it assigns.
        bindViews(view);
        setupFragments();
        // 使用RedDotHelper观察红点数据
        RedDotHelper.getInstance().observeRedPoints(this);
        // 绑定tab监听
        homeTab.setOnFloatTabSelectedListener(this);
        activityTab.setOnFloatTabSelectedListener(this);
        bonusTab.setOnFloatTabSelectedListener(this);
        mineTab.setOnFloatTabSelectedListener(this);
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the parent tears down the view, so onRedPointsChanged
        // stops reaching tabs that no longer exist.
        RedDotHelper.getInstance().stopObserving(this);
        super.onDestroyView();
    }

    /**
     * 根据选中的 Tab 切换底部内容页。
     *
     * @param action 被选中的 Tab
     */
    @Override
    public void onTabSelected(DialogAction action) {
        if (!isViewValid()) {
            return;
        }

        // 当前点击的是首页tab，消除998的红点
        if (action == homeTab) {
            // The home tab's version for module 998 is saved to RedPointStore before the entry is
            // removed, so hasNewActivityRedPoint afterwards finds stored equal to version and
            // returns false.
            RedPointInfo redPointInfo = RedDotHelper.getInstance().getRedPoint(998);
            if (redPointInfo != null) {
                // 先将最新的value值存下来
                RedPointStore.getInstance().putRedPointValue(redPointInfo.getModuleId(), redPointInfo.getVersion());
                // 从红点集合中移除
                RedDotHelper.getInstance().removeRedPoint(redPointInfo.getModuleId());
            }
        }

        // Content switching runs for every tab, including home after its red point has been
        // cleared.
        showFragmentFor(action);
    }

    /**
     * 根据红点变化更新底部 Tab 的红点显示。
     *
     * @param oldValue 旧的红点数据
     * @param newValue 新的红点数据
     */
    @Override
    public void onRedPointsChanged(Hashtable<Integer, RedPointInfo> oldValue, Hashtable<Integer, RedPointInfo> newValue) {
        if (!isViewValid()) {
            return;
        }
        // The old table is ignored; both badges are recomputed from the new table, and a tab
        // without an icon is skipped.
        RedPointImageView bonusTabImage = bonusTab.getIvIcon();
        if (bonusTabImage != null) {
            bonusTabImage.setShowRedPoint(shouldShowBonusRedPoint(newValue));
        }
        RedPointImageView homeTabImage = homeTab.getIvIcon();
        if (homeTabImage != null) {
            homeTabImage.setShowRedPoint(hasNewActivityRedPoint(newValue));
        }
    }

    /**
     * 根据选中的 Tab 查找并显示对应的内容页。
     *
     * @param action 被选中的 Tab
     */
    public final void showFragmentFor(DialogAction action) {
        // 活动tab
        if (action instanceof ActivityFloatTab) {
            // Dispatch goes by the tab's runtime class, so a tab whose class matches none of these
            // four types leaves the content unchanged.
            showActivityFragment();
            return;
        }
        // 福利tab
        if (action instanceof BonusFloatTab) {
            showBonusFragment();
            return;
        }
        if (action instanceof MineFloatTab) {
            showMineFragment();
        }

        if (action instanceof RedFloatTab) {
            showRedFragment();
        }
    }

    /**
     * 判断首页 Tab 是否应该展示新的活动红点。
     *
     * @param redPoints 当前红点集合
     * @return 是否需要展示红点
     */
    public final boolean hasNewActivityRedPoint(Hashtable<Integer, RedPointInfo> redPoints) {
        // A null or empty table means no badge.
        if (redPoints == null || redPoints.isEmpty()) {
            return false;
        }

        // Only an entry for module 998 with state 1 and a non-empty version is considered; every
        // other entry is skipped.
        for (RedPointInfo redPoint : redPoints.values()) {
            if (redPoint == null ||
                    redPoint.getModuleId() != 998 ||
                    redPoint.getState() != 1 ||
                    TextUtils.isEmpty(redPoint.getVersion())) {
                continue;
            }

            String storedValue = RedPointStore.getInstance().getRedPointValue(redPoint.getModuleId());
            // The badge shows when nothing has been stored or the stored value differs, for
            // example version "3" against stored "2" gives true, and stored "3" gives false.
            if (TextUtils.isEmpty(storedValue) || !redPoint.getVersion().equals(storedValue)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据功能标签和其他红点，判断福利 Tab 是否应该展示红点。
     *
     * @param redPoints 当前红点集合
     * @return 是否需要展示红点
     */
    public final boolean shouldShowBonusRedPoint(Hashtable<Integer, RedPointInfo> redPoints) {
        if (redPoints == null || redPoints.isEmpty()) {
            return false;
        }

        // The feature count is checked before the list is read, so a count of zero or less returns
        // false without iterating.
        if (RedDotHelper.getInstance().getFeatureCount() <= 0) {
            return false;
        }

        List<FeatureInfo> featureInfos = RedDotHelper.getInstance().getFeatureList();
        Set<Integer> featureModuleIds = null;
        // Null features and features with module id 0 are skipped, so if every feature is skipped
        // the set stays null and no feature red point can match.
        for (FeatureInfo featureInfo : featureInfos) {
            if (featureInfo == null || featureInfo.getModuleId() == 0) {
                continue;
            }
            if (featureModuleIds == null) {
                featureModuleIds = new HashSet<>();
            }
            featureModuleIds.add(featureInfo.getModuleId());
        }

        boolean hasFeatureRedPoint = false;
        boolean hasOtherRedPoint = false;
        // Only entries with state 1 and a non-empty version count, and the version is compared
        // with RedPointStore in the same way as for the home badge.
        for (RedPointInfo redPoint : redPoints.values()) {
            if (redPoint == null || redPoint.getState() != 1 || TextUtils.isEmpty(redPoint.getVersion())) {
                continue;
            }

            if (featureModuleIds != null && featureModuleIds.contains(redPoint.getModuleId())) {
                String storedValue = RedPointStore.getInstance().getRedPointValue(redPoint.getModuleId());
                if (TextUtils.isEmpty(storedValue) || !redPoint.getVersion().equals(storedValue)) {
                    hasFeatureRedPoint = true;
                }
            }

            // Module 999 is checked separately from the feature modules; an entry whose id is both
            // 999 and a feature id can set both flags.
            if (redPoint.getModuleId() == 999) {
                String storedValue = RedPointStore.getInstance().getRedPointValue(redPoint.getModuleId());
                if (TextUtils.isEmpty(storedValue) || !redPoint.getVersion().equals(storedValue)) {
                    hasOtherRedPoint = true;
                }
            }
        }

        // Both kinds are required. For example, an unseen feature point with module 999 already
        // stored at the same version gives false.
        return hasFeatureRedPoint && hasOtherRedPoint;
    }
}
