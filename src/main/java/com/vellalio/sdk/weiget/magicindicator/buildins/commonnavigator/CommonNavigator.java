package com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from a CommonNavigatorAdapter, with the adapter's indicator drawn over it.
 * The first title starts selected.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private final List<View> mTitleViews = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private int mSelected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    /**
     * Rebuilds everything from the adapter and removes old titles and indicator. With no adapter
     * the row stays empty and no indicator is added.
     */
    private void build() {
        removeAllViews();
        mTitleViews.clear();
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Titles must be Views as well as IPagerTitleView, because both this cast and the one
            // in onPageSelected rely on it.
            View title = (View) mAdapter.getTitleView(getContext(), i);
            row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mTitleViews.add(title);
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            // Added after the row, so it is drawn over the titles. It gets the live title list,
            // whose order matches the positions.
            addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitleViews);
        }
        // Keeps the earlier selection across rebuilds, clamped to the last title. For example,
        // selected 4 with 3 titles gives 2; with no titles it gives 0.
        onPageSelected(Math.min(mSelected, Math.max(count - 1, 0)));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * A position outside the titles deselects every title.
     */
    public void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitleViews.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, mTitleViews.size());
            } else {
                title.onDeselected(i, mTitleViews.size());
            }
        }
        // Snaps the indicator onto the selected title with no scroll offset.
        onPageScrolled(position, 0, 0);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
