package com.ixtero.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchase as the game asks for it; money is in cents. It travels to the pay screens as a Parcelable under
 * the key "payInfo".
 */
public class PayInfo implements Parcelable {
    /**
     * For example, 648 is 6.48.
     */
    public int money;
    public int buyNum;
    /** The price after discounts, from the pay panel's 206; unset (-1) it is not above 0, which the order
     * presenters read as "no discount given, pay the money", while a 206 price of 0 is paid at once. */
    public double discountmoney = -1;
    public String orderId;
    public String coupon;
    /** "CNY" unless the game names another, as the order requests send a missing one. */
    public String currency = "CNY";
    public String productName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String ext;
    public String serverPayData;

    public PayInfo() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a new field goes into the
     * same place in both.
     */
    protected PayInfo(Parcel in) {
        money = in.readInt();
        buyNum = in.readInt();
        // The unset value -1 survives the parcel unchanged.
        discountmoney = in.readDouble();
        orderId = in.readString();
        coupon = in.readString();
        // A null written here is read back as null, not "CNY"; the default applies only to new
        // PayInfo().
        currency = in.readString();
        productName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        ext = in.readString();
        serverPayData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(money);
        dest.writeInt(buyNum);
        dest.writeDouble(discountmoney);
        dest.writeString(orderId);
        dest.writeString(coupon);
        dest.writeString(currency);
        dest.writeString(productName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(ext);
        dest.writeString(serverPayData);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Parcelable unmarshalling looks up this public static field named CREATOR.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public double getDiscountmoney() {
        return discountmoney;
    }

    public void setDiscountmoney(double discountmoney) {
        this.discountmoney = discountmoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }
}
