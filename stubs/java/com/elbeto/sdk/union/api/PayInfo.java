// Stand-in for the union host SDK's pay request (the host program that loads the plug-in is not rebuilt): what the
// game asks to pay, with the getters the plug-in reads.
package com.elbeto.sdk.union.api;

import java.math.BigDecimal;

public class PayInfo {
    public int price;
    public BigDecimal money = BigDecimal.ZERO;
    public int buyNum = 1;
    public String productId;
    public String productName;
    public String orderId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String ext;

    /** Price in yuan, whole. */
    public int getPrice() {
        return price;
    }

    /** Amount to charge in yuan. */
    public BigDecimal getMoney() {
        return money;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExt() {
        return ext;
    }
}
