package com.ixtero.sdk.account;

import android.content.Context;

import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.session.UserSession;

/** The signed-in account as this device keeps it: the saved-account entry and a phone number given for it. */
public class AccountStore {

    /** Keeps the phone number that the player gave for an account (SharedPreferences "ixtero_users"). */
    public static void save(String accountId, String phone) {
        // Same file as UserStore's list, under a separate "phone_<id>" key per account. Saving
        // again overwrites, and a null phone removes the key.
        SdkFacade.getContext().getSharedPreferences("ixtero_users", Context.MODE_PRIVATE).edit()
                .putString("phone_" + accountId, phone).apply();
    }

    /** Brings the saved-account entry up to the session's user (name, avatar, balances). */
    public static void refreshAccount() {
        // When nobody is signed in, nothing is written.
        if (UserSession.isLoggedIn()) {
            UserStore.saveUser(UserSession.getUserInfo());
        }
    }
}
