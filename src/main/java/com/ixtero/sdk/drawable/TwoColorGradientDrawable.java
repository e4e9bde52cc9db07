package com.ixtero.sdk.drawable;

import android.graphics.drawable.GradientDrawable;

/** A left-to-right gradient from one colour to another. */
public class TwoColorGradientDrawable extends GradientDrawable {

    public TwoColorGradientDrawable(int startColor, int endColor) {
        // Colours go in array order, so startColor is on the left.
        super(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
    }
}
