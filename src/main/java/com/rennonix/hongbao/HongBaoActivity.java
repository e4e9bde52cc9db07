package com.rennonix.hongbao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.rennonix.hongbao.ui.hongbaocenter.HongBaoCenterFragment;

/**
 * The red-envelope centre on a screen of its own: HongBaoCenterFragment first, the pages it opens
 * pushed over it and taken off again by their back buttons or the back key.
 */
public class HongBaoActivity extends FragmentActivity {
    /**
     * Created in onCreate; the navigation methods below rely on it being set.
     */
    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragment = new MainFragment();
        // Pages are built before the commit, so the centre is there as soon as the pager shows.
        mainFragment.initFragment();
        // Fills the whole content area; the screen has no layout file.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mainFragment).commit();
    }

    public void goChildFragmentForWord(Fragment fragment) {
        mainFragment.goForword(fragment);
    }

    /**
     * Back from the first page closes the screen.
     */
    public void goChildFragmentBack() {
        if (mainFragment.isFirstFragment()) {
            finish();
        } else {
            mainFragment.goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goChildFragmentBack();
    }

    /**
     * The pager of pages, the centre first; the float centre shows it as a tab when embedded.
     */
    public static class MainFragment extends BaseHViewPagerFragment {
        @Override
        public void initFragment() {
            build(HongBaoCenterFragment.class, new Bundle());
        }
    }
}
