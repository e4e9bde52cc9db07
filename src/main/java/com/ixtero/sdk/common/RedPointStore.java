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
        // apply writes to disk in the background; the new value can be read at once.
        prefs().edit().putBoolean("privacy_agreed", enabled).apply();
    }

    /** The SDK's folders are made only after consent, so files may be stored from then on. */
    public boolean isStorageReady() {
        // Same answer as consent, since folders exist only after it.
        return isFeatureEnabled();
    }

    public boolean isHidden() {
        // Unset means shown: red_point defaults to true, so isHidden is false until
        // setRedPoint(false).
        return !prefs().getBoolean("red_point", true);
    }

    public void setRedPoint(boolean shown) {
        prefs().edit().putBoolean("red_point", shown).apply();
    }

    public String getCachedOaid() {
        // "" until an OAID is saved.
        return prefs().getString("oaid", "");
    }

    public void saveOaid(String oaid) {
        prefs().edit().putString("oaid", oaid).apply();
    }

    /** The sub-account (altid) last played by a user. */
    public String getString(String userId) {
        // Keyed per user as alt_<userId>; a null userId is stored under alt_null.
        return prefs().getString("alt_" + userId, "");
    }

    public void putString(String userId, String altId) {
        prefs().edit().putString("alt_" + userId, altId).apply();
    }

    /**
     * Same key as getString: get and put are aliases of getString and putString.
     */
    public String get(String userId) {
        return getString(userId);
    }

    public void put(String userId, String altId) {
        putString(userId, altId);
    }

    /** The version of a red point that the user has seen. */
    public String getRedPointValue(int id) {
        // Keys red_point_<id> always carry the suffix, so they never meet the boolean red_point.
        return prefs().getString("red_point_" + id, "");
    }

    public void putRedPointValue(int id, String value) {
        prefs().edit().putString("red_point_" + id, value).apply();
    }

    /**
     * Alias of getRedPointValue, same key.
     */
    public String getSavedValue(int id) {
        return getRedPointValue(id);
    }

    public void saveValue(int id, String value) {
        putRedPointValue(id, value);
    }

    public void setServiceDialogShown(boolean shown) {
        prefs().edit().putBoolean("service_dialog_shown", shown).apply();
    }

    public boolean isServiceDialogShown() {
        // False until setServiceDialogShown(true).
        return prefs().getBoolean("service_dialog_shown", false);
    }
}
