package com.ixtero.sdk.crypto;

import com.ixtero.framework.utils.MD5Util;

/** Checks a pay server answer: its signature is the MD5 of the sign content, "&" and the app key. */
public class SignVerifier {

    public static boolean verify(String content, String signature, String key) {
        // Hex case is ignored, and a null signature gives false.
        return MD5Util.getMd5(content + "&" + key).equalsIgnoreCase(signature);
    }
}
