package com.rendavia.hn.sdk.bean;

/**
 * The SDK server's answer to an order request.
 */
public class CHSysOrderBean {
    private final String order;
    private final String extension;
    private final String proudctId;
    /**
     * Defaults to 0, so an answer that never sets it asks for no binding.
     */
    private int IDStatus;
    private String bindUrl;
    private String flag;
    private String others;
    private String checkY;

    /**
     * Order, extension and product id are fixed here. The other fields are set afterwards from the
     * reply.
     */
    public CHSysOrderBean(String order, String extension, String proudctId) {
        this.order = order;
        this.extension = extension;
        this.proudctId = proudctId;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }

    public String getProudctId() {
        return proudctId;
    }

    /** 1: the account must be bound first, at getBindUrl(). */
    public int getIDStatus() {
        return IDStatus;
    }

    public void setIDStatus(int IDStatus) {
        this.IDStatus = IDStatus;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /** The web pay page with its query (ext= is the order), or null when the channel pays. */
    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getCheckY() {
        return checkY;
    }

    public void setCheckY(String checkY) {
        this.checkY = checkY;
    }
}
