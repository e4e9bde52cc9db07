package com.ixtero.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, on one line.
 */
public class Base64Util {

    public static String encode(String text) {
        // NO_WRAP keeps line breaks out of the result. A null text throws.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
