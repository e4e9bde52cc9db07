/*
 * Hosts a stack of fragments in a horizontal ViewPager: build() makes the first page, goForword or
 * goForwordAndClose push later pages, and goBack pops them. mFragments, mIndex and
 * mLastGoForwordFragment track the pages, the current position and the class of the last page
 * moved to. When a pushed fragment has that same class, a plain Fragment is added in front of it,
 * and goBack later drops both. build must run before the view is created, since initView puts
 * mFirstFragment on the list.
 */
package com.base.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.base.sdk.util.MResource;
import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.base.sdk.widget.HorizontalViewPager;

import java.util.ArrayList;

public abstract class BaseHViewPagerFragment extends BaseFirstFragment {
    public HorizontalViewPager mViewPager;
    public ArrayList<Fragment> mFragments;
    public FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    /**
     * Position of the current page. It is set before each setCurrentItem and reset from the list
     * size after a posted removal finishes.
     */
    public int mIndex = 0;
    public BaseFirstFragment mFirstFragment;
    public View mContentView;
    /**
     * Class of the last page moved to, whether by a push or by goBack. goForword compares against
     * it to decide on a placeholder, and isFirstFragment checks it.
     */
    private Class mLastGoForwordFragment;
    /**
     * True from a goBack until its posted removal runs. While it is set, goBack, goForword and
     * goForwordAndClose do nothing.
     */
    private boolean isDeleteing = false;

    public boolean isDeleteing() {
        return isDeleteing;
    }

    public BaseFirstFragment getFirstFragment() {
        return mFirstFragment;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces the parent's onCreateView, so getContentView and initFragment are not called
        // here; the context that the parent would take is taken here.
        mContentView = inflater.inflate(MResource.getIdByName(getActivity(),"layout","fragment_viewpager_base_h"), container, false);
        mContext = mContentView.getContext();
        initView();
        return mContentView;
    }

