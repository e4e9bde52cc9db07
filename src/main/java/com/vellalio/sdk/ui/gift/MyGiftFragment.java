/*
 * Hosts the two gift-list pages under a tab bar. The titles and child fragments are built in the
 * same order, so "未过期" (not expired) shows MyGiftChild1Fragment and "已过期" (expired) shows
 * MyGiftChild2Fragment. The back arrow returns through FloatActivity, and the tabs are bound to a
 * ViewPager2 filled by FragmentAdapter.
 */
package com.vellalio.sdk.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.rennonix.hongbao.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends BaseFirstFragment {

    /**
     * Index i here is the page for title i in initView, so the two lists must be kept in step.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_my_gift"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView(){
        List<String> titles = new ArrayList<>();
        titles.add("未过期");
        titles.add("已过期");

        fragments.add(new MyGiftChild1Fragment());
        fragments.add(new MyGiftChild2Fragment());

        ImageView myGiftBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_my_gift_back"));
        // mContext is cast to FloatActivity, so this fragment must be hosted by that activity.
        myGiftBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_viewPager"));
        FragmentAdapter adapter = new FragmentAdapter(MyGiftFragment.this, fragments);
        // Tabs are created from the titles and bound to the pager before the adapter is set.
        tabLayout.initView(titles);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(adapter);

    }
}
