package com.vellalio.sdk.util;

import java.security.SecureRandom;

/**
 * Random user names and passwords: a letter, then letters and digits.
 */
public class RandomUnit {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String CHARS = LETTERS + "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        // The first character is always a letter, so a length of 0 or 1 still gives one letter.
        sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        while (sb.length() < length) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A length from min to max, both included.
     */
    public static String getRandomString(int min, int max) {
        // min 6, max 10: nextInt(5) gives 0 to 4, so 6 to 10; max below min throws.
        return getRandomString(min + RANDOM.nextInt(max - min + 1));
    }
}
