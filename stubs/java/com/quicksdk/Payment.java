// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): every order answers unpaid unless a test has set paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private boolean paid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Only a test calls this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo roleInfo) {
        final boolean answer = paid;
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (answer) {
                    QuickSDK.getInstance().payNotifier.onSuccess("qk" + order.getCpOrderID(), order.getCpOrderID(), order.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
                }
            }
        });
    }
}
