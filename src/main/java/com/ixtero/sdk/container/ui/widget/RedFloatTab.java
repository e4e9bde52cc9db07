/*
 * Describes a floating tab that starts selected, with a 25dp by 21dp icon and the shared selected
 * and normal text colors. DefaultFloatTab's init reads every getter here once, inside the
 * superclass constructor, so each must return a value that needs no state of this class.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public class RedFloatTab extends DefaultFloatTab {

    public RedFloatTab(Context context) {
        super(context);
    }

    @Override
    public boolean isSelectedByDefault() {
        // True, so init selects the tab before any listener exists; a listener set later is
        // notified immediately.
        return true;
    }

    @Override
    public int getSelectedIconRes() {
        return ResourceIds.DrawableRes.floatTabRedSelected;
    }

    @Override
    public int getUnselectedIconRes() {
        return ResourceIds.DrawableRes.floatTabRedNormal;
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
        return "红包";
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

    public RedFloatTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedFloatTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
