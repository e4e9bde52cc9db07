package com.pelvodex.paymentmain.util;

import android.util.Log;

public class PaymentLog {

    private static final PaymentLog INSTANCE = new PaymentLog();

    public static PaymentLog getInstance() {
        return INSTANCE;
    }

    public void E(String tag, Exception e) {
        // A null message is logged as "null".
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
