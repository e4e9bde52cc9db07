/*
 * String keys for the user, privacy and anti-addiction agreements, each the lowercase form of its
 * constant name.
 */
package com.vellalio.sdk.constants;

public class ConstantAgreement {
    public static final String USER_AGREEMENT = "user_agreement";
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";
    public static final String ANTI_ADDICTION_AGREEMENT = "anti_addiction_agreement";
}
