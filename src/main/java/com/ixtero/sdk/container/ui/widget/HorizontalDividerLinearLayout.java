/*
 * Lays out children in a row with a 5dp gap between neighbours, made by a divider drawable rather
 * than margins. Every constructor calls setupDivider after the superclass has applied XML
 * attributes, so the horizontal orientation set there replaces any orientation given in XML.
 */
package com.ixtero.sdk.container.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixtero.sdk.common.DeviceInfo;

public class HorizontalDividerLinearLayout extends LinearLayout {
    public HorizontalDividerLinearLayout(Context context) {
        super(context);
        setupDivider();
    }

    public HorizontalDividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDivider();
    }

    public HorizontalDividerLinearLayout(Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDivider();
    }

    public HorizontalDividerLinearLayout(Context context, @Nullable AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupDivider();
    }

    /**
     * 5dp wide and 1px tall; in a horizontal layout the width is the part that spaces the
     * children. An override runs from the constructor, before the subclass's fields are set.
     */
    public Drawable createDivider() {
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(DeviceInfo.dpToPx(5), 1);
        return divider;
    }

    /**
     * A null divider skips everything here, leaving orientation and dividers as set by XML or
     * defaults. SHOW_DIVIDER_MIDDLE puts gaps only between children, none at the ends.
     */
    public final void setupDivider() {
        Drawable divider = createDivider();
        if (divider != null) {
            setOrientation(LinearLayout.HORIZONTAL);
            setDividerDrawable(divider);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
    }
}
