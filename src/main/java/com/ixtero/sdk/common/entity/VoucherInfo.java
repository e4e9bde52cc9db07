/*
 * Models a voucher as returned in JSON: identifiers, money amounts and thresholds as strings,
 * start and end times, state and stock counts, two nested JumpInfo objects and flags. Gson fills
 * the fields through the no-argument constructor, and the getters expose a subset of them. The
 * Parcelable code copies all twenty-four fields, including the nested JumpInfo values, in one
 * fixed order so that writeToParcel and the Parcel constructor stay in step.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoucherInfo implements Parcelable {

    /**
     * The JSON key "id" fills couponId as an int, so a non-numeric id in the JSON makes Gson fail
     * the whole parse.
     */
    @SerializedName("id")
    private int couponId;

    @SerializedName("coupon")
    private String coupon;

    @SerializedName("couponname")
    private String couponName;

    /**
     * Money, thresholds and times are kept as the raw JSON strings, with no numeric parsing in
     * this class.
     */
    @SerializedName("money")
    private String money;

    @SerializedName("moneylevel")
    private String moneyLevel;

    @SerializedName("moneyleveldesc")
    private String moneyLevelDesc;

    @SerializedName("starttime")
    private String startTime;

    @SerializedName("endtime")
    private String endTime;

    @SerializedName("period")
    private String period;

    @SerializedName("desc1")
    private String desc1;

    @SerializedName("desc2")
    private String desc2;

    @SerializedName("state")
    private int state;

    @SerializedName("statedesc")
    private String stateDesc;

    @SerializedName("totalnum")
    private int totalNum;

    @SerializedName("leftnum")
    private int leftNum;

    @SerializedName("leftdesc")
    private String leftDesc;

    @SerializedName("appid")
    private String appid;

    /**
     * Gson builds a JumpInfo from the nested object under "actobj", and this field stays null if
     * that key is missing.
     */
    @SerializedName("actobj")
    private JumpInfo jumpInfo;

    @SerializedName("canuse")
    private int canuse;

    @SerializedName("time")
    private String time;

    @SerializedName("describe")
    private String describe;


    @SerializedName("actobj2")
    private JumpInfo jumpInfo2;

    @SerializedName("rule")
    private String rule;

    @SerializedName("is_split")
    private int isSplit;

    /**
     * Gson instantiates through this constructor, leaving ints at 0 and references null for any
     * key the JSON lacks.
     */
    public VoucherInfo() {
    }

    public int getCanuse() {
        return canuse;
    }

    public String getCoupon() {
        return coupon;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getDescribe() {
        return describe;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsSplit() {
        return isSplit;
    }

    public JumpInfo getJumpInfo2() {
        return jumpInfo2;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyLevelDesc() {
        return moneyLevelDesc;
    }

    public String getRule() {
        return rule;
    }

    public String getStartTime() {
        return startTime;
    }

    public static final Creator<VoucherInfo> CREATOR = new Creator<VoucherInfo>() {
        @Override
        public VoucherInfo createFromParcel(Parcel source) {
            return new VoucherInfo(source);
        }

        @Override
        public VoucherInfo[] newArray(int size) {
            return new VoucherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.couponId);
        dest.writeString(this.coupon);
        dest.writeString(this.couponName);
        dest.writeString(this.money);
        dest.writeString(this.moneyLevel);
        dest.writeString(this.moneyLevelDesc);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.period);
        dest.writeString(this.desc1);
        dest.writeString(this.desc2);
        dest.writeInt(this.state);
        dest.writeString(this.stateDesc);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.leftNum);
        dest.writeString(this.leftDesc);
        dest.writeString(this.appid);
        // writeParcelable records the object's class name before its data and accepts null, so a
        // voucher without a jump target still round-trips.
        dest.writeParcelable(this.jumpInfo, flags);
        dest.writeInt(this.canuse);
        dest.writeString(this.time);
        dest.writeString(this.describe);
        dest.writeParcelable(this.jumpInfo2, flags);
        dest.writeString(this.rule);
        dest.writeInt(this.isSplit);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so a new field must go
     * at the same position in both methods.
     */
    public VoucherInfo(Parcel in) {
        this.couponId = in.readInt();
        this.coupon = in.readString();
        this.couponName = in.readString();
        this.money = in.readString();
        this.moneyLevel = in.readString();
        this.moneyLevelDesc = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.period = in.readString();
        this.desc1 = in.readString();
        this.desc2 = in.readString();
        this.state = in.readInt();
        this.stateDesc = in.readString();
        this.totalNum = in.readInt();
        this.leftNum = in.readInt();
        this.leftDesc = in.readString();
        this.appid = in.readString();
        // The class loader of JumpInfo lets the Parcel resolve the class name written by
        // writeParcelable, and a null written there comes back as null.
        this.jumpInfo = in.readParcelable(JumpInfo.class.getClassLoader());
        this.canuse = in.readInt();
        this.time = in.readString();
        this.describe = in.readString();
        this.jumpInfo2 = in.readParcelable(JumpInfo.class.getClassLoader());
        this.rule = in.readString();
        this.isSplit = in.readInt();
    }
}
