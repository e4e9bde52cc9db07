/*
 * Encrypts and decrypts byte arrays with AES through javax.crypto, using static settings (mode,
 * key, IV, key size, Base64 flag) that the setters change for every later call and that the
 * one-argument methods read at call time. encryptRNG and decryptRNG derive the key from a seed
 * with a SHA-1 chain, while encrypt and decrypt use the given bytes directly as the key. For a
 * mode containing "NoPadding", input is zero-filled to a whole block before encryption and cut at
 * the first zero byte after decryption. encryptRNG also URL-encodes its output, which decryptRNG
 * does not undo, so callers must URL-decode first.
 */
package com.rennonix.hongbao.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtil {
    private static final String ALGORITHM = "AES";
    /**
     * Appended to "AES/" to form the cipher transformation; any value containing "NoPadding" turns
     * on the zero-fill and cut steps.
     */
    private static String MODE = "ECB/PKCS5Padding";
    /**
     * Null by default, in which case cipher.init runs without an IvParameterSpec.
     */
    private static byte[] IV;
    public static byte[] KEY = "REPLACE_WITH_KEY".getBytes();
    /**
     * Read only by the RNG variants; the derived key is keysize / 8 bytes, so 128 gives 16.
     */
    private static int KEYSIZE = 128;
    private static boolean base64Enable = true;


    public static void setMode(String mode) {
        AESUtil.MODE = mode;
    }

    public static void setKey(byte[] key) {
        AESUtil.KEY = key;
    }

    public static void setIV(byte[] iv) {
        AESUtil.IV = iv;
    }

    public static void setKeySize(int keySize) {
        AESUtil.KEYSIZE = keySize;
    }

    public static void setBase64Enable(boolean base64Enable) {
        AESUtil.base64Enable = base64Enable;
    }

    /**
     * 根据密钥进行AES加密
     */
    public static byte[] encryptRNG(byte[] dataBytes) throws Exception {
        return encryptRNG(dataBytes, KEYSIZE, KEY, IV, base64Enable);
    }

    public static byte[] encryptRNG(byte[] dataBytes, int keysize, byte[] seed, byte[] ivParam, boolean base64) throws Exception {
        //key的大小可以根据需要决定，为128位，192位或者256位；由seed算出，同一seed总得同一key
        byte[] enCodeFormat = seededKey(seed, keysize);
        SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, ALGORITHM);
        //创建密码器,设置变换模式
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
        byte[] byteContent;
        if (ivParam != null) {
            IvParameterSpec iv = new IvParameterSpec(ivParam);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        }

        // With a 16-byte block, a 20-byte input is zero-filled to 32 bytes here.
        if (MODE.contains("NoPadding")) {
            byte[] fixed_dataBytes = fixNoPadding(cipher, dataBytes);
            byteContent = cipher.doFinal(fixed_dataBytes);
        } else {
            byteContent = cipher.doFinal(dataBytes);
        }

        // new String(byte[]) decodes with the platform default charset, and getBytes below encodes
        // with it again.
        String content = new String(base64 ? Base64.encode(byteContent, Base64.NO_WRAP) : byteContent);
        // Turns the '+', '/' and '=' that Base64 can emit into percent escapes.
        content = URLEncoder.encode(content, "utf-8");
        return content.getBytes();

    }

    /**
     * 根据密钥进行AES解密
     */
    public static byte[] decryptRNG(byte[] content) throws Exception {
        return decryptRNG(content, KEYSIZE, KEY, IV, base64Enable);
    }

    public static byte[] decryptRNG(byte[] byteContent, int keysize, byte[] seed, byte[] ivParam, boolean base64) throws Exception {
        //由seed算出key，与加密时同一个
        byte[] enCodeFormat = seededKey(seed, keysize);
        SecretKeySpec secretKeySpec = new SecretKeySpec(enCodeFormat, "AES");
        //创建密码器
        Cipher cipher = Cipher.getInstance("AES/" + MODE);
        //设置为解密模式，使用SecretKeySpec还原SecretKey
        if (ivParam != null) {
            IvParameterSpec iv = new IvParameterSpec(ivParam);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        }
        byte[] result;
        if (base64) {
            // The input must be Base64 without line breaks, matching what the encrypt methods
            // produce.
            result = cipher.doFinal(Base64.decode(byteContent, Base64.NO_WRAP));
        } else {
            result = cipher.doFinal(byteContent);
        }
        if (MODE.contains("NoPadding")) {
            result = cutPadding(result);
        }
        return result;
    }

    public static byte[] encrypt(byte[] dataBytes) throws Exception {
        return encrypt(dataBytes, KEY, IV, base64Enable);
    }

    public static byte[] encrypt(byte[] dataBytes, byte[] seed, byte[] ivParam, boolean base64) throws Exception {
        // The seed bytes become the key unchanged, so their length must be a valid AES key length
        // (16, 24 or 32 bytes), or init throws.
        SecretKeySpec secretKeySpec = new SecretKeySpec(seed, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
        byte[] byteContent;
        if (ivParam != null) {
            IvParameterSpec iv = new IvParameterSpec(ivParam);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        }

        if (MODE.contains("NoPadding")) {
            byte[] fixed_dataBytes = fixNoPadding(cipher, dataBytes);
            byteContent = cipher.doFinal(fixed_dataBytes);
        } else {
            byteContent = cipher.doFinal(dataBytes);
        }
        return base64 ? Base64.encode(byteContent, Base64.NO_WRAP) : byteContent;

    }

    /**
     * 根据密钥进行AES解密
     */
    public static byte[] decrypt(byte[] content) throws Exception {
        return decrypt(content, KEY, IV, base64Enable);
    }

    public static byte[] decrypt(byte[] byteContent, byte[] seed, byte[] ivParam, boolean base64) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(seed, "AES");
        //创建密码器
        Cipher cipher = Cipher.getInstance("AES/" + MODE);
        //设置为解密模式，使用SecretKeySpec还原SecretKey
        if (ivParam != null) {
            IvParameterSpec iv = new IvParameterSpec(ivParam);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        }
        byte[] result;
        if (base64) {
            result = cipher.doFinal(Base64.decode(byteContent, Base64.NO_WRAP));
        } else {
            result = cipher.doFinal(byteContent);
        }
        if (MODE.contains("NoPadding")) {
            result = cutPadding(result);
        }
        return result;
    }

    /**
     * The key bytes that a SHA1PRNG seeded with seed alone gives, the same on every runtime: a
     * seeded SecureRandom is not repeatable on Android or on a JVM whose default is NativePRNG.
     */
    private static byte[] seededKey(byte[] seed, int keysize) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // The state starts as the SHA-1 digest of the seed; each round emits the digest of the
        // state, then advances the state.
        byte[] state = sha1.digest(seed);
        byte[] key = new byte[keysize / 8];
        // Each round yields 20 bytes: for 128 bits, one round copies the first 16; for 256 bits,
        // two rounds copy 20 and then 12.
        for (int i = 0; i < key.length; i += 20) {
            byte[] block = sha1.digest(state);
            // state = state + block + 1, as SHA1PRNG moves on after each block
            int carry = 1;
            boolean changed = false;
            for (int j = 0; j < state.length; j++) {
                // Adds byte by byte with carry, treating index 0 as the least significant byte.
                int v = state[j] + block[j] + carry;
                changed |= state[j] != (byte) v;
                state[j] = (byte) v;
                carry = v >> 8;
            }
            // If the sum left the state unchanged, bumping state[0] keeps the next block from
            // repeating.
            if (!changed) {
                state[0]++;
            }
            // The last block is cut to the bytes still needed.
            System.arraycopy(block, 0, key, i, Math.min(block.length, key.length - i));
        }
        return key;
    }

    /**
     * 补齐padding
     */
    private static byte[] fixNoPadding(Cipher cipher, byte[] dataBytes) {
        //计算needLen
        int blockSize = cipher.getBlockSize();
        int needLen = dataBytes.length;
        // A length already divisible by the block size, including zero, is left unchanged.
        if (needLen % blockSize != 0) {
            needLen += blockSize - needLen % blockSize;
        }
        //创建需要长度的等长数组并copy
        byte[] desBytes = new byte[needLen];
        // The new array is zero-filled, so the bytes past the data are zeros that cutPadding later
        // removes.
        System.arraycopy(dataBytes, 0, desBytes, 0, dataBytes.length);
        return desBytes;
    }

    /**
     * 剪切padding
     */
    private static byte[] cutPadding(byte[] dataBytes) {

        //转换后截止位置
        int dest_end = new String(dataBytes, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("\0");
        if (dest_end != -1) {
            byte[] desBytes = new byte[dest_end];
            System.arraycopy(dataBytes, 0, desBytes, 0, dest_end);
            return desBytes;
        } else {
            // No zero byte means the plaintext filled its last block exactly.
            return dataBytes;
        }
    }
}
