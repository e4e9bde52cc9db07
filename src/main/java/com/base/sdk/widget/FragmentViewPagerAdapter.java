package com.base.sdk.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a list of fragments that grows and shrinks; the list passed to setItems is kept and
 * changed in place, so the caller sees each add and delete.
 */
public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the other pages are kept at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setItems(ArrayList<Fragment> fragments, ArrayList<String> titles) {
        mFragments = fragments;
        mTitles = titles;
        notifyDataSetChanged();
    }

    public void addItem(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void delItem(Fragment fragment) {
        // indexOf matches by equals, so for a fragment added twice only the first entry goes.
        int index = mFragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        mFragments.remove(index);
        // Titles can be fewer than fragments; a title is removed only when one exists at that
        // index.
        if (index < mTitles.size()) {
            mTitles.remove(index);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for a removed fragment makes the pager drop its page on
        // notifyDataSetChanged. With the default POSITION_UNCHANGED, stale pages would stay.
        int index = mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page without a title gets an empty string.
        return position < mTitles.size() ? mTitles.get(position) : "";
    }
}
