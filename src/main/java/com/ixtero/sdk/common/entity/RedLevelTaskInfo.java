/*
 * Describes a level-based bonus task. Gson can fill it from JSON and a Parcel can recreate it, and
 * it can also be built empty and filled through setters, which none of the other task classes
 * offer. writeToParcel and the Parcel constructor share one order, eight strings and then type and
 * state, which differs from the field order. Its state and red_type constants have the same values
 * as those in the power and combined task classes. Two extra int constants name values for type.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedLevelTaskInfo implements Parcelable {

    @SerializedName("day_limit")
    private String dayLimit;
    @SerializedName("level")
    private String level;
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

    public final static int RED_STATE_NO_FINISH = 0;  //未完成
    public final static int RED_STATE_CAN_CLAIM = 1;  //可领取
    public final static int RED_STATE_FINISH = 2;  //已领取
    public final static int RED_STATE_HAS_FINISH = 3;  //过期未领取

    public final static String RED_TYPE = "0";  //固定红利
    public final static String RED_TYPE1 = "1";  //浮动红利

    /**
     * These are values for the int type field. For example, setType(RED_TYPE_LEVEL) stores 2.
     */
    public final static int RED_TYPE_CREATE_ROLE = 1;  //创建角色红利
    public final static int RED_TYPE_LEVEL = 2;  //等级红利

    /**
     * Leaves every string null and type and state at 0. State 0 equals RED_STATE_NO_FINISH until
     * setState runs.
     */
    public RedLevelTaskInfo() {
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }


    public void setType(int type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMoneyEnd() {
        return moneyEnd;
    }

    public String getMoneyStart() {
        return moneyStart;
    }

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "RedLevelTaskInfo{" +
                "dayLimit='" + dayLimit + '\'' +
                ", level='" + level + '\'' +
                ", redType='" + redType + '\'' +
                ", moneyStart='" + moneyStart + '\'' +
                ", moneyEnd='" + moneyEnd + '\'' +
                ", money='" + money + '\'' +
                ", type=" + type +
                ", state=" + state +
                ", desc='" + desc + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dayLimit);
        dest.writeString(level);
        dest.writeString(redType);
        dest.writeString(moneyStart);
        dest.writeString(moneyEnd);
        dest.writeString(desc);
        dest.writeString(endTime);
        dest.writeString(money);
        dest.writeInt(type);
        dest.writeInt(state);
    }

    /**
     * Mirrors writeToParcel field for field: eight strings, then type and state as ints.
     */
    public RedLevelTaskInfo(Parcel in) {
        dayLimit = in.readString();
        level = in.readString();
        redType = in.readString();
        moneyStart = in.readString();
        moneyEnd = in.readString();
        desc = in.readString();
        endTime = in.readString();
        money = in.readString();
        type = in.readInt();
        state = in.readInt();
    }

    /**
     * Required by Parcelable. newArray returns an array whose slots are all null.
     */
    public static final Creator<RedLevelTaskInfo> CREATOR = new Creator<RedLevelTaskInfo>() {
        @Override
        public RedLevelTaskInfo createFromParcel(Parcel in) {
            return new RedLevelTaskInfo(in);
        }

        @Override
        public RedLevelTaskInfo[] newArray(int size) {
            return new RedLevelTaskInfo[size];
        }
    };

    /**
     * Accepts any int. Nothing limits it to the RED_STATE_ values.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoneyEnd(String moneyEnd) {
        this.moneyEnd = moneyEnd;
    }

    public void setMoneyStart(String moneyStart) {
        this.moneyStart = moneyStart;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }
}
