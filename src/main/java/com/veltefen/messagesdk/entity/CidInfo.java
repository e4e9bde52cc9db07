package com.veltefen.messagesdk.entity;

/** The cloud device's ids for this game: instance cid, service id and message token (the package's cid file). */
public class CidInfo {
    /**
     * All fields are final: the ids read at init stay the same for the whole session.
     */
    private final String cid;
    private final String serviceId;
    private final String mtoken;

    public CidInfo(String cid, String serviceId, String mtoken) {
        this.cid = cid;
        this.serviceId = serviceId;
        this.mtoken = mtoken;
    }

    public String getCid() {
        return cid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getMtoken() {
        return mtoken;
    }
}
