package com.vellalio.sdk.bean.account;

/**
 * Token of a passed forgotten-password code check.
 */
public class CheckForgetPasswordEntity {
    public String checkToken;
}
