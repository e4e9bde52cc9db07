/*
 * Tab title whose width is an equal share of the row and whose text is 16 when selected and 14
 * when not.
 */
package com.rennonix.hongbao.widget.tab;

import android.content.Context;

import com.rennonix.hongbao.utils.DisplayUtil;
import com.vellalio.sdk.weiget.magicindicator.buildins.UIUtil;
import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 底部tab
 */
public class TabPageTitleView extends SimplePagerTitleView {
    public TabPageTitleView(Context context, int count) {
        super(context);
        init(context, count);
    }

    private void init(Context context, int count) {
        int width = DisplayUtil.getWindowsWidth(context);
        int height = DisplayUtil.getWindowsHeight(context);
        // count must be above zero or the division throws. In landscape, 375dp is split among the
        // tabs; in portrait, the window width minus 20dp is split. Example: 1080px wide, with 20dp
        // converting to 60px, and 3 tabs gives (1080 - 60) / 3 = 340px each.
        if (width > height) {
            setWidth(UIUtil.dip2px(context, 375) / count);
        } else {
            width = ((width - DisplayUtil.dp2px(context, 20)) / count);
            setWidth(width);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // The size is set after super so it takes effect on top of whatever the base class applies
        // on selection.
        setTextSize(16.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(14.0f);
    }
}
