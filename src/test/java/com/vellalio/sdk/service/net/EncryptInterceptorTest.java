package com.vellalio.sdk.service.net;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellalio.sdk.VellalioRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EncryptInterceptorTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();

    private String setting(String name) {
        return sdk.activity.getString(sdk.activity.getResources().getIdentifier(name, "string", sdk.activity.getPackageName()));
    }

    @Test
    public void aBodyIsSignedOverItsSortedFieldsAndEncryptedWithTheSettingsKeys() throws Exception {
        // Fields go in out of key order, so the check below shows the signature sorts them.
        byte[] body = new EncryptInterceptor().encrypt("{\"token\":\"AbC\",\"channel_id\":100}");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Decrypts with AES/ECB/PKCS5Padding, using the UTF-8 bytes of the vellalio_aes_key string
        // resource as the key. The body itself is Base64 without line breaks.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(setting("vellalio_aes_key").getBytes(StandardCharsets.UTF_8), "AES"));
        Map<?, ?> sent = new ObjectMapper().readValue(cipher.doFinal(Base64.decode(body, Base64.NO_WRAP)), TreeMap.class);
        // Signature input is key=value pairs in sorted key order with no separator, then the app
        // key, all lowercased. Here that is "channel_id=100token=abc" followed by the lowercased
        // app key.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                ("channel_id=100token=AbC" + setting("vellalio_app_key")).toLowerCase().getBytes(StandardCharsets.UTF_8));

        // channel_id must stay a JSON number, not become a string.
        assertEquals(100, sent.get("channel_id"));
        // BigInteger(1, …) keeps the digest positive, and %032x pads leading zeros so the hex is
        // always 32 characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.get("sign"));
    }
}
