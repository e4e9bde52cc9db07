/*
 * Describes one power-based bonus task with a state code, a red_type kind, a money string, a
 * money_start/money_end pair and an end time, filled by Gson and passed as a Parcelable. The
 * Parcel constructor and writeToParcel share one order, eight strings and then type and state,
 * which differs from the declaration order. Its state and red_type constants have the same values
 * as those in the level and combined task classes.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPowerTaskInfo implements Parcelable {

    @SerializedName("day_limit")
    private String dayLimit;
    @SerializedName("power")
    private String power;
    @SerializedName("red_type")
    private String redType;
    @SerializedName("money_start")
    private String moneyStart;
    @SerializedName("money_end")
    private String moneyEnd;
    @SerializedName("money")
    private String money;
    @SerializedName("type")
    private int type;
    @SerializedName("state")
    private int state;
    @SerializedName("desc")
    private String desc;
    @SerializedName("end_time")
    private String endTime;

    /**
     * These are the expected state codes. The class itself never checks state against them.
     */
    public final static int RED_STATE_NO_FINISH = 0;  //未完成
    public final static int RED_STATE_CAN_CLAIM = 1;  //可领取
    public final static int RED_STATE_FINISH = 2;  //已领取
    public final static int RED_STATE_HAS_FINISH = 3;  //过期未领取

    /**
     * These are string values to compare with getRedType using equals.
     */
    public final static String RED_TYPE = "0";  //固定红利
    public final static String RED_TYPE1 = "1";  //浮动红利


    /**
     * Reads desc, endTime and money after the range strings, and then the two ints, exactly as
     * writeToParcel writes them. Changing one side alone shifts every later field.
     */
    public RedPowerTaskInfo(Parcel in) {
        dayLimit = in.readString();
        power = in.readString();
        redType = in.readString();
        moneyStart = in.readString();
        moneyEnd = in.readString();
        desc = in.readString();
        endTime = in.readString();
        money = in.readString();
        type = in.readInt();
        state = in.readInt();
    }

    public static final Creator<RedPowerTaskInfo> CREATOR = new Creator<RedPowerTaskInfo>() {
        @Override
        public RedPowerTaskInfo createFromParcel(Parcel in) {
            return new RedPowerTaskInfo(in);
        }

        @Override
        public RedPowerTaskInfo[] newArray(int size) {
            return new RedPowerTaskInfo[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyEnd() {
        return moneyEnd;
    }

    public String getMoneyStart() {
        return moneyStart;
    }

    public String getPower() {
        return power;
    }

    public String getRedType() {
        return redType;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayLimit);
        dest.writeString(power);
        dest.writeString(redType);
        dest.writeString(moneyStart);
        dest.writeString(moneyEnd);
        dest.writeString(desc);
        dest.writeString(endTime);
        dest.writeString(money);
        dest.writeInt(type);
        dest.writeInt(state);

    }
}
