package com.vellalio.sdk.weiget.magicindicator.buildins;

import android.content.Context;

/**
 * Size helper of the tab indicator pieces.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 1.3 dp at density 2 is 2.6, giving 3.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
