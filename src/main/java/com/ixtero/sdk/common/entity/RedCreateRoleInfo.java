/*
 * Holds a role-creation bonus result: two int codes, a description and an amount string, filled by
 * Gson and passed as a Parcelable with money written first.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedCreateRoleInfo implements Parcelable {

    @SerializedName("type")
    private int type;
    @SerializedName("state")
    private int state;
    @SerializedName("desc")
    private String desc;
    @SerializedName("money")
    private String money;

    /**
     * Reads money, then type, state and desc, which is not the declaration order. This matches
     * writeToParcel, so the two must change together.
     */
    public RedCreateRoleInfo(Parcel in) {
        money = in.readString();
        type = in.readInt();
        state = in.readInt();
        desc = in.readString();
    }

    public static final Creator<RedCreateRoleInfo> CREATOR = new Creator<RedCreateRoleInfo>() {
        @Override
        public RedCreateRoleInfo createFromParcel(Parcel in) {
            return new RedCreateRoleInfo(in);
        }

        @Override
        public RedCreateRoleInfo[] newArray(int size) {
            return new RedCreateRoleInfo[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Because state is a primitive int, a response without state leaves it at 0 rather than null.
     */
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
    public String toString() {
        return "RedCreateRoleInfo{" +
                "money='" + money + '\'' +
                ", type='" + type + '\'' +
                ", state='" + state + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(money);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(desc);
    }
}
