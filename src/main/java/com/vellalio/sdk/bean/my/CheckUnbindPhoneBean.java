package com.vellalio.sdk.bean.my;

/**
 * Token of a passed unbind code check.
 */
public class CheckUnbindPhoneBean {
    public String checkToken;
}
