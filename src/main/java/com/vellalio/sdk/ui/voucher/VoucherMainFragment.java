/*
 * Hosts VoucherCenterFragment as its page through the base build call, passing an empty Bundle.
 */
package com.vellalio.sdk.ui.voucher;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class VoucherMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(VoucherCenterFragment.class,new Bundle());

    }
}
