package com.veltefen.messagesdk.entity;

/** The message link named by the AuthInfo file. */
public class LinkBean {
    /**
     * There are no getters, so these fields are read only by reflection, as Gson does, under these
     * exact names.
     */
    private String socketUrl;
    private String bId;
    private String sign;

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
