package com.rennonix.hongbao.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All settings are static and shared, so a setter changes the mode, key, IV or encoding for every
 * later call in the process.
 */
public final class AESUtil {
    private static final String ALGORITHM = "AES";
    /**
     * This is appended after "AES/". Any value containing "NoPadding" turns on zero-filling before
     * encryption and cutting at the first zero byte after decryption.
     */
    private static String MODE = "ECB/PKCS5Padding";
    /**
     * A null IV makes init run without IvParameterSpec.
     */
    private static byte[] IV;
    /**
     * The RNG methods use this only as a SecureRandom seed. encrypt and decrypt use it directly as
     * the AES key, so there it must be 16, 24 or 32 bytes.
     */
    public static byte[] KEY = "REPLACE_WITH_KEY".getBytes();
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

    /**
     * The cipher key is generated by KeyGenerator from a SecureRandom seeded with seed, so it is
     * not seed itself. decryptRNG derives its key by the same steps.
     */
    public static byte[] encryptRNG(byte[] dataBytes, int keysize, byte[] seed, byte[] ivParam, boolean base64) throws Exception {
        //创建key生成器实例，key的大小可以根据需要决定，为128位，192位或者256位
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        //使用指定大小和以seed初始化的随机源初始化key生成器实例
        kgen.init(keysize, new SecureRandom(seed));

        //创建秘钥
        SecretKey secretKey = kgen.generateKey();
        //拿到秘钥内容
        byte[] enCodeFormat = secretKey.getEncoded();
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

        if (MODE.contains("NoPadding")) {
            byte[] fixed_dataBytes = fixNoPadding(cipher, dataBytes);
            byteContent = cipher.doFinal(fixed_dataBytes);
        } else {
            byteContent = cipher.doFinal(dataBytes);
        }

        // new String uses the platform default charset.
        String content = new String(base64 ? Base64.encode(byteContent, Base64.NO_WRAP) : byteContent);
        // The result is Base64 when enabled, then URL-encoded. decryptRNG does no URL-decoding, so
        // its input has to be decoded first.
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
        //创建key生成器实例，key的大小可以根据需要决定，为128位，192位或者256位
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        //使用指定大小和以seed初始化的随机源初始化key生成器实例
        kgen.init(keysize, new SecureRandom(seed));
        //创建秘钥
        SecretKey secretKey = kgen.generateKey();
        //拿到秘钥内容
        byte[] enCodeFormat = secretKey.getEncoded();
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
            result = cipher.doFinal(Base64.decode(byteContent, Base64.NO_WRAP));
        } else {
            result = cipher.doFinal(byteContent);
        }
        if (MODE.contains("NoPadding")) {
            // Plaintext that holds a zero byte is cut at that byte.
            result = cutPadding(result);
        }
        return result;
    }

    public static byte[] encrypt(byte[] dataBytes) throws Exception {
        return encrypt(dataBytes, KEY, IV, base64Enable);
    }

    public static byte[] encrypt(byte[] dataBytes, byte[] seed, byte[] ivParam, boolean base64) throws Exception {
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
     * 补齐padding
     */
    private static byte[] fixNoPadding(Cipher cipher, byte[] dataBytes) {
        //计算needLen
        int blockSize = cipher.getBlockSize();
        int needLen = dataBytes.length;
        if (needLen % blockSize != 0) {
            // This rounds up to a whole block with zero bytes. With a block of 16, 20 bytes become
            // 32, 32 stay 32 and 0 stays 0.
            needLen += blockSize - needLen % blockSize;
        }
        //创建需要长度的等长数组并copy
        byte[] desBytes = new byte[needLen];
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
            return dataBytes;
        }
    }
}
