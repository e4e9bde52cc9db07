/*
 * Supplies the fixed look of a floating tab that starts selected. DefaultFloatTab's constructor
 * calls these getters once in init to build its icon selector, title and text colors. Each getter
 * returns a constant, because they run before this subclass's own fields exist.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public class BonusFloatTab extends DefaultFloatTab {

    public BonusFloatTab(Context context) {
        super(context);
    }

    @Override
    public boolean isSelectedByDefault() {
        // True, so init ends with setSelected(true) while no listener exists yet; the first
        // listener registered later is notified at once.
        return true;
    }

    @Override
    public int getSelectedIconRes() {
        return ResourceIds.DrawableRes.floatTabBonusSelected;
    }

    @Override
    public int getUnselectedIconRes() {
        return ResourceIds.DrawableRes.floatTabBonusNormal;
    }

    @Override
    public int getIconHeight() {
        return DeviceInfo.dpToPx(21);
    }

    @Override
    public int getIconWidth() {
        return DeviceInfo.dpToPx(25);
    }

    @Override
    public String getTitle() {
        return "福利";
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

    public BonusFloatTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BonusFloatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
