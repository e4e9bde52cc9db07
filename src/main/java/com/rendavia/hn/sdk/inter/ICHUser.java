package com.rendavia.hn.sdk.inter;

import com.rendavia.hn.sdk.bean.UserExtraBean;

/**
 * A channel's account plugin (made by PluginFactory for the user type).
 */
public interface ICHUser {
    /**
     * HNMGSDK itself never calls loginCustom, showAccountCenter or exitGameOnExit.
     */
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String customJsonAttrs);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void exitGameOnExit();

    void submitExtraData(UserExtraBean data);

    void exit();
}
