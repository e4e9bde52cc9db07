package com.vellalio.sdk.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class CheckUtils {

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhone(String phone) {
        // The whole string must match: "1" and ten more digits, no spaces or country code.
        return phone != null && Pattern.matches("1\\d{10}", phone);
    }

    /**
     * 6 to 15 letters, digits or underscores (the length the login screens allow).
     */
    public static boolean isPassword(String password) {
        // \w is ASCII letters, digits and underscore only.
        return password != null && Pattern.matches("\\w{6,15}", password);
    }

    /**
     * An 18-character resident identity number: 17 digits and a check digit or X.
     */
    public static boolean isIDNumber(String idNumber) {
        // Only the form is checked, not the check digit.
        return idNumber != null && Pattern.matches("\\d{17}[\\dXx]", idNumber);
    }
}
