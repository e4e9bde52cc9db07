/*
 * Encrypts and decrypts strings with SM4 through the SADK toolkit. It passes the key string's
 * bytes as both arguments to SM4Init and carries ciphertext as Base64, so decrypt needs the same
 * key string that was used to encrypt.
 */
package com.ixtero.sdk.crypto;

import cfca.sadk.algorithm.common.PKIException;
import cfca.sadk.cgb.toolkit.BASE64Toolkit;
import cfca.sadk.cgb.toolkit.SM4Toolkit;

import java.security.SecureRandom;
import java.util.Random;

public class Sm4Utils {

    public static final Random random = new SecureRandom();

    public static String encrypt(String key, String content) throws Exception {
        try {
            // A new toolkit per call means no cipher state is shared between calls.
            SM4Toolkit sm4Toolkit = new SM4Toolkit();
            sm4Toolkit.SM4Init(key.getBytes(), key.getBytes());
            byte[] encryptMsg = sm4Toolkit.SM4EncryptData(content.getBytes());
            return BASE64Toolkit.encode(encryptMsg);
        } catch (PKIException e) {
            throw new Exception("SM4加密异常", e);
        }
    }

    public static String decrypt(String key, String encryptedData) throws Exception {
        try {
            SM4Toolkit sm4Toolkit = new SM4Toolkit();
            sm4Toolkit.SM4Init(key.getBytes(), key.getBytes());
            byte[] result = sm4Toolkit.SM4DecryptData(BASE64Toolkit.decode(encryptedData));
            return new String(result);
        } catch (PKIException e) {
            throw new Exception("SM4解密异常", e);
        }
    }

    public static String randomHexString() {
        // Yields 16 hex characters, i.e. 16 bytes from getBytes, which is the 128-bit size of an
        // SM4 key.
        return String.format("%016x", random.nextLong());
    }
}
