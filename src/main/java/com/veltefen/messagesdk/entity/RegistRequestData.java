package com.veltefen.messagesdk.entity;

/** The game instance that registers: the device's ids and the game's package. */
public class RegistRequestData {
    /**
     * When encoded by RequestEncoder the field names are the JSON keys; Gson leaves out fields
     * that are still null.
     */
    private String cid;
    private String serviceId;
    private String packageName;
    private String mtoken;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMtoken(String mtoken) {
        this.mtoken = mtoken;
    }
}
