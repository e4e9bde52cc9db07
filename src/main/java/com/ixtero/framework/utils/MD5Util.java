package com.ixtero.framework.utils;

import java.security.MessageDigest;

/**
 * MD5 digests and hex conversion.
 */
public class MD5Util {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Without & 0xFF a negative byte is sign-extended: (byte) 0xAB would print "ffffffab"
            // instead of "ab".
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // "0aff" gives {0x0a, (byte) 0xff}. An odd last character is dropped, and non-hex
        // characters throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
