/*
 * Does SM2 encryption with the public key, and decryption and signing with the private key,
 * through the SADK SM2Toolkit. Both keys are Base64 strings read once when the class loads. Inputs
 * are the string's default-charset bytes and outputs are Base64, and each PKIException comes back
 * wrapped in an Exception with a message and the cause.
 */
package com.ixtero.sdk.crypto;

import cfca.sadk.algorithm.common.PKIException;
import cfca.sadk.algorithm.sm2.SM2PrivateKey;
import cfca.sadk.algorithm.sm2.SM2PublicKey;
import cfca.sadk.cgb.toolkit.BASE64Toolkit;
import cfca.sadk.cgb.toolkit.SM2Toolkit;
import cfca.sadk.util.Base64;

import com.torvovio.utils.NativeUtils;

public class Sm2Utils {

    /**
     * Read at class load without checks; a bad value shows up as an error only when a method uses
     * it.
     */
    public static String publicKey = NativeUtils.b();
    public static String privateKey = NativeUtils.a();

    public static String encrypt(String content) throws Exception {
        try {
            SM2Toolkit toolkit = new SM2Toolkit();
            SM2PublicKey sm2PublicKey = (SM2PublicKey) toolkit.SM2BuildPublicKey(publicKey);
            byte[] result = toolkit.SM2EncryptData(sm2PublicKey, content.getBytes());
            return BASE64Toolkit.encode(result);
        } catch (PKIException e) {
            throw new Exception("公钥加密异常", e);
        }
    }

    public static String decrypt(String encryptedContent) throws Exception {
        try {
            SM2Toolkit toolkit = new SM2Toolkit();
            // The private key string is Base64-decoded here, whereas the public key string goes to
            // SM2BuildPublicKey as it is.
            SM2PrivateKey sm2PrivateKey = new SM2PrivateKey(Base64.decode(privateKey));
            byte[] result = toolkit.SM2DecryptData(sm2PrivateKey, BASE64Toolkit.decode(encryptedContent));
            return new String(result);
        } catch (PKIException e) {
            throw new Exception("私钥解密异常", e);
        }
    }

    public static String sign(String data) throws Exception{
        try {
            SM2Toolkit toolkit = new SM2Toolkit();
            SM2PrivateKey sm2PrivateKey = new SM2PrivateKey(Base64.decode(privateKey));
            byte[] signature = toolkit.SM2Sign(sm2PrivateKey, data.getBytes());
            return BASE64Toolkit.encode(signature);
        } catch (PKIException e) {
            throw new Exception("签名异常", e);
        }
    }
}
