/*
 * Carries a video's cover image URL, source, dimensions and size from JSON via Gson, and copies
 * them through a Parcel as two strings followed by three ints.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoInfo implements Parcelable {

    @SerializedName("imgurl")
    private String imgUrl;

    @SerializedName("source")
    private String source;

    @SerializedName("width")
    private int width;

    /**
     * The JSON key "high" maps here, and all three ints stay 0 when their keys are absent from the
     * JSON.
     */
    @SerializedName("high")
    private int high;

    @SerializedName("size")
    private int size;

    public VideoInfo() {
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.source);
        dest.writeInt(this.width);
        dest.writeInt(this.high);
        dest.writeInt(this.size);
    }

    /**
     * Must mirror writeToParcel: imgUrl, source, then width, high and size. Swapping any two ints
     * would silently mix them up, because they share one type.
     */
    public VideoInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.source = in.readString();
        this.width = in.readInt();
        this.high = in.readInt();
        this.size = in.readInt();
    }
}
