package com.pelvodex;

import android.content.Context;

public class DensityUtil {

    public static int dipToPx(int dp, Context context) {
        // Adding 0.5 rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