    public void onRequestPermissionsResult(int requestCode, String
            [] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result only to the current page, and only when mIndex is a valid position
        // holding a fragment.
        if (mFragments != null && mIndex < mFragments.size() &&
                mFragments.size() > 0 && mFragments.get(mIndex) != null) {
            mFragments.get(mIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initView() {
        mViewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","view_pager_home"));

        mFragments = new ArrayList<>();

        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        // Needs build() to have set mFirstFragment, so that the first page is the fragment built
        // there.
        mFragments.add(mFirstFragment);

        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        mFragmentViewPagerAdapter.setItems(mFragments, new ArrayList<String>());

        mViewPager.setAdapter(mFragmentViewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 tells the first fragment to load, and any other page tells it to close,
                // so returning to page 0 loads it again.
                mIndex = i;
                if (mIndex == 0) {
                    mFirstFragment.firstLoadData();
                } else {
                    mFirstFragment.closePageFragment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mViewPager.setCurrentItem(0);
    }

    /**
     * Returns to the previous page. The pager switches first, and the list is trimmed 10 ms later
     * in a posted runnable; isDeleteing blocks other navigation until then. For example, [first,
     * A, placeholder, A2] moves to index 1 and then loses the last two pages, leaving [first, A]
     * with mLastGoForwordFragment set to A's class.
     */
    public void goBack() {
        if (mFragments.size() > 1 && !isDeleteing) {
            if (mFragments.size() > 2) {
                // A plain Fragment placeholder sits before the current page; drop both
                if (mFragments.get(mFragments.size() - 2).getClass().equals(Fragment.class)) {
                    mLastGoForwordFragment = mFragments.get(mFragments.size() - 3).getClass();
                    isDeleteing = true;
                    mIndex = mFragments.size() - 3;
                    mViewPager.setCurrentItem(mIndex);
                    mViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                            mIndex = mFragments.size() - 1;
                            isDeleteing = false;
                        }
                    }, 10);
                    return;
                }
            }
            if (mFragments.size() > 1) {
                // Records the page being returned to, so that pushing a fragment of that same
                // class next puts a placeholder in front of it.
                mLastGoForwordFragment = mFragments.get(mFragments.size() - 2).getClass();

                isDeleteing = true;
                mIndex = mFragments.size() - 2;
                mViewPager.setCurrentItem(mIndex);
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This path also removes the fragment from the child FragmentManager,
                        // while the placeholder path only removes items from the adapter.
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.remove(mFragments.get(mFragments.size()-1)).commit();

                        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                        // mIndex is computed from the size of mFragments as read after the
                        // removal.
                        mIndex = mFragments.size() - 1;
                        isDeleteing = false;
                    }
                }, 10);
            }
        }
    }

    /**
     * Pushes a fragment as the new last page and shows it. The call is ignored when the fragment
     * is null, already added, or a goBack is pending. If its class equals the last page moved to,
     * a plain Fragment goes in front: for example, [first, A] plus another A becomes [first, A,
     * placeholder, A].
     */
    public void goForword(Fragment fragment) {
        if (fragment != null) {
            if (!fragment.isAdded() && !isDeleteing) {
                if (fragment.getClass().equals(mLastGoForwordFragment)) {
                    mFragmentViewPagerAdapter.addItem(new Fragment(), "");
                    mFragmentViewPagerAdapter.addItem(fragment, "");
                    mIndex = mFragments.size() - 1;
                    mViewPager.setCurrentItem(mIndex);
                } else {
                    mFragmentViewPagerAdapter.addItem(fragment, "");
                    mIndex = mFragments.size() - 1;
                    mViewPager.setCurrentItem(mIndex);
                }
                mLastGoForwordFragment = fragment.getClass();
            }
        }
    }

    /**
     * Replaces the last page with the given fragment. The last item is removed from the adapter,
     * along with any placeholder then left at the end, and the push follows the same placeholder
     * rule as goForword.
     */
    public void goForwordAndClose(Fragment fragment) {
        if (fragment != null) {
            if (!fragment.isAdded() && !isDeleteing) {
                mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                if (mFragments.size() > 0 && mFragments.get(mFragments.size() - 1).getClass().equals(Fragment.class)) {
                    mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                }
                if (fragment.getClass().equals(mLastGoForwordFragment)) {
                    mFragmentViewPagerAdapter.addItem(new Fragment(), "");
                    mFragmentViewPagerAdapter.addItem(fragment, "");
                    mIndex = mFragments.size() - 1;
                    mViewPager.setCurrentItem(mIndex);
                } else {
                    mFragmentViewPagerAdapter.addItem(fragment, "");
                    mIndex = mFragments.size() - 1;
                    mViewPager.setCurrentItem(mIndex);
                }
                mLastGoForwordFragment = fragment.getClass();
            }
        }
    }

    /**
     * True when there is at most one page, or when there are two and the last page moved to is
     * none or the first fragment's class. For example, right after goBack from [first, A] this
     * returns true, even before the posted removal shrinks the list.
     */
    public boolean isFirstFragment() {
        if (mFragments.size() > 1) {
            if (mFragments.size() == 2) {
                if (mLastGoForwordFragment == null ||
                        mLastGoForwordFragment.equals(mFirstFragment.getClass())) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Forwards to the first fragment only while page 0 is current.
     */
    public void firstLoadData() {
        if (mIndex == 0) {
            mFirstFragment.firstLoadData();
        }
    }

    /**
     * Like firstLoadData, this reaches the first fragment only when page 0 is current.
     */
    public void closePageFragment() {
        if (mIndex == 0) {
            mFirstFragment.closePageFragment();
        }
    }

    public void delFragment(Fragment fragment) {
        mFragmentViewPagerAdapter.delItem(fragment);
    }

    /**
     * Creates the first page through the class's no-argument constructor and gives it the
     * arguments. Failures are printed and this fragment is still returned, so the call can be
     * chained. Call it before this fragment's view is created.
     */
    public Fragment build(Class<? extends BaseFirstFragment> classOb, Bundle arguments) {
        try {
            mFirstFragment = classOb.newInstance();
            mFirstFragment.setArguments(arguments);
        } catch (IllegalAccessException | Fragment.InstantiationException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return this;
    }
}
