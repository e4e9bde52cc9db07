package com.vellalio.sdk.util;

import android.content.Context;

/**
 * Size of the screen in pixels.
 */
public class DimensionUtil {

    public static int getWidth(Context context) {
        // Width of the current orientation; it swaps with height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
