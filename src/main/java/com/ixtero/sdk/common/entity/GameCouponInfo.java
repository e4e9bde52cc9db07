/*
 * Groups a game's coupons: a novice coupon, a monthly coupon and a list of game coupons, all
 * VoucherInfo objects. parseJson builds the object from a JSON string with a fresh Gson. The
 * Parcelable methods move the two single coupons before the list, in the same order on write and
 * on read.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameCouponInfo implements Parcelable {

    @SerializedName("novicecoupon")
    private VoucherInfo noviceCoupon;
    @SerializedName("monthcoupon")
    private VoucherInfo monthCoupon;
    @SerializedName("gamecoupon")
    private List<VoucherInfo> gameCoupon;

    public GameCouponInfo() {
    }

    /**
     * Gson maps "novicecoupon", "monthcoupon" and "gamecoupon" onto the fields. A null or empty
     * string yields null rather than an object, and malformed JSON makes Gson throw.
     */
    public static GameCouponInfo parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, GameCouponInfo.class);
    }

    public VoucherInfo getMonthCoupon() {
        return monthCoupon;
    }

    public VoucherInfo getNoviceCoupon() {
        return noviceCoupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(noviceCoupon, flags);
        dest.writeParcelable(monthCoupon, flags);
        // writeTypedList stores the list size and then each element, without class names. A null
        // list is written as -1.
        dest.writeTypedList(gameCoupon);
    }

    public GameCouponInfo(final Parcel source) {
        noviceCoupon = source.readParcelable(VoucherInfo.class.getClassLoader());
        monthCoupon = source.readParcelable(VoucherInfo.class.getClassLoader());
        // createTypedArrayList needs VoucherInfo.CREATOR because the list carries no class names.
        // A null list comes back as null, and an empty list comes back as an empty ArrayList.
        gameCoupon = source.createTypedArrayList(VoucherInfo.CREATOR);
    }

    public static final Creator<GameCouponInfo> CREATOR = new Creator<GameCouponInfo>() {
        @Override
        public GameCouponInfo createFromParcel(Parcel source) {
            return new GameCouponInfo(source);
        }

        @Override
        public GameCouponInfo[] newArray(int size) {
            return new GameCouponInfo[size];
        }
    };

    public List<VoucherInfo> getGameCoupon() {
        return gameCoupon;
    }
}
