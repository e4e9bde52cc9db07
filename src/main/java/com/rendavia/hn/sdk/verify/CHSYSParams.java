package com.rendavia.hn.sdk.verify;

import java.util.Map;

/**
 * The SDK's settings, read from the config in assets (see HNMGSDK.getCHSYSParams).
 */
public class CHSYSParams {
    private final Map<String, String> params;

    public CHSYSParams(Map<String, String> params) {
        this.params = params;
    }

    /** The value of a key, or null when the config has none. */
    public String getString(String key) {
        // A config that failed to load (a null map) reads as empty.
        return params == null ? null : params.get(key);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true; a missing key gives false.
        return Boolean.parseBoolean(getString(key));
    }
}
