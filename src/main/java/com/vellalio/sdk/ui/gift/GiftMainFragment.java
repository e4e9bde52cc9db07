/*
 * Registers GiftCenterFragment, with an empty Bundle, as the pager content through the base
 * class's build.
 */
package com.vellalio.sdk.ui.gift;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(GiftCenterFragment.class, new Bundle());
    }
}
