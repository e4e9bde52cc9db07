package com.pelvodex.paymentmain.ui;

import android.content.Context;

import com.pelvodex.paymentmain.util.PaymentConstants;

/**
 * The SDK's session: ends it when the user logs out.
 */
public class PaymentManager {

    private static final PaymentManager INSTANCE = new PaymentManager();

    /**
     * The context is ignored; every caller gets the same instance.
     */
    public static PaymentManager getInstance(Context context) {
        return INSTANCE;
    }

    public void onLogout() {
        // Only the user is cleared; the app key and order fields keep their values.
        PaymentConstants.NOW_LOGIN_USER = null;
    }
}
