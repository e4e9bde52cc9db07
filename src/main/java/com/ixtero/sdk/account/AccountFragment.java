package com.ixtero.sdk.account;

import com.ixtero.sdk.ui2.SdkFragment;

/**
 * 以 {@link MinePageFragment} 为默认页面的 Fragment
 * <p>
 * 该类继承自 {@link SdkFragment}，并实现了 {@link #defaultFragment()}
 * 方法，用于返回默认的 Fragment 实例。
 */
public class AccountFragment extends SdkFragment {

    /**
     * 创建 AccountFragment 实例
     * 
     * @return AccountFragment 实例
     */
    public static AccountFragment newInstance() {
        // Adds no state of its own; the default page comes from defaultFragment.
        return new AccountFragment();
    }

    @Override
    public SdkFragment defaultFragment() {
        // A new page instance is made on every call.
        return MinePageFragment.newInstance();
    }
}
