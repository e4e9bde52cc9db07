/*
 * Builds a tabbed screen whose tab row and child fragments are created only after the global
 * config loads asynchronously. In the config callback, bindViews finds the tabs and may insert an
 * extra tab and put the row inside a horizontal scroller; setupFragments then adds the children,
 * and the selection listeners are registered last. That order matters, because setupFragments
 * creates the extra fragment only when bindViews has already created tabFreeMember. A click marks
 * the tab as selected and scrolls it into view, and onSelected switches which child is shown by
 * hiding the others.
 */
package com.ixtero.sdk.account;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.container.ui.widget.SelectedTextView;
import com.ixtero.sdk.ui2.SdkFragment;

/**
 * Hosts one child fragment per tab and shows exactly one at a time; the optional fourth tab and
 * its fragment exist only for the "elbeto" flavor when the global config has getIsOpenKuGou() ==
 * 1.
 */
public class CouponTabFragment extends SdkFragment implements View.OnClickListener, SelectedTextView.OnSelectedListener {
    /**
     * The child fragments stay null until setupFragments runs in the config callback; every show
     * method checks them for null.
     */
    public VoucherListFragment availableFragment;
    public GiftCodeFragment expiredFragment;
    public RebateFragment historyFragment;
    public KuGouMemberFragment freeMemberFragment;

    /**
     * The first three tabs are bound in bindViews; tabFreeMember stays null unless bindViews
     * creates it, and several methods check that.
     */
    public SelectedTextView tabAvailable;
    public SelectedTextView tabExpired;
    public SelectedTextView tabHistory;
    public SelectedTextView tabFreeMember;

    public static CouponTabFragment newInstance() {
        return new CouponTabFragment();
    }

