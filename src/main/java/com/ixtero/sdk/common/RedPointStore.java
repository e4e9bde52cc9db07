package com.ixtero.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtero.sdk.core.SdkFacade;

/**
 * The SDK's small saved state (SharedPreferences "ixtero_sdk"): privacy consent, whether the float ball shows its
 * red point, and the OAID once found.
 */
public class RedPointStore {
    private static final RedPointStore INSTANCE = new RedPointStore();

    public static RedPointStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkFacade.getContext().getSharedPreferences("ixtero_sdk", Context.MODE_PRIVATE);
    }

    /** True once the user agreed to the privacy terms. */
    public boolean isFeatureEnabled() {
        return prefs().getBoolean("privacy_agreed", false);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("privacy_agreed", enabled).apply();
    }

    /** The SDK's folders are made only after consent, so files may be stored from then on. */
    public boolean isStorageReady() {
        return isFeatureEnabled();
    }

    public boolean isHidden() {
        return !prefs().getBoolean("red_point", true);
    }

    public void setRedPoint(boolean shown) {
        prefs().edit().putBoolean("red_point", shown).apply();
    }

    public String getCachedOaid() {
        return prefs().getString("oaid", "");
    }

    public void saveOaid(String oaid) {
        prefs().edit().putString("oaid", oaid).apply();
    }
}
