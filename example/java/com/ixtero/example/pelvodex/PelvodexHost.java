package com.ixtero.example.pelvodex;

import android.content.Context;
import android.content.Intent;

import com.ixtero.example.R;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.WindowActivity;

/**
 * The host game's part for the pelvodex user centre: nothing in the SDK opens its window, so the
 * game names its app key (setting pelvodex_appkey) and its signed-in user, then starts the window
 * by this Intent.
 */
public final class PelvodexHost {

    /**
     * Only static use; no instances.
     */
    private PelvodexHost() {
    }

    public static Intent windowIntent(Context context, UserBean user) {
        // Both values are static and must be set before the window starts, where they are read.
        // Each call overwrites the previous user for every later window.
        PaymentConstants.MMY_APPKEY = context.getString(R.string.pelvodex_appkey);
        PaymentConstants.NOW_LOGIN_USER = user;
        return new Intent(context, WindowActivity.class);
    }
}
