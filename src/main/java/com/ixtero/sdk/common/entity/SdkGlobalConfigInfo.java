/*
 * Collects the SDK-wide configuration the server returns. Gson maps each JSON key onto a field:
 * six nested objects, plain strings, one list of strings and many int fields. writeToParcel copies
 * the object into a Parcel, and the Parcel constructor rebuilds it, reading every value at the
 * same position and with the same type it was written. Getters expose a subset of the fields
 * read-only, and there are no setters.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SdkGlobalConfigInfo implements Parcelable {
    /**
     * The object-valued fields, these five and brandInfo, are parsed from nested JSON objects and
     * parceled with writeParcelable, so each of their types must itself implement Parcelable.
     */
    @SerializedName("serviceinfo")
    private ServiceInfo serviceInfo;
    @SerializedName("appboxinfo")
    private AppBoxInfo appBoxInfo;
    @SerializedName("idconf")
    private IdConfigInfo idConfigInfo;
    @SerializedName("package")
    private GlobalConfigPackageInfo globalConfigPackageInfo;
    @SerializedName("alt_intro")
    private AltIntroInfo altIntro;
    /**
     * The license and privacy entries are kept as strings, and getLicenseUrl and getPrivacyUrl
     * return them unchanged.
     */
    @SerializedName("license")
    private String licenseUrl;
    @SerializedName("privacy")
    private String privacyUrl;
    /**
     * Stored as a String, unlike the int fields that follow, so its parcel slot uses writeString
     * and readString.
     */
    @SerializedName("is_account_register")
    private String isAccountRegister;

    /**
     * 切号回跳渠道SDK账号设置密码
     */
    @SerializedName("setpasswordclose")
    private int setPwdCloseForUnSetUser;
    /**
     * 是否关联币支付
     */
    @SerializedName("isbindcoinpay")
    private int isBindCoinPay;
    /**
     * SDK UI 配置信息
     */
    @SerializedName("brandinfo")
    private BrandInfo brandInfo;
    @SerializedName("apploginclose")
    private int appLoginClose;
    /**
     * 需要展示的登录方式
     */
    @SerializedName("loginmodesort")
    private String loginModeSort;
    /**
     * 是否弹出隐私协议弹窗
     */
    @SerializedName("protocolpopuptype")
    private int privacyPopUpType;

    /**
     * 登录默认勾选
     */
    @SerializedName("loginagree")
    private int loginCheckAgree;
    /**
     * 网易businessId
     */
    @SerializedName("sdkbusinessId")
    private String netEaseBusinessId;
    /**
     * 是否使用网易手机号登录
     */
    @SerializedName("istakephonelogin")
    private int isUseNetEaseLogin;
    /**
     * 是否简化注册
     */
    @SerializedName("isopenautoreg")
    private int isOpenAutoReg;
    /**
     * 是否收起钱包入口
     */
    @SerializedName("mywalletclose")
    private int isWalletEntranceClose;
    /**
     * 酷狗支持的游戏说明
     */
    @SerializedName("paykugoutip")
    private String payKuGouTip;
    /**
     * 是否打开酷狗vip支付
     */
    @SerializedName("kugouvipopen")
    private int isOpenKuGou;
    /**
     * 游戏开服不开服
     */
    @SerializedName("appopentimeclose")
    private int isBannedGame;
    /**
     * 游戏开服时间
     */
    @SerializedName("appopentime")
    private String openServerTime;
    /**
     * 是否关闭切号页面
     */
    @SerializedName("chanaccountbtnclose")
    private int isSwitchAccountClose;

    /**
     * 是否关闭开号页面
     */
    @SerializedName("openappbtnclose")
    private int isOpenAppClose;
    /**
     * 是否绑定手机后领取礼包码
     */
    @SerializedName("needbindphone")
    private int bindPhoneBeforeReceiveGiftCodeOrCoupon;
    /**
     * 绑定小号密码账号登录关闭
     */
    @SerializedName("xiaohaologinclose")
    private int isSubAccountLoginClose;

    /**
     * 关闭sdk首页优惠券页面
     */
    @SerializedName("sdkcouponclose")
    private int isSdkCouponClose;
    /**
     * 关闭 SDK 首页的福利页面
     */
    @SerializedName("sdkpayfanliclose")
    private int isSdkPayFanLiClose;
    /**
     * 验证用户注销
     */
    @SerializedName("iscancelaccount")
    private int isCancelAccount;

    /**
     * 是否已绑定微信
     */
    @SerializedName("is_bind_wx")
    private int isBindWx;

    /**
     * 是否已绑定手机
     */
    @SerializedName("is_bind_phone")
    private int isBindPhone;
    /**
     * 是否已绑实名
     */
    @SerializedName("is_bind_idcard")
    private int isBindIdCard;

    /**
     * 是否绑定有角色
     */
    @SerializedName("is_bind_role")
    private int isBindRole;
    /**
     * 提现限定游戏id列表
     */
    @SerializedName("red_withdraw")
    private List<String> redWithdraw;

    /**
     * GMT accessKey
     */
    @SerializedName("gmtaccesskey")
    private String gmtAccessKey;
    /**
     * GMT accessSecret
     */
    @SerializedName("gmtaccesssecret")
    private String gmtAccessSecret;

    /**
     * 是否展示小号开号器
     */
    @SerializedName("isshowtoolbox")
    private int isShowBox;

    /**
     * Gson calls this constructor and then sets fields by reflection, so any field not present in
     * the JSON keeps its Java default: null for objects and strings, 0 for ints.
     */
    public SdkGlobalConfigInfo() {
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public List<String> getRedWithdraw() {
        return redWithdraw;
    }

    public int getSetPwdCloseForUnSetUser() {
        return setPwdCloseForUnSetUser;
    }

    public AppBoxInfo getAppBoxInfo() {
        return appBoxInfo;
    }

    public int getAppLoginClose() {
        return appLoginClose;
    }

    public int getBindPhoneBeforeReceiveGiftCodeOrCoupon() {
        return bindPhoneBeforeReceiveGiftCodeOrCoupon;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    public String getGmtAccessKey() {
        return gmtAccessKey;
    }

    public String getGmtAccessSecret() {
        return gmtAccessSecret;
    }

    public IdConfigInfo getIdConfigInfo() {
        return idConfigInfo;
    }

    public int getIsBannedGame() {
        return isBannedGame;
    }

    public int getIsBindIdCard() {
        return isBindIdCard;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public int getIsCancelAccount() {
        return isCancelAccount;
    }

    public int getIsOpenAppClose() {
        return isOpenAppClose;
    }

    public int getIsOpenAutoReg() {
        return isOpenAutoReg;
    }

    public int getIsOpenKuGou() {
        return isOpenKuGou;
    }

    public int getIsShowBox() {
        return isShowBox;
    }

    public int getIsSubAccountLoginClose() {
        return isSubAccountLoginClose;
    }

    public int getIsSwitchAccountClose() {
        return isSwitchAccountClose;
    }

    public int getIsWalletEntranceClose() {
        return isWalletEntranceClose;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public int getLoginCheckAgree() {
        return loginCheckAgree;
    }

    public String getLoginModeSort() {
        return loginModeSort;
    }

    public String getNetEaseBusinessId() {
        return netEaseBusinessId;
    }


    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed to each nested writeParcelable so the child objects see the same write
     * context.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable writes the class name before the contents and writes a null marker for a
        // missing object; the matching readParcelable turns that marker back into null.
        out.writeParcelable(this.serviceInfo, flags);
        out.writeParcelable(this.appBoxInfo, flags);
        out.writeParcelable(this.idConfigInfo, flags);
        out.writeParcelable(this.globalConfigPackageInfo, flags);
        out.writeParcelable(this.altIntro, flags);
        out.writeString(this.licenseUrl);
        out.writeString(this.privacyUrl);
        out.writeString(this.isAccountRegister);
        out.writeInt(this.setPwdCloseForUnSetUser);
        out.writeInt(this.isBindCoinPay);
        // brandInfo is written between two ints instead of with the other objects, and the
        // constructor reads it at the same position, so keep both methods aligned line for line.
        out.writeParcelable(this.brandInfo, flags);
        out.writeInt(appLoginClose);
        out.writeString(loginModeSort);
        out.writeInt(privacyPopUpType);
        out.writeInt(loginCheckAgree);
        out.writeString(netEaseBusinessId);
        out.writeInt(isUseNetEaseLogin);
        out.writeInt(isOpenAutoReg);
        out.writeInt(isWalletEntranceClose);
        out.writeString(payKuGouTip);
        out.writeInt(isOpenKuGou);
        out.writeInt(isBannedGame);
        out.writeString(openServerTime);
        out.writeInt(isSwitchAccountClose);
        out.writeInt(isOpenAppClose);
        out.writeInt(bindPhoneBeforeReceiveGiftCodeOrCoupon);
        out.writeInt(isSubAccountLoginClose);
        out.writeInt(isSdkCouponClose);
        out.writeInt(isSdkPayFanLiClose);
        out.writeInt(isCancelAccount);
        out.writeInt(isBindWx);
        out.writeInt(isBindPhone);
        out.writeInt(isBindIdCard);
        out.writeInt(isBindRole);
        // writeStringList writes the element count first, or -1 for a null list, and
        // createStringArrayList reads that back as null or as a new ArrayList.
        out.writeStringList(redWithdraw);
        out.writeString(gmtAccessKey);
        out.writeString(gmtAccessSecret);
        // isShowBox is the last value written. A new field must go at the same position in this
        // method and in the Parcel constructor, for example after this line in both.
        out.writeInt(isShowBox);
    }


    public String getOpenServerTime() {
        return openServerTime;
    }

    public String getPayKuGouTip() {
        return payKuGouTip;
    }

    public int getPrivacyPopUpType() {
        return privacyPopUpType;
    }

    /**
     * Parcel uses this object whether a config is read at the top level or nested inside another
     * parcel; it delegates to the Parcel constructor.
     */
    public static final Creator<SdkGlobalConfigInfo> CREATOR = new Creator<SdkGlobalConfigInfo>() {

        @Override
        public SdkGlobalConfigInfo[] newArray(int size) {
            return new SdkGlobalConfigInfo[size];
        }

        @Override
        public SdkGlobalConfigInfo createFromParcel(Parcel in) {
            return new SdkGlobalConfigInfo(in);
        }
    };

    /**
     * Mirrors writeToParcel field by field.
     */
    public SdkGlobalConfigInfo(Parcel in) {
        // Each nested object is read with its own class's loader so Parcel can resolve the class
        // name that writeParcelable stored.
        this.serviceInfo = in.readParcelable(ServiceInfo.class.getClassLoader());
        this.appBoxInfo = in.readParcelable(AppBoxInfo.class.getClassLoader());
        this.idConfigInfo = in.readParcelable(IdConfigInfo.class.getClassLoader());
        this.globalConfigPackageInfo = in.readParcelable(GlobalConfigPackageInfo.class.getClassLoader());
        this.altIntro = in.readParcelable(AltIntroInfo.class.getClassLoader());
        this.licenseUrl = in.readString();
        this.privacyUrl = in.readString();
        this.isAccountRegister = in.readString();
        this.setPwdCloseForUnSetUser = in.readInt();
        this.isBindCoinPay = in.readInt();
        // Read at the position where it was written, right after isBindCoinPay. Grouping it with
        // the other objects on only one side would misalign every value from here on.
        this.brandInfo = in.readParcelable(BrandInfo.class.getClassLoader());
        this.appLoginClose = in.readInt();
        this.loginModeSort = in.readString();
        this.privacyPopUpType = in.readInt();
        this.loginCheckAgree = in.readInt();
        this.netEaseBusinessId = in.readString();
        this.isUseNetEaseLogin = in.readInt();
        this.isOpenAutoReg = in.readInt();
        this.isWalletEntranceClose = in.readInt();
        this.payKuGouTip = in.readString();
        this.isOpenKuGou = in.readInt();
        this.isBannedGame = in.readInt();
        this.openServerTime = in.readString();
        this.isSwitchAccountClose = in.readInt();
        this.isOpenAppClose = in.readInt();
        this.bindPhoneBeforeReceiveGiftCodeOrCoupon = in.readInt();
        this.isSubAccountLoginClose = in.readInt();
        this.isSdkCouponClose = in.readInt();
        this.isSdkPayFanLiClose = in.readInt();
        this.isCancelAccount = in.readInt();
        this.isBindWx = in.readInt();
        this.isBindPhone = in.readInt();
        this.isBindIdCard = in.readInt();
        this.isBindRole = in.readInt();
        // Returns null when the writer stored a null list, otherwise a fresh ArrayList holding the
        // elements in order.
        this.redWithdraw = in.createStringArrayList();
        this.gmtAccessKey = in.readString();
        this.gmtAccessSecret = in.readString();
        this.isShowBox = in.readInt();
    }

}
