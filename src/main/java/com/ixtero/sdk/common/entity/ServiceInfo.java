/*
 * Holds customer-service contact details as twenty strings. Gson fills them from JSON, either as
 * the serviceinfo object inside SdkGlobalConfigInfo or directly through fromJson, and the
 * Parcelable code copies them in one fixed order. Only three values have getters, and getQq also
 * rewrites its field so callers never receive null.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ServiceInfo implements Parcelable {
    @SerializedName("qqfanli")
    private String qqFanLi;
    @SerializedName("qqfanlitip")
    private String qqFanLiTip;
    @SerializedName("qq")
    private String qq;
    @SerializedName("qqurl")
    private String qqUrl;
    /**
     * The field name is qqtTip while the key is qqtip; the annotation key alone drives parsing.
     */
    @SerializedName("qqtip")
    private String qqtTip;

    /**
     * 客服在线时间
     */
    @SerializedName("online")
    private String online;
    /**
     * 客服在线时间
     */
    @SerializedName("online2")
    private String online2;

    @SerializedName("phone")
    private String phone;

    @SerializedName("phonetip")
    private String phoneTip;
    /**
     * 客服在线时间
     */
    @SerializedName("phoneonline")
    private String phoneOnline;

    @SerializedName("qqgroup")
    private String qqGroup;
    @SerializedName("qqgroupkey")
    private String qqGroupKey;

    @SerializedName("qqgrouptip")
    private String qqGroupTip;
    @SerializedName("qqvip")
    private String qqVip;
    @SerializedName("qqviptip")
    private String qqVipTip;
    @SerializedName("weixintip")
    private String wxTip;
    @SerializedName("weixin")
    private String wx;
    @SerializedName("weixinurl")
    private String wxUrl;
    /**
     * 企微url
     */
    @SerializedName("qiweiurl")
    private String qiWeiUrl;
    /**
     * 企微名称
     */
    @SerializedName("qiweiname")
    private String qiWeiName;

    /**
     * Gson calls this before assigning fields, so every absent key leaves its field null.
     */
    public ServiceInfo() {
    }

    /**
     * Creates a new Gson on each call and maps only the annotated keys: unknown keys are ignored
     * and missing ones leave their fields null. A null argument gives a null result.
     */
    public static ServiceInfo fromJson(String json) {
        return new Gson().fromJson(json, ServiceInfo.class);
    }


    public String getQqUrl() {
        return qqUrl;
    }

    /**
     * Replaces a null or empty value with an empty string in the field itself, so the result is
     * never null. For example, a config without the qq key returns "" here, and any writeToParcel
     * after that call writes "" instead of null.
     */
    public String getQq() {
        if (TextUtils.isEmpty(qq)) {
            qq = "";
        }
        return qq;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty fields, including those without getters, and writes null values as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(qqFanLi);
        out.writeString(qqFanLiTip);
        out.writeString(qq);
        out.writeString(qqUrl);
        out.writeString(qqtTip);
        out.writeString(online);
        out.writeString(online2);
        out.writeString(phone);
        out.writeString(phoneTip);
        out.writeString(phoneOnline);
        out.writeString(qqGroup);
        out.writeString(qqGroupKey);
        out.writeString(qqGroupTip);
        out.writeString(qqVip);
        out.writeString(qqVipTip);
        out.writeString(wxTip);
        out.writeString(wx);
        out.writeString(wxUrl);
        out.writeString(qiWeiUrl);
        out.writeString(qiWeiName);
    }

    public static final Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }

        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            return new ServiceInfo(in);
        }
    };

    /**
     * Must read the twenty strings in the order writeToParcel wrote them. Because every slot is a
     * string, a misordered pair would not fail; it would silently swap the two values.
     */
    public ServiceInfo(Parcel in) {
        this.qqFanLi = in.readString();
        this.qqFanLiTip = in.readString();
        this.qq = in.readString();
        this.qqUrl = in.readString();
        this.qqtTip = in.readString();
        this.online = in.readString();
        this.online2 = in.readString();
        this.phone = in.readString();
        this.phoneTip = in.readString();
        this.phoneOnline = in.readString();
        this.qqGroup = in.readString();
        this.qqGroupKey = in.readString();
        this.qqGroupTip = in.readString();
        this.qqVip = in.readString();
        this.qqVipTip = in.readString();
        this.wxTip = in.readString();
        this.wx = in.readString();
        this.wxUrl = in.readString();
        this.qiWeiUrl = in.readString();
        this.qiWeiName = in.readString();
    }


    /**
     * 获取企微url
     */
    public String getQiWeiUrl() {
        return qiWeiUrl;
    }
}
