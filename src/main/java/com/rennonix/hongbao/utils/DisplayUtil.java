package com.rennonix.hongbao.utils;

import android.content.Context;

/**
 * dp to pixels, and the size of the screen the views are laid out on.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 1.5 dp at density 3 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Like dp2px, for the fractional thicknesses of lines.
     */
    public static float dip2px2(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
