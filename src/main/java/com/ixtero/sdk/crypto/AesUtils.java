/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding. The AES key is taken straight from the
 * key string's bytes, and ciphertext travels as unwrapped Base64, so decrypt reverses encrypt only
 * under the same key string. randomHexString draws from one shared SecureRandom.
 */
package com.ixtero.sdk.crypto;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    public static final Random random = new SecureRandom();

    public static String encrypt(String content, String key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] result = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypt(String encryptedContent, String key) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] result = cipher.doFinal(Base64.decode(encryptedContent, Base64.NO_WRAP));
        return new String(result);
    }

    public static String randomHexString() {
        // %016x always gives 16 lowercase, zero-padded hex digits; a negative long prints in two's
        // complement, e.g. -1 becomes ffffffffffffffff.
        return String.format("%016x", random.nextLong());
    }
}
