package com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Marks the current tab under the title row; follows the pager while it scrolls.
 */
public interface IPagerIndicator {

    /** The title views, in order, whose positions the indicator follows. */
    void onPositionDataProvide(List<View> titleViews);

    /**
     * positionOffset is the fraction scrolled from position toward position + 1. CommonNavigator
     * passes 0 on selection.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
