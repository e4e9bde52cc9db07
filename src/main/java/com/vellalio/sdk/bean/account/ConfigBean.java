package com.vellalio.sdk.bean.account;

/**
 * Client settings from the server: which third-party logins are open (1), and the WeChat app id.
 */
public class ConfigBean {
    public int qqLogin;
    public int wxLogin;
    /**
     * The field name is the reply's key as spelled; renaming it leaves it unfilled.
     */
    public String wx_apppid;

    public boolean isOpenQqLogin() {
        // Any value other than 1, including a missing 0, means closed.
        return qqLogin == 1;
    }

    public boolean isOpenWxLogin() {
        return wxLogin == 1;
    }
}
