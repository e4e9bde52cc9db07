package com.ixtero.sdk.api2;

import android.content.Context;

import com.ixtero.sdk.core.SdkFacade;

/**
 * The SDK server's two base URLs, read from the settings ixtero_union_base_url (the union API: accounts, pay,
 * config) and ixtero_base_url (the welfare API: coupons, gifts, rebates).
 */
public class ApiHosts {

    public static String getUnionBaseUrl() {
        return getSetting("ixtero_union_base_url");
    }

    public static String getBaseUrl() {
        return getSetting("ixtero_base_url");
    }

    /**
     * Looked up by name in the host package. A missing setting gives id 0, and getString then
     * throws Resources.NotFoundException.
     */
    private static String getSetting(String name) {
        Context context = SdkFacade.getContext();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
