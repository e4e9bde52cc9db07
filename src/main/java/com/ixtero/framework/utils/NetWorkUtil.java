package com.ixtero.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtero.framework.FwManager;

/**
 * State of the device's network connection.
 */
public class NetWorkUtil {

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "unknown". */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unknown";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Other types, such as ethernet or VPN, are reported as "unknown", the same as no
        // connection.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "unknown";
    }

    private static NetworkInfo getActiveNetworkInfo() {
        Context context = FwManager.getContext();
        // Before FwManager has a context, this reports no network instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
