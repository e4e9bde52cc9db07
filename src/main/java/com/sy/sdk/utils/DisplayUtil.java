package com.sy.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Density-independent sizes and the window's size, in pixels.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 + 0.5 = 15 px
        // after truncation.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A second name for dp2px with the same rounding.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getWindowsWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    /**
     * Fresh metrics of the default display on every call; getMetrics may leave out system
     * decorations such as the navigation bar.
     */
    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
