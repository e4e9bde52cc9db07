package com.rendavia.hn.sdk.bean;

import java.io.Serializable;

/**
 * What the game buys, and the order the SDK's server gives it (saved while the player pays on the web).
 */
public class CHPayParamsBean implements Serializable {
    /**
     * A fixed serialVersionUID lets an order saved during a web payment read back after compatible
     * changes to this class.
     */
    private static final long serialVersionUID = 1L;
    private String orderID;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A binary double: 0.1 + 0.2 gives 0.30000000000000004, so summed prices can drift.
     */
    private double price;
    /**
     * Stays 0 if never set.
     */
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and VIP are strings, passed on as given and never parsed.
     */
    private String roleLevel;
    private String vip;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
