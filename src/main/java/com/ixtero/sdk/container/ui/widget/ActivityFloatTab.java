/*
 * Supplies the fixed look of one floating tab. DefaultFloatTab's constructor reads these getters
 * once, during init, to build the icon selector, the title text and its colors. Every getter
 * returns a constant, which matters because they run inside the superclass constructor before this
 * class's own fields would be set. The tab starts unselected, and its icon is 22dp wide by 25dp
 * high.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public class ActivityFloatTab extends DefaultFloatTab {

    public ActivityFloatTab(Context context) {
        super(context);
    }

    @Override
    public boolean isSelectedByDefault() {
        return false;
    }

    @Override
    public int getSelectedIconRes() {
        return ResourceIds.DrawableRes.floatTabActivitySelected;
    }

    @Override
    public int getUnselectedIconRes() {
        return ResourceIds.DrawableRes.floatTabActivityNormal;
    }

    @Override
    public int getIconHeight() {
        return DeviceInfo.dpToPx(25);
    }

    @Override
    public int getIconWidth() {
        return DeviceInfo.dpToPx(22);
    }

    @Override
    public String getTitle() {
        return "活动";
    }

    @Override
    public float getTextSize() {
        // Applied as dp, not sp, because DefaultFloatTab sets it with COMPLEX_UNIT_DIP.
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

    public ActivityFloatTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActivityFloatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
