/*
 * Signs with SHA256withRSA and encrypts with RSA/ECB/PKCS1Padding using one key pair kept in
 * static fields. The static initializer parses the string from NativeUtils.a() as a Base64 PKCS#8
 * private key and the string from NativeUtils.b() as a Base64 X.509 public key. encrypt takes
 * input of any length by splitting it into chunks.
 */
package com.ixtero.sdk.crypto;

import android.util.Base64;

import com.torvovio.utils.NativeUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * Both fields stay null when their source string is null or parsing throws; sign uses
     * privateKey and encrypt uses publicKey without checking them.
     */
    public static PublicKey publicKey;
    public static PrivateKey privateKey;

    static {
        // Exceptions are printed instead of propagated, so class initialization goes on; if the
        // private key fails to parse, the public key is not parsed either.
        try {
            String prv = NativeUtils.a();
            String pub = NativeUtils.b();
            try {
                if (prv != null) {
                    privateKey = RsaUtils.parsePrivateKey(prv);
                }
                if (pub != null) {
                    publicKey = RsaUtils.parsePublicKey(pub);
                }
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RSAPrivateKey parsePrivateKey(String key) throws Exception {
        try {
            byte[] buffer = Base64.decode(key, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // Each failure is rethrown as a plain Exception whose message tells the three cases
            // apart.
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    public static RSAPublicKey parsePublicKey(String key) throws Exception {
        try {
            byte[] buffer = Base64.decode(key, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    public static byte[] sign(byte[] data, boolean encoded) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(data);

        // With encoded set, the result is the unwrapped Base64 text as bytes rather than the raw
        // signature.
        if (encoded) {
            return Base64.encode(signature.sign(), Base64.NO_WRAP);
        } else {
            return signature.sign();
        }
    }

    public static byte[] encrypt(byte[] data, boolean encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 245 is 256 minus the 11 bytes PKCS#1 v1.5 padding needs, the most one block of a
        // 2048-bit key can carry; the 256 used to size the buffer is that block's ciphertext
        // length.
        int blockSize = 245;
        // Rounds up: 600 bytes gives 2 full chunks plus one of 110, so 3 groups; empty data gives
        // 0 groups and an empty result.
        int groups = (data.length / blockSize) + (((data.length % blockSize) == 0) ? 0 : 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream(256 * groups);

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        for (int i=0; i<data.length; i+=blockSize) {
            int len = (data.length-i)>blockSize ? blockSize : (data.length-i);
            // Each chunk is encrypted by its own doFinal, and the ciphertext blocks are
            // concatenated in order.
            out.write(cipher.doFinal(data, i, len));
        }

        if (encoded) {
            return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
        } else {
            return out.toByteArray();
        }
    }
}
