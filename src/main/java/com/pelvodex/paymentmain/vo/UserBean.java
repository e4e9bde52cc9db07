package com.pelvodex.paymentmain.vo;

/**
 * The signed-in user. The avatar address already carries a query string.
 */
public class UserBean {

    private final String uid;
    private final String name;
    private final String avator;

    /**
     * Values are kept exactly as given, null included; the object never changes after
     * construction.
     */
    public UserBean(String uid, String name, String avator) {
        this.uid = uid;
        this.name = name;
        this.avator = avator;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvator() {
        return avator;
    }
}
