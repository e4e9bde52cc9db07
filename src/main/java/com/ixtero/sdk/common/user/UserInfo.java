/*
 * Holds one user's profile and account data, and converts it to and from three formats whose key
 * sets differ. Gson fills it from server JSON through the @SerializedName keys in fromJson5.
 * Parcel moves every field by position between writeToParcel and the Parcel constructor. toString
 * and fromString use the Java field names as JSON keys and carry only 30 fields, so password,
 * money, coinShare, subAccountInfos, isLocalCache, altListMsg and screenshotTip are lost on a
 * string round trip. Several getters return the same field under different names.
 */
package com.ixtero.sdk.common.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixtero.sdk.common.entity.SubAccountInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户信息Bean
 */
public class UserInfo implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel delegates all reading to the Parcel constructor,
     * and newArray only allocates.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    /**
     * loginType has no initializer, so a new object reads 0, which equals LOGIN_TYPE_ACCOUNT,
     * until a value is set.
     */
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_ACCOUNT = 0;
    /**
     * The sex field defaults to SEX_MEN (2). fromString overwrites it with optInt, which gives 0,
     * matching neither constant, when the key is missing.
     */
    public static final int SEX_MEN = 2; //男
    public static final int SEX_WOMEN = 1; //女

    // 用户ID
    @SerializedName("userid")
    private String userId = "0";
    // CP方用户ID
    @SerializedName("cpuserid")
    private String cpUserId = "0";
    // 用户名
    @SerializedName(value = "username", alternate = "showname")
    private String userName = "";
    // 密码
    @SerializedName(value = "password", alternate = "pwd")
    private String password = "";
    //昵称
    @SerializedName(value = "nickname")
    private String nickName = "";
    // 用户秘钥
    @SerializedName(value = "token")
    private String token = "";
    // 用户性别
    @SerializedName(value = "sex")
    private int sex = SEX_MEN;
    // 用户绑定手机号
    @SerializedName(value = "phone")
    private String bindPhoneNum = "";
    // 用户头像地址
    @SerializedName(value = "headurl")
    private String userHeadUrl = "";
    // 用户金币数量信息
    @SerializedName(value = "coin")
    private String coin;
    // 用户绑定金币数量信息
    @SerializedName(value = "bindcoin")
    private String bindCoin;
    // 用户VIP等级
    @SerializedName(value = "vip")
    private int vip;
    // 用户VIP等级名称
    @SerializedName(value = "vipname")
    private String vipName;
    // 用户实名认证状态
    @SerializedName(value = "isreg")
    private int isIdentityReg;
    // 用户实名认证姓名
    @SerializedName(value = "name")
    private String cardName;
    // 用户实名认证身份证号
    @SerializedName(value = "idcard")
    private String cardNumber;
    // 用户出生年月日
    @SerializedName(value = "birth")
    private String birthdate;
    // token
    @SerializedName("apptoken")
    private String appToken;
    // 登录类型
    @SerializedName("type")
    private int loginType;
    // 省份
    @SerializedName("province")
    private String province;
    // 城市
    @SerializedName("city")
    private String city;
    // 累计充值
    @SerializedName("money")
    private String money;
    // 我的金币转换余额的比例
    @SerializedName("coinshare")
    private float coinShare;
    // 是否APP注册
    @SerializedName("isappreg")
    private int isAppReg;
    // 用户是否有密码
    @SerializedName("ispassword")
    private int isPassword;
    // 礼包领取数量
    @SerializedName("giftnum")
    private int giftNum;
    // 当前积分比例
    @SerializedName("expratio")
    private float expRatio;
    // 升级所需积分
    @SerializedName("expmin")
    private String expMin;
    // 积分上限
    @SerializedName("expmax")
    private String expMax;
    // 当前总积分
    @SerializedName("exp")
    private String exp;
    // 是否SVIP
    @SerializedName("isSvip")
    private boolean isSvip;
    // SVIP到期预警
    @SerializedName("svip_expire_time")
    private String svipExpireWarn;
    // 小号列表
    @SerializedName("altlist")
    private List<SubAccountInfo> subAccountInfos;
    // 是否是月卡
    @SerializedName("isMonthlyCard")
    private int isMonthlyCard;

    private int isLocalCache;
    /**
     * This value is read through both getAltListMsg and getMessage, and toString leaves it out.
     */
    @SerializedName("altlistmsg")
    private String altListMsg;//小号列表的提示文案
    // 游客账号截图保存提示
    @SerializedName("screenshottip")
    private String screenshotTip;

    /**
     * Because Gson builds objects through this constructor, the field initializers, such as "0"
     * for the ids and "" for the names, stay in place for keys the server JSON leaves out.
     */
    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsMonthlyCard() {
        return isMonthlyCard;
    }

    public void setIsMonthlyCard(int isMonthlyCard) {
        this.isMonthlyCard = isMonthlyCard;
    }

    public String getBindPhoneNum() {
        return bindPhoneNum;
    }

    public void setBindPhoneNum(String bindPhoneNum) {
        this.bindPhoneNum = bindPhoneNum;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The name the screens use for getUserName. */
    public String getUsername() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getAltListMsg() {
        return altListMsg;
    }

    /**
     * Same value as getAltListMsg under another name.
     */
    public String getMessage() {
        return getAltListMsg();
    }

    public String getScreenshotTip() {
        return screenshotTip;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getIsIdentityReg() {
        return isIdentityReg;
    }

    public void setIsIdentityReg(int isIdentityReg) {
        this.isIdentityReg = isIdentityReg;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBindCoin() {
        return bindCoin;
    }

    public void setBindCoin(String bindCoin) {
        this.bindCoin = bindCoin;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setExpRatio(float expRatio) {
        this.expRatio = expRatio;
    }

    public void setExpMin(String expMin) {
        this.expMin = expMin;
    }

    public void setExpMax(String expMax) {
        this.expMax = expMax;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public int getIsAppReg() {
        return isAppReg;
    }

    public void setSvip(boolean svip) {
        isSvip = svip;
    }

    public void setSvipExpireWarn(String svipExpireWarn) {
        this.svipExpireWarn = svipExpireWarn;
    }

    public List<SubAccountInfo> getSubAccountInfos() {
        return subAccountInfos;
    }

    public void setSubAccountInfos(List<SubAccountInfo> subAccountInfos) {
        this.subAccountInfos = subAccountInfos;
    }

    /**
     * getSubAccounts, getSubAccountList and getSubAccountInfos all return the same list reference,
     * so a change made through one is seen through the others.
     */
    public List<SubAccountInfo> getSubAccounts() {
        return subAccountInfos;
    }

    public List<SubAccountInfo> getSubAccountList() {
        return subAccountInfos;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list show up in this object.
     */
    public void saveSubAccounts(List<SubAccountInfo> subAccountInfos) {
        setSubAccountInfos(subAccountInfos);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written by position with no keys, so this order must match the Parcel
     * constructor's read order exactly. A new field must be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.cpUserId);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.nickName);
        dest.writeString(this.token);
        dest.writeInt(this.sex);
        dest.writeString(this.bindPhoneNum);
        dest.writeString(this.userHeadUrl);
        dest.writeString(this.coin);
        dest.writeString(this.bindCoin);
        dest.writeInt(this.vip);
        dest.writeString(this.vipName);
        dest.writeInt(this.isIdentityReg);
        dest.writeString(this.cardName);
        dest.writeString(this.cardNumber);
        dest.writeString(this.birthdate);
        dest.writeString(this.appToken);
        dest.writeInt(this.loginType);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.money);
        dest.writeFloat(this.coinShare);
        dest.writeInt(this.isAppReg);
        dest.writeInt(this.isPassword);
        dest.writeInt(this.giftNum);
        dest.writeFloat(this.expRatio);
        dest.writeString(this.expMin);
        dest.writeString(this.expMax);
        dest.writeString(this.exp);
        // Parcel writes a boolean as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isSvip ? (byte) 1 : (byte) 0);
        dest.writeString(this.svipExpireWarn);
        // A null list is written as the length -1, and createTypedArrayList reads that back as
        // null.
        dest.writeTypedList(this.subAccountInfos);
        dest.writeInt(this.isLocalCache);
        dest.writeString(this.altListMsg);
        dest.writeInt(this.isMonthlyCard);
        dest.writeString(this.screenshotTip);
    }

    /**
     * Reads in the same order as writeToParcel. Moving or dropping one line shifts every later
     * read: swapping token and sex would read a string slot as an int.
     */
    public UserInfo(Parcel in) {
        this.userId = in.readString();
        this.cpUserId = in.readString();
        this.userName = in.readString();
        this.password = in.readString();
        this.nickName = in.readString();
        this.token = in.readString();
        this.sex = in.readInt();
        this.bindPhoneNum = in.readString();
        this.userHeadUrl = in.readString();
        this.coin = in.readString();
        this.bindCoin = in.readString();
        this.vip = in.readInt();
        this.vipName = in.readString();
        this.isIdentityReg = in.readInt();
        this.cardName = in.readString();
        this.cardNumber = in.readString();
        this.birthdate = in.readString();
        this.appToken = in.readString();
        this.loginType = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.money = in.readString();
        this.coinShare = in.readFloat();
        this.isAppReg = in.readInt();
        this.isPassword = in.readInt();
        this.giftNum = in.readInt();
        this.expRatio = in.readFloat();
        this.expMin = in.readString();
        this.expMax = in.readString();
        this.exp = in.readString();
        this.isSvip = in.readByte() != 0;
        this.svipExpireWarn = in.readString();
        // Each element is rebuilt through SubAccountInfo's own CREATOR.
        this.subAccountInfos = in.createTypedArrayList(SubAccountInfo.CREATOR);
        this.isLocalCache = in.readInt();
        this.altListMsg = in.readString();
        this.isMonthlyCard = in.readInt();
        this.screenshotTip = in.readString();
    }

    /**
     * Maps the server's key names, and the alternates "showname" and "pwd", onto the fields. Gson
     * throws on malformed JSON instead of returning null.
     */
    public static UserInfo fromJson5(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, UserInfo.class);
    }

    // 解析 toString() 生成的JSON
    public static UserInfo fromString(String json) {
        try {
            // Expects the keys toString writes, not the server keys that fromJson5 reads.
            JSONObject obj = new JSONObject(json);
            UserInfo info = new UserInfo();
            // optString returns "" for a missing key, so a string without userId replaces the "0"
            // default with "".
            info.setUserId(obj.optString("userId"));
            info.setCpUserId(obj.optString("cpUserId"));
            info.setUserName(obj.optString("userName"));
            info.setNickName(obj.optString("nickName"));
            info.setToken(obj.optString("token"));
            info.setSex(obj.optInt("sex"));
            info.setBindPhoneNum(obj.optString("bindPhoneNum"));
            info.setUserHeadUrl(obj.optString("userHeadUrl"));
            info.setCoin(obj.optString("coin"));
            info.setBindCoin(obj.optString("bindCoin"));
            info.setVip(obj.optInt("vip"));
            info.setVipName(obj.optString("vipName"));
            info.setIsIdentityReg(obj.optInt("isIdentityReg"));
            info.setCardName(obj.optString("cardName"));
            info.setCardNumber(obj.optString("cardNumber"));
            info.setBirthdate(obj.optString("birthdate"));
            info.setAppToken(obj.optString("appToken"));
            info.setLoginType(obj.optInt("loginType"));
            info.setProvince(obj.optString("province"));
            info.setCity(obj.optString("city"));
            // Assigned directly because the class has no setter for isAppReg.
            info.isAppReg = obj.optInt("isAppReg");
            info.setIsPassword(obj.optInt("isPassword"));
            info.setGiftNum(obj.optInt("giftNum"));
            info.setExp(obj.optString("exp"));
            info.setExpMin(obj.optString("expMin"));
            info.setExpMax(obj.optString("expMax"));
            info.setIsMonthlyCard(obj.optInt("isMonthlyCard"));
            // toString stores the float as a number, and optString turns it back into text such as
            // "0.5". A missing key gives "", which fails to parse and leaves expRatio at 0 without
            // failing the whole parse.
            try {
                info.setExpRatio(Float.parseFloat(obj.optString("expRatio")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // optBoolean returns false when the key is missing.
            info.setSvip(obj.optBoolean("isSvip"));
            info.setSvipExpireWarn(obj.optString("svipExpireWarn"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure returns null, so callers must handle a null result.
            return null;
        }
    }

    /**
     * Builds the JSON that fromString reads back, using the Java field names as keys.
     */
    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            // Only the first eight strings are replaced with "" when null. From coin on, a null
            // value makes org.json's put drop the key, so fromString later reads "" for it.
            obj.put("userId", null == this.userId ? "" : this.userId);
            obj.put("cpUserId", null == this.cpUserId ? "" : this.cpUserId);
            obj.put("userName", null == this.userName ? "" : this.userName);
            obj.put("nickName", null == this.nickName ? "" : this.nickName);
            obj.put("token", null == this.token ? "" : this.token);
            obj.put("sex", this.sex);
            obj.put("bindPhoneNum", null == this.bindPhoneNum ? "" : this.bindPhoneNum);
            obj.put("userHeadUrl", null == this.userHeadUrl ? "" : this.userHeadUrl);
            obj.put("coin", this.coin);
            obj.put("bindCoin", this.bindCoin);
            obj.put("vip", this.vip);
            obj.put("vipName", this.vipName);
            obj.put("isIdentityReg", this.isIdentityReg);
            obj.put("cardName", this.cardName);
            obj.put("cardNumber", this.cardNumber);
            obj.put("birthdate", this.birthdate);
            obj.put("appToken", this.appToken);
            obj.put("loginType", this.loginType);
            obj.put("province", this.province);
            obj.put("city", this.city);
            obj.put("isAppReg", this.isAppReg);
            obj.put("isPassword", this.isPassword);
            obj.put("giftNum", this.giftNum);
            // The float widens to a double, and org.json rejects NaN or infinite doubles, which
            // sends control to the fallback below.
            obj.put("expRatio", this.expRatio);
            obj.put("expMin", this.expMin);
            obj.put("expMax", this.expMax);
            obj.put("exp", this.exp);
            obj.put("isSvip", this.isSvip);
            obj.put("svipExpireWarn", this.svipExpireWarn);
            obj.put("isMonthlyCard", this.isMonthlyCard);
            return obj.toString();
        } catch (Exception e) {
            // The fallback is Object's class-name-and-hash text, which fromString cannot parse, so
            // it would return null.
            return super.toString();
        }
    }
}
