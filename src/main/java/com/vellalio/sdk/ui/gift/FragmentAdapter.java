package com.vellalio.sdk.ui.gift;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of a ViewPager2: the given fragments, in order, as children of the host fragment.
 */
public class FragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> mFragments;

    /**
     * The list is kept as given, not copied, so changes to it change the pages.
     */
    public FragmentAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the list's own instance; position runs from 0 to size - 1.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
