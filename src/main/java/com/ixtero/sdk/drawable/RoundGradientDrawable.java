package com.ixtero.sdk.drawable;

import android.graphics.drawable.GradientDrawable;

/** A left-to-right gradient of the given colours; corners rounded with setCornerRadius. */
public class RoundGradientDrawable extends GradientDrawable {

    public RoundGradientDrawable(int[] colors) {
        // No radius is set here; the corners stay square until setCornerRadius is called.
        super(Orientation.LEFT_RIGHT, colors);
    }
}
