/*
 * A horizontally scrolling strip of tabs that mirrors the pages of a ViewPager. Binding a pager
 * registers this view as its page change listener and builds one tab per page from the adapter's
 * titles. A tab click moves the pager; the pager's onPageSelected then marks the matching tab
 * selected and posts a runnable that centers it. Page events are forwarded to an optional outside
 * listener, and a click on the current tab goes to the reselect listener.
 */
package com.ixtero.sdk.ui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.pager.IcsLinearLayout;
import com.ixtero.sdk.pager.TabIconProvider;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public static final CharSequence EMPTY_TITLE = "";
    /**
     * Cap on each tab's width, recomputed on every measure pass but handed to tabs only when they
     * are created, so existing tabs keep the value they were built with.
     */
    public int maxTabWidth;
    /**
     * Index last passed to setCurrentItem, kept so a rebuilt or resized strip can restore the
     * selection.
     */
    public int currentItem;
    public final IcsLinearLayout tabContainer;
    /**
     * 0 builds count tabs, 1 builds plain title tabs; any other value makes addTab add nothing.
     */
    public int tabType;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public OnTabReselectedListener tabReselectedListener;
    /**
     * Pending centering runnable, or null once it has run; shared with the attach and detach
     * hooks.
     */
    public Runnable tabSelector;

    public static interface OnTabReselectedListener {
        public void onTabReselected(int position);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new IcsLinearLayout(context, ResourceIds.StyleIds.tabIndicatorStyle);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(tabContainer, params);
    }

    public IcsLinearLayout getIcsLinearLayout() {
        return tabContainer;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a centering request that was still pending when the view was detached.
        if (tabSelector != null) {
            post(tabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the runnable from running while detached; it stays stored so the next attach can
        // post it again.
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the scroll view fill its viewport, so the equally weighted tabs
        // stretch across it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // With width 1080, three or more tabs are capped at 432 px each and two tabs at 540; a
        // single tab or an unspecified width gets -1, meaning no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Because setCurrentItem throws without a bound pager, the pager must be bound before a
        // measure pass that changes an exact width; the first such pass starts from a measured
        // width of 0.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the selected tab at the new size.
            setCurrentItem(currentItem);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing, so its tabs are not rebuilt.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            // Unhooks the old pager; setOnPageChangeListener holds a single listener, so other
            // code that needs page events should register through this class, which forwards them.
            this.viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        populateTabs();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The pager may report the change through onPageSelected, which re-enters this method with
        // the same index.
        currentItem = item;
        viewPager.setCurrentItem(item);
        final int tabCount = tabContainer.getChildCount();
        // Marks only the tab whose position equals item; an index outside the tab range selects
        // none and scrolls nowhere.
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the tabs before telling the outside listener, so it already sees the new
        // selection.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every tab added here is a TabLayout, so the cast holds; reading the old index first
            // is what lets a click on the current tab count as a reselect.
            TabLayout tabLayout = ((TabLayout) view);
            int oldSelected = TabPageIndicator.this.viewPager.getCurrentItem();
            int newSelected = tabLayout.getIndex();
            TabPageIndicator.this.viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && tabReselectedListener != null) {
                tabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    public final void scrollToTab(final int tabIndex) {
        final View tabView = tabContainer.getChildAt(tabIndex);
        // Cancels any earlier request so only the latest tab gets centered.
        Runnable oldSelector = tabSelector;
        if (oldSelector != null) {
            removeCallbacks(oldSelector);
        }
        tabSelector = new Runnable() {
            public void run() {
                // Centers the tab: left 600 and width 200 in a 1000 px strip give 600 - (1000 -
                // 200) / 2 = 200.
                final int scrollPos = tabView.getLeft()
                        - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                tabSelector = null;
            }
        };
        // Posting defers the math until the tab has been laid out and has real positions.
        post(tabSelector);
    }

    public void addTab(int tabIndex, CharSequence text, int iconResId) {
        if (tabType == 0) {
            CountTabLayout countTabLayout = new CountTabLayout(getContext(), text, 0);
            countTabLayout.setMaxTabWidth(maxTabWidth);
            countTabLayout.setFocusable(true);
            countTabLayout.setIndex(tabIndex);
            countTabLayout.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            tabContainer.addView(countTabLayout, params);
        } else if (tabType == 1) {
            NewTabLayout newTabLayout = new NewTabLayout(getContext(), text);
            newTabLayout.setMaxTabWidth(maxTabWidth);
            newTabLayout.setFocusable(true);
            newTabLayout.setIndex(tabIndex);
            newTabLayout.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            tabContainer.addView(newTabLayout, params);
        }
    }

    public void populateTabs() {
        // Drops the old tabs so each rebuild starts from an empty strip.
        tabContainer.removeAllViews();
        PagerAdapter pagerAdapter = this.viewPager.getAdapter();
        // Icons are looked up only when the adapter implements TabIconProvider; otherwise each tab
        // gets 0.
        final TabIconProvider iconProvider =
                pagerAdapter instanceof TabIconProvider ? (TabIconProvider) pagerAdapter : null;
        int count = pagerAdapter.getCount();
        CharSequence title;
        int iconResId;
        for (int i = 0; i < count; i++) {
            title = pagerAdapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            iconResId = 0;
            if (iconProvider != null) {
                iconResId = iconProvider.getIconResId(i);
            }
            addTab(i, title, iconResId);
        }
        // Clamps a stale index to the last page: with 3 pages and currentItem 5 the strip selects
        // index 2.
        if (currentItem > count) {
            count = count - 1;
            currentItem = count;
        }
        setCurrentItem(currentItem);
        // Requests layout so the new tabs are measured.
        requestLayout();
    }
}
