/*
 * Holds one system message's id, state, title, time and formatted time string. Gson fills it from
 * JSON, and it moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order for the round trip to work.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SysMsgStateInfo implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("state")
    private int state;

    @SerializedName("title")
    private String title;

    @SerializedName("time")
    private long time;

    /**
     * Read from the JSON key "timestring", not "timeStr", alongside the numeric time.
     */
    @SerializedName("timestring")
    private String timeStr;

    public SysMsgStateInfo() {
    }

    public static final Creator<SysMsgStateInfo> CREATOR = new Creator<SysMsgStateInfo>() {
        @Override
        public SysMsgStateInfo createFromParcel(Parcel source) {
            return new SysMsgStateInfo(source);
        }

        @Override
        public SysMsgStateInfo[] newArray(int size) {
            return new SysMsgStateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is state, title, id, time, timeStr, not the declaration order, and the
        // Parcel constructor reads in this same order.
        dest.writeInt(this.state);
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeLong(this.time);
        dest.writeString(this.timeStr);
    }

    public SysMsgStateInfo(Parcel in) {
        this.state = in.readInt();
        this.title = in.readString();
        this.id = in.readString();
        this.time = in.readLong();
        this.timeStr = in.readString();
    }
}
