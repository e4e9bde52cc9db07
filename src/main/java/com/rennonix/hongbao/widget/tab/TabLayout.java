/*
 * Tab bar that wraps a MagicIndicator inflated from a layout resource and builds one title per
 * string in a list. initView builds a CommonNavigator adapter and attaches it to the indicator, so
 * it has to run before pager events arrive, because the indicator field is only set there.
 * bindViewPager forwards ViewPager2 scroll and selection events to the indicator and installs the
 * click listener that the title views call to change pages. Special mode uses ImageTitleView
 * titles with no indicator; normal mode uses TabPageTitleView titles with a blue line indicator.
 */
package com.rennonix.hongbao.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.rennonix.hongbao.utils.DisplayUtil;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.weiget.magicindicator.MagicIndicator;
import com.vellalio.sdk.weiget.magicindicator.buildins.UIUtil;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.titles.ImageTitleView;
import com.vellalio.sdk.widget.tab.TabTitleOnClickListener;

import java.util.List;

/**
 *  tab布局
 */

public class TabLayout extends RelativeLayout{

    /**
     * A new adapter is built on each initView call and replaces the previous one.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Null until initView runs; the pager callbacks registered in bindViewPager dereference it.
     */
    private MagicIndicator tabLayout;
    /**
     * Null until bindViewPager runs, so tab clicks before that do nothing.
     */
    private TabTitleOnClickListener titleClickListener;


    public TabLayout(Context context) {
        super(context);
        init(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached to this view, which is what lets initView find the indicator by
        // id.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout(context, "hongbao_view_tab_layout"), this, true);
    }

    /**
     *  初始化
     * @param datas 数据
     */
    public void initView(List<String> datas) {
       initView(false, datas);
    }

    /**
     * 特殊页面使用
     * @param datas 数据
     */
    public void initView(boolean isSpecial, List<String> datas) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        //设置适配器
        initAdapter(isSpecial, datas);
        commonNavigator.setAdapter(navigatorAdapter);
        tabLayout = findViewById(ResourceUtil.getViewId(getContext(), "tab_Layout"));
        tabLayout.setNavigator(commonNavigator);
    }

    /**
     *  初始化Adapter
     */
    private void initAdapter(boolean isSpecial, List<String> datas) {
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The list is captured by reference, so the count reflects the list's size each
                // time the navigator asks for it.
                return datas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                if (isSpecial) {
                    //自定义titleView的设置等等
                    ImageTitleView imageTitleView = new ImageTitleView(context);
                    imageTitleView.setNormalColor(Color.parseColor("#999999"));
                    imageTitleView.setSelectedColor(Color.parseColor("#333333"));
                    imageTitleView.getTextView().setTextSize(16);
                    imageTitleView.getTextView().setText(datas.get(index));
                    imageTitleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is read at click time rather than creation time, so
                            // calling bindViewPager after initView still wires up the clicks.
                            if(titleClickListener != null){
                                titleClickListener.onTabClick(index);
                            }
                        }
                    });
                    return imageTitleView;
                } else {
                    // The tab count is passed in so each title can size itself to an equal share
                    // of the row.
                    TabPageTitleView titleView = new TabPageTitleView(context, datas.size());
                    titleView.setNormalColor(Color.parseColor("#999999"));
                    titleView.setSelectedColor(Color.parseColor("#333333"));
                    titleView.setTextSize(16.0f);
                    titleView.setText(datas.get(index));
                    titleView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(titleClickListener != null){
                                titleClickListener.onTabClick(index);
                            }
                        }
                    });
                    return titleView;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (isSpecial) {
                    // Special tabs get no indicator line; selection is shown only through the
                    // title colours.
                    return null;
                }
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);

                linePagerIndicator.setMode(1);
                //设置多种颜色时，返回ArgbEvaluator color中间插值，进行渐变
                linePagerIndicator.setColors(Color.parseColor("#3269FE"));
                // The line is 45dp wide and 1.5dp high, converted to pixels, and drawn 5dp above
                // the bottom of the indicator.
                linePagerIndicator.setLineWidth(DisplayUtil.dp2px(context, 45));
                linePagerIndicator.setLineHeight(DisplayUtil.dip2px2(context, 1.5f));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 5));
                return linePagerIndicator;
            }
        };
    }

    public void bindViewPager(final ViewPager2 viewPager) {
        // All three pager callbacks are forwarded, so the indicator line follows the drag and not
        // just the final page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                tabLayout.onPageScrollStateChanged(state);
            }
        });

        titleClickListener = new TabTitleOnClickListener() {
            @Override
            public void onTabClick(int index) {
                boolean smoothScroll;
                // Neighbouring pages animate; distant pages jump. Example: on page 2, tapping tab
                // 3 gives a difference of 1 and scrolls smoothly, while tapping tab 5 gives 3 and
                // jumps without animation.
                if (Math.abs(viewPager.getCurrentItem() - index) <= 1) {
                    smoothScroll = true;
                } else {
                    smoothScroll = false;
                }
                viewPager.setCurrentItem(index, smoothScroll);
            }
        };
    }

}
