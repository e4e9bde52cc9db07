package com.rendavia.hn.sdk.utils;

import java.nio.charset.StandardCharsets;

public class ChSysDuToolsUtils {
    /** Lower-case hex of the text's UTF-8 bytes ("" for null). */
    public static String encodeHex(String text) {
        StringBuilder hex = new StringBuilder();
        if (text != null) {
            for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
                // Two digits per byte, sign ignored: "é" is the bytes C3 A9 and gives "c3a9".
                hex.append(String.format("%02x", b));
            }
        }
        return hex.toString();
    }
}
