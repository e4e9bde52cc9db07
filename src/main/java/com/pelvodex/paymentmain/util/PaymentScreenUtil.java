package com.pelvodex.paymentmain.util;

import android.content.Context;

public class PaymentScreenUtil {

    public static int getScreenWidth(Context context) {
        // The width is in pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