    /**
     * ColorStateList uses the first state set that matches. Selected views get the first color,
     * and the empty set matches every other state, so the empty entry must stay last.
     */
    public final ColorStateList createTabTextColors() {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor("#FC8F2A"),
                        Color.parseColor("#CFCFCF")
                }
        );
    }


    /**
     * Must run after bindViews, since the four-fragment branch also needs tabFreeMember to be
     * non-null.
     */
    public final void setupFragments() {
        availableFragment = VoucherListFragment.newInstance();
        expiredFragment = GiftCodeFragment.newInstance();
        historyFragment = RebateFragment.newInstance();
        // Repeats the check from bindViews, so the extra fragment is made only when its tab
        // exists.
        SdkGlobalConfigInfo sdkGlobalConfigInfo = ConfigManager.getInstance().getGlobalConfig();
        if (FlavorsUtil.getFlavorName().equals("elbeto")
                && tabFreeMember != null
                && sdkGlobalConfigInfo != null
                && sdkGlobalConfigInfo.getIsOpenKuGou() == 1) {
            freeMemberFragment = KuGouMemberFragment.newInstance();
            // All children are added to the same container at once, replacing any restored from
            // saved state; switching tabs only hides and shows them, so each keeps its own state.
            beginCleanTransaction()
                    .add(fragmentContainerId(), availableFragment, "available")
                    .add(fragmentContainerId(), freeMemberFragment, "freeMember")
                    .add(fragmentContainerId(), expiredFragment, "expired")
                    .add(fragmentContainerId(), historyFragment, "history")
                    .commitAllowingStateLoss();
        } else {
            // Without the extra tab, only three children are added and freeMemberFragment stays
            // null.
            beginCleanTransaction()
                    .add(fragmentContainerId(), availableFragment, "available")
                    .add(fragmentContainerId(), expiredFragment, "expired")
                    .add(fragmentContainerId(), historyFragment, "history")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Starts a child transaction that first removes any fragment already held under one of the
     * four tags. The new adds then never stack on top of copies left by a restore or by an earlier
     * config callback. The freeMember tag is cleared even when that tab is not in use.
     */
    private FragmentTransaction beginCleanTransaction() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (String tag : new String[]{"available", "freeMember", "expired", "history"}) {
            Fragment restored = getChildFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        return transaction;
    }

    /**
     * Each show method follows the same pattern: if its target exists, it hides the other children
     * that are present and shows the target in a single transaction. commitAllowingStateLoss
     * avoids an exception when the commit happens after the state is saved, but such a change can
     * be lost on restore.
     */
    public final void showExpiredFragment() {
        if (expiredFragment == null) return;
        if (getChildFragmentManager() == null) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (availableFragment != null) {
            fragmentTransaction.hide(availableFragment);
        }
        if (freeMemberFragment != null) {
            fragmentTransaction.hide(freeMemberFragment);
        }
        if (historyFragment != null) {
            fragmentTransaction.hide(historyFragment);
        }
        fragmentTransaction.show(expiredFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns early unless the extra tab was set up, because freeMemberFragment is null otherwise.
     */
    public final void showFreeMemberFragment() {
        if (freeMemberFragment == null) return;
        if (getChildFragmentManager() == null) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (availableFragment != null) {
            fragmentTransaction.hide(availableFragment);
        }
        if (expiredFragment != null) {
            fragmentTransaction.hide(expiredFragment);
        }
        if (historyFragment != null) {
            fragmentTransaction.hide(historyFragment);
        }
        fragmentTransaction.show(freeMemberFragment)
                .commitAllowingStateLoss();
    }

    public final void showHistoryFragment() {
        if (historyFragment == null) return;
        if (getChildFragmentManager() == null) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (availableFragment != null) {
            fragmentTransaction.hide(availableFragment);
        }
        if (freeMemberFragment != null) {
            fragmentTransaction.hide(freeMemberFragment);
        }
        if (expiredFragment != null) {
            fragmentTransaction.hide(expiredFragment);
        }
        fragmentTransaction.show(historyFragment)
                .commitAllowingStateLoss();
    }

    public final void showAvailableFragment() {
        if (availableFragment == null) return;
        if (getChildFragmentManager() == null) return;
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (freeMemberFragment != null) {
            fragmentTransaction.hide(freeMemberFragment);
        }
        if (expiredFragment != null) {
            fragmentTransaction.hide(expiredFragment);
        }
        if (historyFragment != null) {
            fragmentTransaction.hide(historyFragment);
        }
        fragmentTransaction.show(availableFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_coupon_tab;
    }

    /**
     * Updates only the tab highlight and the scroll position; switching the fragment goes through
     * onSelected and onTabClicked.
     */
    @Override
    public void onClick(final View v) {
        if (!isReady()) return;

        updateTabSelection(v);
        scrollTabIntoView(v);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is tagged with this instance's hash code as a string. The callback can
        // arrive after the view is gone, so it checks isReady before touching any views.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo result) {
                if (!isReady()) return;
                // bindViews must come before setupFragments; see the overview.
                bindViews(view);
                setupFragments();

                // Listeners are attached only once the fragments exist, so a selection event
                // always has targets to show.
                tabAvailable.setOnSelectedListener(CouponTabFragment.this);
                if (tabFreeMember != null) {
                    tabFreeMember.setOnSelectedListener(CouponTabFragment.this);
                }
                tabExpired.setOnSelectedListener(CouponTabFragment.this);
                tabHistory.setOnSelectedListener(CouponTabFragment.this);
            }
        });
    }

    /**
     * Finds the three fixed tabs, then for the qualifying config inserts the extra tab directly
     * after tabAvailable. For example, a row of available, expired, history becomes available,
     * freeMember, expired, history. Because of the extra tab, configureTabRow then turns the row
     * into one that scrolls.
     */
    public final void bindViews(final View view) {
        this.tabAvailable = (SelectedTextView) view.findViewById(ResourceIds.IdRes.tab_available);
        this.tabExpired = (SelectedTextView) view.findViewById(ResourceIds.IdRes.tab_expired);
        this.tabHistory = (SelectedTextView) view.findViewById(ResourceIds.IdRes.tab_history);
        SdkGlobalConfigInfo sdkGlobalConfigInfo = ConfigManager.getInstance().getGlobalConfig();
        // The extra tab can be inserted only when tabAvailable's parent is a LinearLayout, since
        // the code casts it and adds the tab to it.
        if (FlavorsUtil.getFlavorName().equals("elbeto")
                && tabAvailable.getParent() instanceof LinearLayout
                && sdkGlobalConfigInfo != null
                && sdkGlobalConfigInfo.getIsOpenKuGou() == 1) {
            this.tabFreeMember = new SelectedTextView(view.getContext());
            tabFreeMember.setText("免费领酷狗会员");
            tabFreeMember.setGravity(Gravity.CENTER);
            tabFreeMember.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // The weighted 0-width params are replaced by configureTabRow straight away, which
            // sets weight 0 and WRAP_CONTENT.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ((LinearLayout) tabAvailable.getParent()).addView(tabFreeMember, ((LinearLayout) tabAvailable.getParent()).indexOfChild(tabAvailable) + 1, layoutParams);
            configureTabRow((LinearLayout) tabAvailable.getParent());
        }

        // A single ColorStateList instance is shared by all the tabs.
        ColorStateList colorStateList = createTabTextColors();
        tabAvailable.setTextColor(colorStateList);
        if (tabFreeMember != null) {
            tabFreeMember.setTextColor(colorStateList);
            tabFreeMember.setOnClickListener(this);
        }
        tabExpired.setTextColor(colorStateList);
        tabHistory.setTextColor(colorStateList);

        tabAvailable.setOnClickListener(this);
        tabExpired.setOnClickListener(this);
        tabHistory.setOnClickListener(this);

        // Starts with the first tab highlighted.
        tabAvailable.setSelected(true);
    }

    /**
     * Compares by identity with the tab fields, so a view that is not a known tab does nothing.
     */
    public final void onTabClicked(final View tabView) {
        if (tabView == tabAvailable) {
            showAvailableFragment();
        } else if (tabFreeMember != null && tabView == tabFreeMember) {
            showFreeMemberFragment();
        } else if (tabView == tabExpired) {
            showExpiredFragment();
        } else if (tabView == tabHistory) {
            showHistoryFragment();
        }
    }

    /**
     * Does nothing unless the tab sits in a LinearLayout inside a HorizontalScrollView, which is
     * the layout configureTabRow builds; otherwise it returns at once.
     */
    public final void scrollTabIntoView(View tabView) {
        if (!(tabView.getParent() instanceof LinearLayout)) {
            return;
        }
        if (!(tabView.getParent().getParent() instanceof HorizontalScrollView)) {
            return;
        }
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) tabView.getParent().getParent();
        int left = tabView.getLeft();
        int right = tabView.getRight();
        int scrollViewWidth = horizontalScrollView.getMeasuredWidth();
        if (left < horizontalScrollView.getScrollX()) {
            horizontalScrollView.smoothScrollTo(-(horizontalScrollView.getScrollX() - left), 0);
        } else if (right > scrollViewWidth) {
            horizontalScrollView.smoothScrollTo(right - scrollViewWidth, 0);
        }
    }

    /**
     * Leaves exactly one known tab selected; a view that matches no tab changes nothing.
     */
    public final void updateTabSelection(View selectedView) {
        if (selectedView == tabAvailable) {
            tabAvailable.setSelected(true);
            tabExpired.setSelected(false);
            tabHistory.setSelected(false);
            if (tabFreeMember != null) {
                tabFreeMember.setSelected(false);
            }
        } else if (tabFreeMember != null && selectedView == tabFreeMember) {
            tabFreeMember.setSelected(true);
            tabAvailable.setSelected(false);
            tabExpired.setSelected(false);
            tabHistory.setSelected(false);
        } else if (selectedView == tabExpired) {
            tabExpired.setSelected(true);
            tabAvailable.setSelected(false);
            tabHistory.setSelected(false);
            if (tabFreeMember != null) {
                tabFreeMember.setSelected(false);
            }
        } else if (selectedView == tabHistory) {
            tabHistory.setSelected(true);
            tabAvailable.setSelected(false);
            tabExpired.setSelected(false);
            if (tabFreeMember != null) {
                tabFreeMember.setSelected(false);
            }
        }
    }

    @Override
    public void onSelected(final View view) {
        // Ignores selection events once the fragment is no longer ready.
        if (!isReady()) return;

        onTabClicked(view);
    }

    // Makes the tabs wrap their content and moves the row into a horizontal scroller.
    public final void configureTabRow(LinearLayout tabRow) {
        // A null or empty row is left as it is.
        if (tabRow == null || tabRow.getChildCount() == 0) {
            return;
        }
        for (int i = 0, count = tabRow.getChildCount(); i < count; i++) {
            View tabView = tabRow.getChildAt(i);
            // Children whose params are not LinearLayout params are skipped, because the cast
            // below needs them to be.
            if (tabView == null || !(tabView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                continue;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Weight 0 with WRAP_CONTENT lets the row grow wider than the screen instead of
            // sharing its width.
            layoutParams.weight = 0;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabView.setLayoutParams(layoutParams);
        }
        // A divider is drawn only between tabs, and its drawable uses a fully transparent color,
        // so it acts as spacing and not as a visible line.
        tabRow.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabRow.setDividerDrawable(DrawableUtil.createRoundRect(Color.parseColor("#00000000"),
                DeviceInfo.dpToPx(20F)));
        tabRow.setPadding(DeviceInfo.dpToPx(20F), 0, DeviceInfo.dpToPx(20F), 0);
        // When the row's parent is not a LinearLayout, the tabs are resized but not wrapped, so
        // they cannot scroll.
        if (!(tabRow.getParent() instanceof LinearLayout)) {
            return;
        }
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(tabRow.getContext());
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout parent = (LinearLayout) tabRow.getParent();
        // The index and params are read before removal, so the scroller takes the row's exact slot
        // and params. The row must be removed first because a view can have only one parent.
        int index = parent.indexOfChild(tabRow);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabRow.getLayoutParams();
        parent.removeView(tabRow);
        // A WRAP_CONTENT width lets the row be wider than the scroller, which is what allows
        // scrolling.
        horizontalScrollView.addView(tabRow, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(horizontalScrollView, index, layoutParams);
    }
}
