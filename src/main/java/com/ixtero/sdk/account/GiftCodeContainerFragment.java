/*
 * Hands SdkFragment a fresh RoleCenterFragment through the defaultFragment override; newInstance
 * builds the container with no arguments or bundle.
 */
package com.ixtero.sdk.account;

import com.ixtero.sdk.ui2.SdkFragment;

public class GiftCodeContainerFragment extends SdkFragment {

    public static GiftCodeContainerFragment newInstance() {
        GiftCodeContainerFragment fragment = new GiftCodeContainerFragment();
        return fragment;
    }

    @Override
    public SdkFragment defaultFragment() {
        return RoleCenterFragment.newInstance();
    }
}
