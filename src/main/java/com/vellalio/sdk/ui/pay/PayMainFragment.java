/*
 * Builds a PayCenterFragment page with an empty Bundle when this pager fragment initialises.
 */
package com.vellalio.sdk.ui.pay;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

/**
 * 支付页面
 */
public class PayMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        build(PayCenterFragment.class, new Bundle());
    }
}
