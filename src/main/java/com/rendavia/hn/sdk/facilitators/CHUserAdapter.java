package com.rendavia.hn.sdk.facilitators;

import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.inter.ICHUser;

/**
 * An account plugin that supports nothing; a channel overrides what it supports.
 */
public class CHUserAdapter implements ICHUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers false for every name, so callers see nothing supported until a subclass
        // overrides this.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String customJsonAttrs) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exitGameOnExit() {
    }

    @Override
    public void submitExtraData(UserExtraBean data) {
    }

    @Override
    public void exit() {
    }
}
