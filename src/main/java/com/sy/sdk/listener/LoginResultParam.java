package com.sy.sdk.listener;

/**
 * What a login hands to the game.
 */
public class LoginResultParam {
    /**
     * Nothing here checks or fills the fields: unset strings stay null and logintime stays 0.
     */
    private String token;
    private String username;
    private long logintime;
    private String sign;
    private String extparam;
    private LoginResultParamDataBean data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExtparam(String extparam) {
        this.extparam = extparam;
    }

    public void setData(LoginResultParamDataBean data) {
        this.data = data;
    }

    /**
     * This holds a second copy of token and username; nothing here keeps it in step with the outer
     * fields.
     */
    public static class LoginResultParamDataBean {
        private String token;
        private String username;

        public void setToken(String token) {
            this.token = token;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
