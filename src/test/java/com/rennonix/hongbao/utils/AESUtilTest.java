package com.rennonix.hongbao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request bodies of the red-envelope service are sealed and opened by AESUtil. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {
    /**
     * Sixteen bytes, an AES-128 key.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @After
    public void restore() {
        // AESUtil keeps mode and IV in static state, so both are put back for the tests that
        // follow.
        AESUtil.setMode("ECB/PKCS5Padding");
        AESUtil.setIV(null);
    }

    @Test
    public void bodySurvivesEncryptAndDecryptInBothModes() throws Exception {
        // The ö makes the body multi-byte in UTF-8, so its byte and character lengths differ.
        byte[] body = "{\"game_id\":\"1001\",\"role\":\"r\u00f6le\"}".getBytes(StandardCharsets.UTF_8);
        AESUtil.setKey(KEY);

        byte[] sealed = AESUtil.encrypt(body);
        assertFalse(new String(sealed, StandardCharsets.UTF_8).contains("game_id"));
        assertArrayEquals(body, AESUtil.decrypt(sealed));

        // zero padding is added to a whole block and cut again on the way back
        AESUtil.setMode("CBC/NoPadding");
        // CBC takes a 16-byte IV.
        AESUtil.setIV("fedcba9876543210".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(body, AESUtil.decrypt(AESUtil.encrypt(body)));
    }
}
