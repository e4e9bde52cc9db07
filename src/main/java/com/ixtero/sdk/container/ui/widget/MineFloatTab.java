/*
 * Describes a floating tab that starts unselected, with a square 24.5dp icon and the shared tab
 * text colors. DefaultFloatTab's init reads these getters once from the superclass constructor, so
 * they return constants, and later changes to them would not reach the built views.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public class MineFloatTab extends DefaultFloatTab {

    public MineFloatTab(Context context) {
        super(context);
    }

    @Override
    public boolean isSelectedByDefault() {
        // False, so the tab shows its normal icon and text color until something calls
        // setSelected(true).
        return false;
    }

    @Override
    public int getSelectedIconRes() {
        return ResourceIds.DrawableRes.floatTabMineSelected;
    }

    @Override
    public int getUnselectedIconRes() {
        return ResourceIds.DrawableRes.floatTabMineNormal;
    }

    @Override
    public int getIconHeight() {
        // dpToPx takes the fractional 24.5 directly and returns a whole pixel count.
        return DeviceInfo.dpToPx(24.5f);
    }

    @Override
    public int getIconWidth() {
        return DeviceInfo.dpToPx(24.5f);
    }

    @Override
    public String getTitle() {
        return "我的";
    }

    @Override
    public float getTextSize() {
        return 12;
    }

    @Override
    public int getSelectedColorRes() {
        return ResourceIds.ColorRes.floatTabTextSelected;
    }

    @Override
    public int getNormalColorRes() {
        return ResourceIds.ColorRes.floatTabTextNormal;
    }

    public MineFloatTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineFloatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
