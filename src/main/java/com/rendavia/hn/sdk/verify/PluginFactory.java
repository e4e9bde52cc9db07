package com.rendavia.hn.sdk.verify;

import android.app.Activity;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.utils.LogUtils;

/**
 * Makes a channel's plugin of a type (constants.Constants: 1 user, 2 pay) from the class that the config names under
 * hnmg_plugin_&lt;type&gt;; the class takes the game Activity.
 */
public class PluginFactory {
    private static final PluginFactory instance = new PluginFactory();

    public static PluginFactory getInstance() {
        return instance;
    }

    /** The plugin, or null when the config names none or it cannot be made. */
    public Object initPlugin(int type) {
        // A missing key gives a null name; Class.forName then throws, and the catch gives null.
        String name = HNMGSDK.getInstance().getCHSYSParams().getString("hnmg_plugin_" + type);
        try {
            // The class needs a public constructor that takes exactly one Activity.
            return Class.forName(name).getConstructor(Activity.class).newInstance(HNMGSDK.getInstance().getActivity());
        } catch (Exception e) {
            LogUtils.getInstance().e("no plugin of type " + type + ": " + e);
            return null;
        }
    }
}
