/*
 * Describes one game as the server sends it, with Gson mapping each JSON key to a field: identity
 * and listing text, online and reservation state, version, size, discounts, download and H5
 * addresses, servers, activities, gifts, ratings, media, rebate and QQ contact details.
 * writeToParcel and the Parcel constructor move every field in one shared order so an instance can
 * travel in intents and bundles. Nested objects and lists are rebuilt through their own Parcelable
 * creators. The int constants give meaning to the state, warmUpState and typeId codes.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo implements Parcelable, Cloneable {

    /**
     * Codes held in state; the parsed int is stored as is, with nothing here checking that it
     * falls between 0 and 4.
     */
    public static final int STATE_NOT_ONLINE = 0;
    public static final int STATE_ONLINE = 1;
    public static final int STATE_TEST = 2;
    public static final int STATE_OFF_THE_LINE = 3;
    public static final int STATE_CAN_ORDER = 4;

    /**
     * Codes for warmUpState; an AppInfo built with the empty constructor, or from JSON without
     * warmupstate, holds 0 and so reads as WARM_UP_STATE_CAN_ORDER.
     */
    public static final int WARM_UP_STATE_CAN_ORDER = 0;
    public static final int WARM_UP_STATE_HAS_ORDERED = 1;


    /**
     * Codes for typeId; a missing typeid likewise leaves 0, which equals TYPE_ID_ALL rather than
     * any concrete type.
     */
    public static final int TYPE_ID_ALL = 0;
    public static final int TYPE_ID_BT = 1;
    public static final int TYPE_ID_OFFICIAL = 2;
    public static final int TYPE_ID_H5 = 3;

    @SerializedName("appid")
    private String appId;                                       // 应用id
    @SerializedName("appname")
    private String appName;                                     // 应用名称
    @SerializedName("icon")
    private String icon;                                        // 应用图标标识名
    @SerializedName("tags")
    private List<TagInfo> tagList;                           // 应用标签
    @SerializedName("simpledesc")
    private String simpleDesc;                                  // 应用描述
    @SerializedName("classid")
    private int classId;                                        // 应用分类id
    @SerializedName("typeid")
    private int typeId;                                         // 游戏类型，见TYPE_ID_*
    @SerializedName("state")
    private int state;                                          //应用上下线状态，见STATE_*
    @SerializedName("downloads")
    private int downloadNum;                                    // 应用下载数
    /**
     * A long, so packages larger than the int limit of about 2.1 GB still fit; it is parceled with
     * writeLong to keep the full width.
     */
    @SerializedName("packagebytes")
    private long size;                                          //应用文件大小
    @SerializedName("warmups")
    private int warmUpNum;                                      // 应用预约数
    @SerializedName("warmuptime")
    private int warmUpTime;                                     //预约时间
    @SerializedName("version")
    private String versionName;                                 //应用版本号
    @SerializedName("versioncode")
    private int versionCode;                                    //应用版本序号
    @SerializedName("opentimestamp")
    private long openTimeStamp;                                 //开测时间时间戳
    @SerializedName("opentime")
    private String openTime;                                    //开测时间
    /**
     * Parsed as float, so a server value such as 0.1 is held as the nearest float approximation,
     * not an exact decimal.
     */
    @SerializedName("discount1")
    private float discount1;                                    //运营特权折扣
    @SerializedName("discount2")
    private float discount2;                                    //vip特权折扣
    /**
     * Unlike discount1 and discount2, this discount stays as the server's text and is never parsed
     * into a number here.
     */
    @SerializedName("discount")
    private String discount;
    @SerializedName("discountdesc")
    private String discountDesc;                                //折扣描述
    @SerializedName("filehash")
    private String fileHash;                                    //应用文件hash值
    /**
     * Filled from the JSON key shorturl, so a payload that uses a key named downloadurl leaves
     * this null.
     */
    @SerializedName("shorturl")
    private String downloadUrl;                                 //下载地址
    @SerializedName("classname")
    private String className;                                     //应用的一级分类名
    @SerializedName("secondclass")
    private String secondClassName;                             //应用的二级分类名
    @SerializedName("newestserver")
    private ServerInfo newServer;                               //最新开服信息
    @SerializedName("activitylist")
    private List<GameActivityInfo> gameActivityInfos;            //游戏活动信息
    @SerializedName("summary")
    private String summary;                                     //概述
    /**
     * Compared with the WARM_UP_STATE_* codes above; this class has no setter, so its value comes
     * from JSON or from a parcel.
     */
    @SerializedName("warmupstate")
    private int warmUpState;                                    //预约状态 0: 未预约 1: 已预约
    @SerializedName("packagename")
    private String packageName;                                 //应用包名
    @SerializedName("h5url")
    private String h5Url;                                       //h5游戏的地址
    @SerializedName("simplefuli")
    private String simpleCouponIntro;                           //优惠简介
    @SerializedName("onlineuser")
    private int onlineUserNum;                                 // 在线用户数
    @SerializedName("discountshow")
    private int discountShow;                                   //是否有特权优惠
    @SerializedName("introduce")
    private String gameIntroduction;                            //游戏相关的介绍
    @SerializedName("isdynamic")
    private int isDynamic;                                      //是否支持动态修改配置
    @SerializedName("dynamicnum")
    private int dynamicnum;                                    // 应用支持接入动态修改配置的方法个数
    /**
     * Holds the full server list, while newServer is one nested object from newestserver; the two
     * are filled independently from the JSON.
     */
    @SerializedName("server")
    private List<ServerInfo> serverList;                     //应用的所有开服信息
    @SerializedName("img340x160")
    private String img340x160;                                  //应用截图
    @SerializedName("smallIcon")
    private String smallIcon;                                   //应用小图标
    @SerializedName("introducefuli")
    private String introduceFuli;                               //平台介绍中的福利
    @SerializedName("rebateintro")
    private String rebateIntro;                                  // 返利的文案
    /**
     * Gson fills this from qrcode or, when that key is absent, from shareqrcode; if both keys are
     * present the value read last wins.
     */
    @SerializedName(value = "qrcode", alternate = {"shareqrcode"})
    private String qrCode;                                              //二维码地址
    /**
     * Same TagInfo type as tagList but filled from ratiotip, so the two lists are parceled and
     * rebuilt separately.
     */
    @SerializedName("ratiotip")
    private List<TagInfo> rebateTags;                   // 折扣标记
    @SerializedName("giftlist")
    private List<GiftInfo> giftInfos;                        // 礼包列表
    @SerializedName("weltag")
    private String welTag;                                      // 欢迎TAG
    /**
     * Parceled with writeStringArray and read with createStringArray, so a null array comes back
     * null and an empty one comes back empty.
     */
    @SerializedName("openinfo")
    private String[] openInfo;                                  //上线信息
    @SerializedName("language")
    private String language;                                    //语言
    @SerializedName("developer")
    private String developer;                                   //开发者
    @SerializedName("fanliusernum")
    private int rebateUserNum;                                 // 返利的用户数
    @SerializedName("totaluser")
    private int totalUserNum;                                   //全部用户数
    @SerializedName("starinfo")
    private ScoreInfo scoreInfo;                                //平台评分
    /**
     * Gson matches keys case sensitively, so a payload sending isvideo would not match this and it
     * stays false.
     */
    @SerializedName("isVideo")
    private boolean isVideo;                                    //是否是视频截图
    @SerializedName("video")
    private VideoInfo video;                                    //视频信息
    /**
     * Filled from imglist and rebuilt on parcel read through ImageInfo.CREATOR, so ImageInfo has
     * to stay Parcelable.
     */
    @SerializedName("imglist")
    private List<ImageInfo> screenshotInfos;                   //游戏截图信息
    @SerializedName("fanliinfo")
    private GameRebateInfo gameRebateInfo;                      //游戏返利相关信息
    @SerializedName("qq")
    private String qq;                                          //QQ
    @SerializedName("qqurl")
    private String qqChatUrl;                                   //QQ群链接
    @SerializedName("qqtip")
    private String qqTip;                                       //QQ信息
    /**
     * No SerializedName, so Gson can only fill it from a key spelled filePath; it is the last
     * value in the parcel.
     */
    private String filePath;                                    //文件路径

    /**
     * Gson sets fields directly after construction, so every field absent from the JSON keeps its
     * default of null, 0 or false.
     */
    public AppInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in one fixed order that the Parcel constructor reads back one to one;
        // inserting, removing or moving a write without the same change there shifts every later
        // value into the wrong field or type.
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.icon);
        // writeTypedList writes the count then each element, or -1 for a null list, so
        // createTypedArrayList on the read side returns null for null and an empty list for empty.
        dest.writeTypedList(this.tagList);
        dest.writeString(this.simpleDesc);
        dest.writeInt(this.classId);
        dest.writeInt(this.typeId);
        dest.writeInt(this.state);
        dest.writeInt(this.downloadNum);
        dest.writeLong(this.size);
        dest.writeInt(this.warmUpNum);
        dest.writeInt(this.warmUpTime);
        dest.writeString(this.versionName);
        dest.writeInt(this.versionCode);
        dest.writeLong(this.openTimeStamp);
        dest.writeString(this.openTime);
        dest.writeFloat(this.discount1);
        dest.writeFloat(this.discount2);
        dest.writeString(this.discount);
        dest.writeString(this.discountDesc);
        dest.writeString(this.fileHash);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.className);
        dest.writeString(this.secondClassName);
        // writeParcelable records the class name before the data, which is why the reader supplies
        // ServerInfo's class loader; a null server is written as a marker and read back as null.
        dest.writeParcelable(this.newServer, flags);
        dest.writeTypedList(this.gameActivityInfos);
        dest.writeString(this.summary);
        dest.writeInt(this.warmUpState);
        dest.writeString(this.packageName);
        dest.writeString(this.h5Url);
        dest.writeString(this.simpleCouponIntro);
        dest.writeInt(this.onlineUserNum);
        dest.writeInt(this.discountShow);
        dest.writeString(this.gameIntroduction);
        dest.writeInt(this.isDynamic);
        dest.writeInt(this.dynamicnum);
        dest.writeTypedList(this.serverList);
        dest.writeString(this.img340x160);
        dest.writeString(this.smallIcon);
        dest.writeString(this.introduceFuli);
        dest.writeString(this.rebateIntro);
        dest.writeString(this.qrCode);
        dest.writeTypedList(this.rebateTags);
        dest.writeTypedList(this.giftInfos);
        dest.writeString(this.welTag);
        dest.writeStringArray(this.openInfo);
        dest.writeString(this.language);
        dest.writeString(this.developer);
        dest.writeInt(this.rebateUserNum);
        dest.writeInt(this.totalUserNum);
        dest.writeParcelable(this.scoreInfo, flags);
        // Sent as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.video, flags);
        dest.writeTypedList(this.screenshotInfos);
        dest.writeParcelable(this.gameRebateInfo, flags);
        dest.writeString(this.qq);
        dest.writeString(this.qqChatUrl);
        dest.writeString(this.qqTip);
        dest.writeString(this.filePath);
    }

    /**
     * Must read in exactly the writeToParcel order; typed lists come back as ArrayList instances
     * built by each element type's CREATOR.
     */
    public AppInfo(Parcel in) {
        this.appId = in.readString();
        this.appName = in.readString();
        this.icon = in.readString();
        this.tagList = in.createTypedArrayList(TagInfo.CREATOR);
        this.simpleDesc = in.readString();
        this.classId = in.readInt();
        this.typeId = in.readInt();
        this.state = in.readInt();
        this.downloadNum = in.readInt();
        this.size = in.readLong();
        this.warmUpNum = in.readInt();
        this.warmUpTime = in.readInt();
        this.versionName = in.readString();
        this.versionCode = in.readInt();
        this.openTimeStamp = in.readLong();
        this.openTime = in.readString();
        this.discount1 = in.readFloat();
        this.discount2 = in.readFloat();
        this.discount = in.readString();
        this.discountDesc = in.readString();
        this.fileHash = in.readString();
        this.downloadUrl = in.readString();
        this.className = in.readString();
        this.secondClassName = in.readString();
        this.newServer = in.readParcelable(ServerInfo.class.getClassLoader());
        this.gameActivityInfos = in.createTypedArrayList(GameActivityInfo.CREATOR);
        this.summary = in.readString();
        this.warmUpState = in.readInt();
        this.packageName = in.readString();
        this.h5Url = in.readString();
        this.simpleCouponIntro = in.readString();
        this.onlineUserNum = in.readInt();
        this.discountShow = in.readInt();
        this.gameIntroduction = in.readString();
        this.isDynamic = in.readInt();
        this.dynamicnum = in.readInt();
        this.serverList = in.createTypedArrayList(ServerInfo.CREATOR);
        this.img340x160 = in.readString();
        this.smallIcon = in.readString();
        this.introduceFuli = in.readString();
        this.rebateIntro = in.readString();
        this.qrCode = in.readString();
        this.rebateTags = in.createTypedArrayList(TagInfo.CREATOR);
        this.giftInfos = in.createTypedArrayList(GiftInfo.CREATOR);
        this.welTag = in.readString();
        this.openInfo = in.createStringArray();
        this.language = in.readString();
        this.developer = in.readString();
        this.rebateUserNum = in.readInt();
        this.totalUserNum = in.readInt();
        this.scoreInfo = in.readParcelable(ScoreInfo.class.getClassLoader());
        this.isVideo = in.readByte() != 0;
        this.video = in.readParcelable(VideoInfo.class.getClassLoader());
        this.screenshotInfos = in.createTypedArrayList(ImageInfo.CREATOR);
        this.gameRebateInfo = in.readParcelable(GameRebateInfo.class.getClassLoader());
        this.qq = in.readString();
        this.qqChatUrl = in.readString();
        this.qqTip = in.readString();
        this.filePath = in.readString();
    }

    /**
     * Android looks up this static field by name when unparceling AppInfo; newArray only allocates
     * an array of the requested length filled with nulls.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
