/*
 * Carries a rating summary: an overall score plus one float for each star level from one to five.
 * Gson fills it from JSON, and it is copied through a Parcel as six floats in a fixed order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreInfo implements Parcelable {
    //综合评分
    @SerializedName("ascore")
    private float ascore;
    /**
     * Holds the values for one to five stars; the JSON keys spell out the star counts, onestar
     * through fivestar.
     */
    @SerializedName("onestar")
    private float oneStarRate;
    @SerializedName("twostar")
    private float twoStarRate;
    @SerializedName("threestar")
    private float threeStarRate;
    @SerializedName("fourstar")
    private float fourStarRate;
    @SerializedName("fivestar")
    private float fiveStarRate;

    /**
     * Every score stays 0.0 until Gson fills the fields.
     */
    public ScoreInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the overall score first, then one through five stars, all as floats.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(this.ascore);
        out.writeFloat(this.oneStarRate);
        out.writeFloat(this.twoStarRate);
        out.writeFloat(this.threeStarRate);
        out.writeFloat(this.fourStarRate);
        out.writeFloat(this.fiveStarRate);
    }

    public static final Creator<ScoreInfo> CREATOR = new Creator<ScoreInfo>() {

        @Override
        public ScoreInfo[] newArray(int size) {
            return new ScoreInfo[size];
        }

        @Override
        public ScoreInfo createFromParcel(Parcel in) {
            return new ScoreInfo(in);
        }
    };

    /**
     * Reads the six floats in the same order writeToParcel writes them; changing a type or the
     * order on one side would misread every later value.
     */
    public ScoreInfo(Parcel in) {
        this.ascore = in.readFloat();
        this.oneStarRate = in.readFloat();
        this.twoStarRate = in.readFloat();
        this.threeStarRate = in.readFloat();
        this.fourStarRate = in.readFloat();
        this.fiveStarRate = in.readFloat();
    }
}
