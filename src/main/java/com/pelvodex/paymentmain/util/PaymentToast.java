package com.pelvodex.paymentmain.util;

import android.content.Context;
import android.widget.Toast;

public class PaymentToast {

    public static void ToastShort(Context context, String message) {
        // Toast.makeText must be called on a thread with a Looper, such as the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
