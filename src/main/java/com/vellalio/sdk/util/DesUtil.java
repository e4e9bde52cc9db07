package com.vellalio.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The traffic keys (set from the settings by Constants.init) and the DES coding of the passwords
 * kept on the device.
 */
public class DesUtil {
    /**
     * AES key of the request and reply bodies.
     */
    public static byte[] AES_KEY;
    /**
     * DES key of the saved passwords.
     */
    public static byte[] keyValue;

    /**
     * Two lower-case digits per byte: {0x0a, 0xff} gives "0aff".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * DES (ECB, PKCS5) of data under the first 8 bytes of key, in Base64.
     */
    public static String encode(String key, String data) throws Exception {
        // UTF-8 in, Base64 out with NO_WRAP, so no line breaks; failures go to the caller.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
