package com.ixtero.framework.utils;

import android.content.Context;
import android.util.Base64;

import com.ixtero.framework.FwManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA-encrypts what goes to the server (token, password, sms code) with the server's public key, which the
 * setting ixtero_rsa_public_key holds (Base64 X.509); the result is Base64.
 */
public class RSAUtil {

    public static String getRASEncrypt(String data) {
        try {
            Context context = FwManager.getContext();
            // The key is looked up by name at run time. If the string is missing, the id is 0,
            // getString throws, and "" is returned.
            int id = context.getResources().getIdentifier("ixtero_rsa_public_key", "string", context.getPackageName());
            byte[] key = Base64.decode(context.getString(id), Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS1 padding limits input to the key size minus 11 bytes, for example 245 bytes
            // with a 2048-bit key; longer data fails with "". The padding is random, so the same
            // input encrypts differently each time.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any input, even empty, encrypts to non-empty text, so "" always means failure.
            return "";
        }
    }
}
