/*
 * Holds a gift code's QR code URL, display text and account name as parsed by Gson. It offers
 * read-only getters and Parcelable support that writes and reads the three strings in the same
 * order.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeChatGiftCodeInfo implements Parcelable {

    /**
     * The JSON key "qrcode" fills qrCodeUrl, and likewise "giftcodetext" and "accountname" fill
     * the next two fields.
     */
    @SerializedName("qrcode")
    private String qrCodeUrl;

    @SerializedName("giftcodetext")
    private String giftCodeText;

    @SerializedName("accountname")
    private String accountName;

    public WeChatGiftCodeInfo() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getGiftCodeText() {
        return giftCodeText;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public static final Creator<WeChatGiftCodeInfo> CREATOR = new Creator<WeChatGiftCodeInfo>() {
        @Override
        public WeChatGiftCodeInfo createFromParcel(Parcel source) {
            return new WeChatGiftCodeInfo(source);
        }

        @Override
        public WeChatGiftCodeInfo[] newArray(int size) {
            return new WeChatGiftCodeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrCodeUrl);
        dest.writeString(this.giftCodeText);
        dest.writeString(this.accountName);
    }

    /**
     * Reads qrCodeUrl, giftCodeText and accountName in writeToParcel's order, and readString
     * returns null where null was written.
     */
    public WeChatGiftCodeInfo(Parcel in) {
        this.qrCodeUrl = in.readString();
        this.giftCodeText = in.readString();
        this.accountName = in.readString();
    }
}
