/*
 * Holds account and identity settings read from JSON: tip texts, int switches for phone binding,
 * real-name checks at register, login and pay, anti-addiction state and interval, two boolean
 * flags, and titles and descriptions for three real-name prompts. The fields are public and
 * several have defaults. Gson builds the object through the no-argument constructor, so a key
 * absent from the JSON keeps its default. The Parcelable methods copy all twenty-two fields in one
 * order: four tips, nine ints, two flags, three titles, three descriptions, then ageTip.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class IdConfigInfo implements Parcelable {

    @SerializedName("phonebindtip")
    public String phoneBindTip = "为保障您的资金安全，请务必绑定手机号";

    @SerializedName("realnameauth_regbeforetip")
    public String realNameAuthRegBeforeTip = "根据《网络游戏管理暂行办法》规定，网游用户需使用实名注册，请填写实名信息";

    @SerializedName("realnameauth_loginaftertip")
    public String realNameAuthLoginAfterTip = "根据有关部门规定，网络游戏用户需进行实名登记，请尽快完善个人信息";

    @SerializedName("realnameauth_paybeforetip")
    public String realNameAuthPayBeforeTip = "根据《网络游戏管理暂行办法》规定，网络游戏用户需使用有效身份证进行实名，充值前请务必填写有效实名信息";

    /**
     * ageTip has no default, so it stays null when its key is absent. writeString and readString
     * carry that null through the parcel.
     */
    @SerializedName("age_tip")
    public String ageTip;

    @SerializedName("phoneregstate")
    public int phoneRegState;

    @SerializedName("realnameauth_regbefore")
    public int realNameAuthRegBefore;

    @SerializedName("realnameauth_loginafter")
    public int realNameAuthLoginAfter;

    @SerializedName("realnameauth_pay")
    public int realNameAuthPay;

    @SerializedName("bindphonestate_pay")
    public int bindPhoneStatePay;
    /**
     * 防沉迷控制参数
     */
    @SerializedName("fcmstate")
    public int fcmState;
    /**
     * 操作时间间隔
     */
    @SerializedName("fcminterval")
    public int fcmInterval;

    @SerializedName("realnameauth_reg")
    public int realNameAuthReg;

    /**
     * Gson fills this int from the key "realnameauth_login_tip", not from anything matching the
     * field name.
     */
    @SerializedName("realnameauth_login_tip")
    public int realNameAuthAfterAllotAccount;

    @SerializedName("gift_package")
    public boolean giftPackage;

    @SerializedName("isOfficial")
    public boolean isOfficial;

    /**
     * The three titles default to the same text, and the three descriptions below default to an
     * empty string. A partial JSON therefore still leaves them non-null.
     */
    @SerializedName("realnameauth_regbefore_title")
    public String realnameauth_regbefore_title = "实名认证";

    @SerializedName("realnameauth_loginafter_title")
    public String realnameauth_loginafter_title = "实名认证";

    @SerializedName("realnameauth_paybefore_title")
    public String realnameauth_paybefore_title  = "实名认证";

    @SerializedName("realnameauth_regbefore_description")
    public String realnameauth_regbefore_description = "";

    @SerializedName("realnameauth_loginafter_description")
    public String realnameauth_loginafter_description = "";

    @SerializedName("realnameauth_paybefore_description")
    public String realnameauth_paybefore_description = "";

    public IdConfigInfo() {
    }

    /**
     * Each call creates a new Gson. Null or empty input yields null rather than an object holding
     * the defaults, and malformed JSON throws.
     */
    public static IdConfigInfo parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, IdConfigInfo.class);
    }

    public int getFcmState() {
        return fcmState;
    }

    public int getRealNameAuthLoginAfter() {
        return realNameAuthLoginAfter;
    }

    public int getRealNameAuthRegBefore() {
        return realNameAuthRegBefore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneBindTip);
        dest.writeString(realNameAuthRegBeforeTip);
        dest.writeString(realNameAuthLoginAfterTip);
        dest.writeString(realNameAuthPayBeforeTip);
        dest.writeInt(phoneRegState);
        dest.writeInt(realNameAuthRegBefore);
        dest.writeInt(realNameAuthLoginAfter);
        dest.writeInt(realNameAuthPay);
        dest.writeInt(bindPhoneStatePay);
        dest.writeInt(fcmState);
        dest.writeInt(fcmInterval);
        dest.writeInt(realNameAuthReg);
        dest.writeInt(realNameAuthAfterAllotAccount);
        // The flags are stored as the ints 1 or 0, unlike the byte GiftInfo uses. The constructor
        // reads them back with == 1.
        dest.writeInt(giftPackage?1:0);
        dest.writeInt(isOfficial?1:0);

        // The strings after the flags must keep this order: three titles, three descriptions, then
        // ageTip last. The constructor mirrors that order.
        dest.writeString(realnameauth_regbefore_title);
        dest.writeString(realnameauth_loginafter_title);
        dest.writeString(realnameauth_paybefore_title);
        dest.writeString(realnameauth_regbefore_description);
        dest.writeString(realnameauth_loginafter_description);
        dest.writeString(realnameauth_paybefore_description);
        dest.writeString(ageTip);
    }

    public int getFcmInterval() {
        return fcmInterval;
    }

    /**
     * Field initializers run before this body, but the body overwrites every field from the
     * parcel. The defaults therefore matter only for Gson and the no-argument constructor.
     */
    public IdConfigInfo(final Parcel source) {
        phoneBindTip = source.readString();
        realNameAuthRegBeforeTip = source.readString();
        realNameAuthLoginAfterTip = source.readString();
        realNameAuthPayBeforeTip = source.readString();
        phoneRegState = source.readInt();
        realNameAuthRegBefore = source.readInt();
        realNameAuthLoginAfter = source.readInt();
        realNameAuthPay = source.readInt();
        bindPhoneStatePay = source.readInt();
        fcmState = source.readInt();
        fcmInterval = source.readInt();
        realNameAuthReg = source.readInt();
        realNameAuthAfterAllotAccount = source.readInt();
        // Any stored value other than 1 reads as false, which agrees with the 1 or 0 written in
        // writeToParcel.
        giftPackage = source.readInt() == 1;
        isOfficial = source.readInt() == 1;

        realnameauth_regbefore_title = source.readString();
        realnameauth_loginafter_title = source.readString();
        realnameauth_paybefore_title = source.readString();
        realnameauth_regbefore_description = source.readString();
        realnameauth_loginafter_description = source.readString();
        realnameauth_paybefore_description = source.readString();
        ageTip = source.readString();
    }

    public static final Creator<IdConfigInfo> CREATOR = new Creator<IdConfigInfo>() {
        @Override
        public IdConfigInfo createFromParcel(Parcel source) {
            return new IdConfigInfo(source);
        }

        @Override
        public IdConfigInfo[] newArray(int size) {
            return new IdConfigInfo[size];
        }
    };
}
