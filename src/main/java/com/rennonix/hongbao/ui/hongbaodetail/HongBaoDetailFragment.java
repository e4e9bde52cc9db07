/*
 * Hosts the red-packet detail screen as two swipeable tabs. getContentView inflates a layout found
 * by resource name and keeps it in mContentView, and initFragment then wires the views inside it.
 * The back icon returns through ActivityUtil. A TabLayout and a ViewPager2 share one
 * FragmentAdapter that pages between the normal list and the lightning list. initView reads
 * mContentView, so it depends on getContentView having run first.
 */
package com.rennonix.hongbao.ui.hongbaodetail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.ui.gift.FragmentAdapter;
import com.vellalio.sdk.view.OnClick;
import com.rennonix.hongbao.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情第一页
 */
public class HongBaoDetailFragment extends BaseFirstFragment {

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayout(getActivity(),"hongbao_fragment_hongbao_detail"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        ImageView backView = (ImageView) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"backView"));
        TabLayout tabLayout = (TabLayout) mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(ResourceUtil.getViewId(mContentView.getContext(),"viewPager"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goChildFragmentBack(mContext);
            }
        }));
        // Titles are matched to pages by position, so index 0 "普通红包" labels
        // NormalHongBaoDetailFragment and index 1 labels the lightning page. Adding a tab means
        // adding to both lists in the same order.
        List<String> titles= new ArrayList<>();
        titles.add("普通红包");
        titles.add("闪电红包");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new NormalHongBaoDetailFragment());
        fragments.add(new LightningHongBaoDetailFragment());
        FragmentAdapter adapter = new FragmentAdapter(this, fragments);
        tabLayout.initView(titles);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void closePageFragment() {
    }
}
