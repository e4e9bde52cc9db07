/*
 * Supplies a new CouponTabFragment as its default fragment and offers a no-argument static
 * factory.
 */
package com.ixtero.sdk.account;

import com.ixtero.sdk.ui2.SdkFragment;

public class RechargeHostFragment extends SdkFragment {

    public static RechargeHostFragment newInstance() {
        return new RechargeHostFragment();
    }

    @Override
    public SdkFragment defaultFragment() {
        return CouponTabFragment.newInstance();
    }

}
