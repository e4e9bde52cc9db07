/*
 * A pager tab title whose width is the available width split across num tabs, with 16 sp text when
 * selected and 14 sp otherwise.
 */
package com.vellalio.sdk.widget.tab;

import android.app.Activity;
import android.content.Context;

import com.vellalio.sdk.weiget.magicindicator.buildins.UIUtil;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.sy.sdk.utils.DisplayUtil;

public class TabPageTitleView extends SimplePagerTitleView {
    public TabPageTitleView(Context context, int num) {
        super(context);
        init(context, num);
    }

    private void init(Context context, int num) {
        int width = DisplayUtil.getWindowsWidth((Activity) context);
        int height = DisplayUtil.getWindowsHeight((Activity) context);

        // Landscape splits a fixed 375 dp. Portrait splits the window width less 20 dp: 1080 px at
        // density 3 over 4 tabs gives (1080 - 60) / 4 = 255 px. num 0 throws ArithmeticException.
        if (width > height) {
            //横屏展示
            setWidth(UIUtil.dip2px(context,375)/num);
        } else {
            //竖屏正常展示
            setWidth((width - DisplayUtil.dp2px(context,20)) / num);
        }
    }
    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(16);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(14);
    }
}
