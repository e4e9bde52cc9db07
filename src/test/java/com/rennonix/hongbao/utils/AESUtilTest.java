package com.rennonix.hongbao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request bodies of the red-envelope service are sealed and opened by AESUtil. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @After
    public void restore() {
        AESUtil.setMode("ECB/PKCS5Padding");
        AESUtil.setIV(null);
    }

    @Test
    public void bodySurvivesEncryptAndDecryptInBothModes() throws Exception {
        byte[] body = "{\"game_id\":\"1001\",\"role\":\"r\u00f6le\"}".getBytes(StandardCharsets.UTF_8);
        AESUtil.setKey(KEY);

        byte[] sealed = AESUtil.encrypt(body);
        assertFalse(new String(sealed, StandardCharsets.UTF_8).contains("game_id"));
        assertArrayEquals(body, AESUtil.decrypt(sealed));

        // zero padding is added to a whole block and cut again on the way back
        AESUtil.setMode("CBC/NoPadding");
        AESUtil.setIV("fedcba9876543210".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(body, AESUtil.decrypt(AESUtil.encrypt(body)));
    }

    @Test
    public void theSeededFormGivesTheSameKeyEachTimeAsAJavaPeerDoes() throws Exception {
        byte[] body = "{\"game_id\":\"1001\"}".getBytes(StandardCharsets.UTF_8);
        // the JDK's own SHA1PRNG, as a Java peer has it (the host here, as Android, serves another)
        for (int keysize : new int[]{128, 256}) {
            // the sealed text is URL-encoded for a form, and the form's reader decodes it
            String sealed = URLDecoder.decode(new String(AESUtil.encryptRNG(body, keysize, KEY, null, true),
                    StandardCharsets.UTF_8), "utf-8");
            assertArrayEquals(body, AESUtil.decryptRNG(sealed.getBytes(StandardCharsets.UTF_8), keysize, KEY, null, true));
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
            random.setSeed(KEY);
            KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
            generator.init(keysize, random);
            assertArrayEquals(body, AESUtil.decrypt(sealed.getBytes(StandardCharsets.UTF_8),
                    generator.generateKey().getEncoded(), null, true));
        }
    }
}
