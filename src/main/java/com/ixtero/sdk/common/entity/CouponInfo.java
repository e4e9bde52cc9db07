/*
 * Holds one coupon record that Gson fills from JSON through the SerializedName keys, and that
 * Android passes between components as a Parcelable. writeToParcel and the Parcel constructor move
 * the nine fields in one fixed order. CREATOR is the hook Android uses to rebuild instances from
 * that stream.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponInfo implements Parcelable {

    @SerializedName("coupon")
    private String couponId;
    /**
     * Both quota values are ints taken from "quota" and "quotalevel". Gson leaves either at 0 when
     * its key is absent.
     */
    @SerializedName("quota")
    private int value;
    @SerializedName("quotalevel")
    private int limitValue;
    @SerializedName("content")
    private String content;
    @SerializedName("timestring")
    private String time;
    @SerializedName("icon")
    private String icon;
    @SerializedName("range")
    private String range;
    @SerializedName("sharetag")
    private String shareTag;
    @SerializedName("coupontitle")
    private String couponTitle;

    public CouponInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout. The Parcel constructor must read the same
        // nine values in the same sequence, or every later field picks up a shifted value.
        dest.writeString(couponId);
        dest.writeInt(value);
        dest.writeInt(limitValue);
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(icon);
        dest.writeString(range);
        dest.writeString(shareTag);
        dest.writeString(couponTitle);
    }

    /**
     * Rebuilds the object from a Parcel filled by writeToParcel. The two ints sit second and
     * third, so the readString and readInt calls must stay interleaved exactly as they were
     * written.
     */
    public CouponInfo(final Parcel source) {
        couponId = source.readString();
        value = source.readInt();
        limitValue = source.readInt();
        content = source.readString();
        time = source.readString();
        icon = source.readString();
        range = source.readString();
        shareTag = source.readString();
        couponTitle = source.readString();
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
