/*
 * Holds a bound coin total and its per-item breakdown as parsed by Gson, and parcels both so the
 * pair can move between components.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class BindCoinInfo implements Parcelable {

    @SerializedName("bindcoin")
    private BigDecimal bindCoin;                    //绑定币总数
    /**
     * No SerializedName, so Gson fills it from a JSON key spelled detail.
     */
    private List<BindCoinItemInfo> detail;          //绑定币明细

    public BindCoinInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BigDecimal is not Parcelable, so it goes through Java serialization; the reader casts
        // readSerializable back to BigDecimal, and a null total round-trips as null before the
        // list is read.
        dest.writeSerializable(this.bindCoin);
        dest.writeTypedList(this.detail);
    }

    public BindCoinInfo(Parcel in) {
        this.bindCoin = (BigDecimal) in.readSerializable();
        this.detail = in.createTypedArrayList(BindCoinItemInfo.CREATOR);
    }

    public static final Parcelable.Creator<BindCoinInfo> CREATOR = new Parcelable.Creator<BindCoinInfo>() {
        @Override
        public BindCoinInfo createFromParcel(Parcel source) {
            return new BindCoinInfo(source);
        }

        @Override
        public BindCoinInfo[] newArray(int size) {
            return new BindCoinInfo[size];
        }
    };
}
