/*
 * Represents one rebate entry with an id, a name and a text, which Gson reads from the keys "id",
 * "fanliname" and "fanlitxt". It is handed between components as a Parcelable, and all three
 * string fields are written and read in the same order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameRebateInfo implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("fanliname")
    private String fanLiName;
    @SerializedName("fanlitxt")
    private String fanLiTxt;

    public GameRebateInfo() {
    }

    public String getFanLiName() {
        return fanLiName;
    }

    public String getFanLiTxt() {
        return fanLiTxt;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All three values are strings, so a mismatch in order would not fail. It would silently
        // swap values between fields, which is why the constructor must mirror this sequence.
        dest.writeString(id);
        dest.writeString(fanLiName);
        dest.writeString(fanLiTxt);
    }

    public GameRebateInfo(final Parcel source) {
        id = source.readString();
        fanLiName = source.readString();
        fanLiTxt = source.readString();
    }

    public static final Creator<GameRebateInfo> CREATOR = new Creator<GameRebateInfo>() {
        @Override
        public GameRebateInfo createFromParcel(Parcel source) {
            return new GameRebateInfo(source);
        }

        @Override
        public GameRebateInfo[] newArray(int size) {
            return new GameRebateInfo[size];
        }
    };
}
