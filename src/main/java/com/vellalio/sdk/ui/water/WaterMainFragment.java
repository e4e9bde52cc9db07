package com.vellalio.sdk.ui.water;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

/**
 * Pager host of the orders tab; the order list is its first page, the order details go over it.
 */
public class WaterMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        // The order list is the first page, built with empty arguments.
        build(WaterCenterFragment.class, new Bundle());
    }
}
