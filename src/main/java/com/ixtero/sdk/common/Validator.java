package com.ixtero.sdk.common;

public class Validator {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        // trim strips every char up to a space, so tabs and newlines also count as blank.
        return text == null || text.trim().isEmpty();
    }
}
