// Stand-in for the NetEase one-click login SDK (a sign-in service, not served). The carrier's pass is not rebuilt:
// a token request hands back a fresh token and, as the access token, the SIM's own number; without a number
// (no SIM) it fails, as the service does. The server checks the pair.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {
    private final Context context;
    private final String businessId;

    private QuickLogin(Context context, String businessId) {
        this.context = context.getApplicationContext();
        this.businessId = businessId;
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin(context, businessId);
    }

    @SuppressWarnings("MissingPermission")
    public void onePass(QuickLoginTokenListener listener) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number;
        try {
            number = telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(number)) {
            listener.onGetTokenError("-1", TextUtils.isEmpty(businessId) ? "no business id" : "no SIM number");
            return;
        }
        listener.onGetTokenSuccess(businessId + "-" + UUID.randomUUID(), number);
    }
}
