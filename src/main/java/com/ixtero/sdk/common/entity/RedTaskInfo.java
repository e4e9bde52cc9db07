/*
 * Holds one bonus task entry with type and state codes, a red_type kind, a money string and a
 * start/end pair, level and power strings, and an end time. Gson fills it from JSON and it is
 * passed as a Parcelable. It has no accessors.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedTaskInfo implements Parcelable {

    @SerializedName("type")
    private int type;
    @SerializedName("state")
    private int state;
    @SerializedName("red_type")
    private String redType;
    @SerializedName("money")
    private String money;
    @SerializedName("money_start")
    private String moneyStart;
    @SerializedName("money_end")
    private String moneyEnd;
    @SerializedName("level")
    private String level;
    @SerializedName("power")
    private String power;
    @SerializedName("end_time")
    private String endTime;

    /**
     * Reads the two ints before the seven strings, the reverse of the other task classes, which
     * put type and state last. This order must match writeToParcel.
     */
    public RedTaskInfo(Parcel in) {
        type = in.readInt();
        state = in.readInt();
        redType = in.readString();
        money = in.readString();
        moneyStart = in.readString();
        moneyEnd = in.readString();
        level = in.readString();
        power = in.readString();
        endTime = in.readString();
    }

    /**
     * Required by Parcelable to recreate instances and allocate typed arrays.
     */
    public static final Creator<RedTaskInfo> CREATOR = new Creator<RedTaskInfo>() {
        @Override
        public RedTaskInfo createFromParcel(Parcel in) {
            return new RedTaskInfo(in);
        }

        @Override
        public RedTaskInfo[] newArray(int size) {
            return new RedTaskInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(redType);
        dest.writeString(money);
        dest.writeString(moneyStart);
        dest.writeString(moneyEnd);
        dest.writeString(level);
        dest.writeString(power);
        dest.writeString(endTime);
    }
}
