/*
 * Describes one bonus task that carries both a level and a power string, a state code, a red_type
 * kind, a money string and a money_start/money_end pair. Gson fills it from JSON. The Parcel
 * constructor and writeToParcel move nine strings and then the two ints in matching order. The
 * public constants give the values that callers compare state and redType against.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedLevelOrPowerTaskInfo implements Parcelable {

    @SerializedName("day_limit")
    private String dayLimit;
    @SerializedName("level")
    private String level;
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
     * These are the expected values of state. Nothing in this class restricts state to them, so
     * any int the server sends is kept.
     */
    public final static int RED_STATE_NO_FINISH = 0;  //未完成
    public final static int RED_STATE_CAN_CLAIM = 1;  //可领取
    public final static int RED_STATE_FINISH = 2;  //已领取
    public final static int RED_STATE_HAS_FINISH = 3;  //过期未领取

    /**
     * These constants are strings because red_type is mapped as a String, so compare them with
     * equals, not ==.
     */
    public final static String RED_TYPE = "0";  //固定红利
    public final static String RED_TYPE1 = "1";  //浮动红利


    /**
     * Reads the strings first, with endTime and desc after money, and then type and state as ints.
     * This is exactly how writeToParcel writes them, and it differs from the field declaration
     * order.
     */
    public RedLevelOrPowerTaskInfo(Parcel in) {
        dayLimit = in.readString();
        level = in.readString();
        power = in.readString();
        redType = in.readString();
        moneyStart = in.readString();
        moneyEnd = in.readString();
        money = in.readString();
        endTime = in.readString();
        desc = in.readString();
        type = in.readInt();
        state = in.readInt();
    }

    public static final Creator<RedLevelOrPowerTaskInfo> CREATOR = new Creator<RedLevelOrPowerTaskInfo>() {
        @Override
        public RedLevelOrPowerTaskInfo createFromParcel(Parcel in) {
            return new RedLevelOrPowerTaskInfo(in);
        }

        @Override
        public RedLevelOrPowerTaskInfo[] newArray(int size) {
            return new RedLevelOrPowerTaskInfo[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLevel() {
        return level;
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

    /**
     * Returns the raw red_type text, which is meant to be compared with RED_TYPE or RED_TYPE1.
     */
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
        dest.writeString(level);
        dest.writeString(power);
        dest.writeString(redType);
        dest.writeString(moneyStart);
        dest.writeString(moneyEnd);
        dest.writeString(money);
        dest.writeString(endTime);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeInt(state);

    }
}
