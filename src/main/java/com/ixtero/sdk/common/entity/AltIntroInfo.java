/*
 * Holds a brief, a note and an upper limit read from JSON through Gson, and carries them between
 * Android components as a Parcelable.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AltIntroInfo implements Parcelable {

    @SerializedName("brief")
    private String brief;
    @SerializedName("note")
    private String note;
    @SerializedName("upperlimit")
    private int upperLimit;

    public AltIntroInfo() {

    }

    /**
     * Builds a new Gson on each call; keys missing from the JSON leave upperLimit at 0 and the
     * strings null, and a null or empty input yields null instead of an object.
     */
    public static AltIntroInfo parse(String json) {
        return new Gson().fromJson(json, AltIntroInfo.class);
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public String getBrief() {
        return brief;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is brief, note, upperLimit; the Parcel constructor must read in the same
        // order or values land in the wrong fields.
        dest.writeString(this.brief);
        dest.writeString(this.note);
        dest.writeInt(this.upperLimit);
    }

    public AltIntroInfo(Parcel in) {
        this.brief = in.readString();
        this.note = in.readString();
        this.upperLimit = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<AltIntroInfo> CREATOR = new Creator<AltIntroInfo>() {
        @Override
        public AltIntroInfo createFromParcel(Parcel source) {
            return new AltIntroInfo(source);
        }

        @Override
        public AltIntroInfo[] newArray(int size) {
            return new AltIntroInfo[size];
        }
    };
}
