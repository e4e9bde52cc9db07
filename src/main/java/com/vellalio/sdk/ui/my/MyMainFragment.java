/*
 * Hosts the personal center page by passing MyCenterFragment and an empty Bundle to the inherited
 * build call.
 */
package com.vellalio.sdk.ui.my;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class MyMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        build(MyCenterFragment.class, new Bundle());
    }

}
