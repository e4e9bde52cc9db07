package com.vellalio.sdk.bean;

/**
 * Texts of the privacy policy, the user agreement and the anti-addiction rules.
 */
public class PrivacyPolicyBean {
    public String privacyAgreement;
    public String userAgreement;
    /**
     * The preventing field holds the anti-addiction rules text.
     */
    public String preventing;
}
