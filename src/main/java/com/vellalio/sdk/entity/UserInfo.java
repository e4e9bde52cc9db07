package com.vellalio.sdk.entity;

/**
 * The user's account details.
 */
public class UserInfo {
    public String mobile;
    /**
     * isVisitor is a String, not a boolean.
     */
    public String isVisitor;
    public String realName;
    public String idCard;
}
