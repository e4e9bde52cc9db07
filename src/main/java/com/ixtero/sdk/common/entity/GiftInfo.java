/*
 * Models one gift package: id, name, content, total and remaining counts, a state, a code, a
 * method, an icon URL, a flag from the "svipPackage" key and a JumpInfo action. parseJson builds
 * it from JSON with Gson, and getters expose part of it. The Parcelable methods write eleven
 * values in a fixed order, which the Parcel constructor reads back.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GiftInfo implements Parcelable {

    /**
     * These three constants hold the ints 1, 2 and 3. No code in this class compares state against
     * them.
     */
    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_GOT = 2;
    public static final int STATE_FINISH = 3;

    @SerializedName("gid")
    private String id;

    @SerializedName("giftname")
    private String giftName;

    @SerializedName("giftcontent")
    private String giftContent;

    /**
     * The "totalnumber" and "leftnumber" keys land in count and remain. A missing key leaves 0,
     * which looks the same as a gift with none left.
     */
    @SerializedName("totalnumber")
    private int count;

    @SerializedName("leftnumber")
    private int remain;
    //自身礼包状态
    @SerializedName("state")
    private int state;

    @SerializedName("card")
    private String giftCode;

    @SerializedName("method")
    private String method;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("svipPackage")
    private boolean isSvip;

    @SerializedName("actobj")
    private JumpInfo jumpInfo;

    public GiftInfo() {
    }

    /**
     * Each call creates a new Gson. A null or empty string returns null, and malformed JSON
     * throws.
     */
    public static GiftInfo parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, GiftInfo.class);
    }

    public String getGiftContent() {
        return giftContent;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getId() {
        return id;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public int getRemain() {
        return remain;
    }

    public int getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(giftName);
        dest.writeString(giftContent);
        dest.writeInt(count);
        dest.writeInt(remain);
        dest.writeInt(state);
        dest.writeString(giftCode);
        dest.writeString(method);
        dest.writeString(iconUrl);
        // The boolean is stored as a byte value of 1 or 0. The constructor treats any nonzero byte
        // as true.
        dest.writeByte(isSvip ? (byte) 1 : (byte) 0);
        // jumpInfo is written last and may be null. The constructor resolves it with the JumpInfo
        // class loader.
        dest.writeParcelable(jumpInfo, flags);
    }

    public GiftInfo(final Parcel source) {
        id = source.readString();
        giftName = source.readString();
        giftContent = source.readString();
        count = source.readInt();
        remain = source.readInt();
        state = source.readInt();
        giftCode = source.readString();
        method = source.readString();
        iconUrl = source.readString();
        isSvip = source.readByte() != 0;
        jumpInfo = source.readParcelable(JumpInfo.class.getClassLoader());
    }

    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel source) {
            return new GiftInfo(source);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

    public String getGiftCode() {
        return giftCode;
    }
}
