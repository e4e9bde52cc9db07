/*
 * Holds one image record parsed from JSON with Gson. It covers the original and thumbnail URLs,
 * the pixel size, an optional GIF variant with its own size and byte count, media fields kept as
 * strings, and data about the source image. Gson fills the fields by the keys in their
 * annotations. writeToParcel and the Parcel constructor copy every field to and from a Parcel in
 * one fixed order, so the object can pass between Android components. CREATOR is the entry point
 * the platform uses to rebuild it.
 */
package com.ixtero.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageInfo implements Parcelable
{
    /**
     * type has no annotation, so Gson matches it by the JSON key type, and the same holds for
     * description and the four source fields. bigImageUrl accepts the keys imgurl, b or url when
     * parsing, but Gson writes it back under imgurl only.
     */
    private String type;
    /**
     * 原始图
     */
    @SerializedName(value = "imgurl", alternate = { "b", "url" })
    private String bigImageUrl;
    /**
     * 缩略图
     */
    @SerializedName("imgurlthumb")
    private String thumbImageUrl;
    /**
     * 高
     */
    @SerializedName("h")
    private int height;
    /**
     * 宽
     */
    @SerializedName("w")
    private int width;
    /**
     * 描述
     */
    private String description;
    /**
     * gif图
     */
    @SerializedName("gifurl")
    private String gifUrl;
    /**
     * gif图片的宽
     */
    @SerializedName("gifw")
    private int gifW;
    /**
     * gif图片的高
     */
    @SerializedName("gifh")
    private int gifH;
    /**
     * gif图片大小
     */
    @SerializedName("gifsize")
    private int gifSize;
    /**
     * 图片资源跳转地址
     */
    @SerializedName("media_source")
    private String mediaSource;
    /**
     * 媒体资源高
     */
    @SerializedName("media_height")
    private String mediaHeight;
    /**
     * 媒体资源宽
     */
    @SerializedName("media_width")
    private String mediaWidth;
    /**
     * 缩略图高
     */
    @SerializedName("media_thumb_h")
    private String mediaThumbH;
    /**
     * 缩略图宽
     */
    @SerializedName("media_thumb_l")
    private String mediaThumbL;
    /**
     * 图片大小
     */
    private int sourceSize;
    /**
     * 图片源
     */
    private String source;
    /**
     * 图片宽
     */
    private int sourceW;
    /**
     * 图片高
     */
    private int sourceH;

    /**
     * Leaves all strings null and all ints 0, and Gson can use it before filling the fields.
     */
    public ImageInfo()
    {
    }

    @Override
    public String toString()
    {
        // Lists all nineteen fields for logging; string fields are wrapped in single quotes, so a
        // null prints as 'null'.
        return "ImageInfo{" + "type='" + type + '\'' + ", bigImageUrl='" + bigImageUrl + '\'' + ", thumbImageUrl='" + thumbImageUrl + '\'' + ", height=" + height + ", width=" + width + ", description='" + description + '\'' + ", gifUrl='" + gifUrl + '\'' + ", gifW=" + gifW + ", gifH=" + gifH + ", gifSize=" + gifSize + ", mediaSource='" + mediaSource + '\'' + ", mediaHeight='" + mediaHeight + '\'' + ", mediaWidth='" + mediaWidth + '\'' +
                ", mediaThumbH='" + mediaThumbH + '\'' + ", mediaThumbL='" + mediaThumbL + '\'' + ", sourceSize=" + sourceSize + ", source='" + source + '\'' + ", sourceW=" + sourceW + ", sourceH=" + sourceH + '}';
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The write order here is the read order in the Parcel constructor. A Parcel holds no
        // field names, so a field moved on only one side would shift and misread every value after
        // it.
        parcel.writeString(type);
        parcel.writeString(bigImageUrl);
        parcel.writeString(thumbImageUrl);
        parcel.writeInt(height);
        parcel.writeInt(width);
        parcel.writeString(description);
        parcel.writeString(gifUrl);
        parcel.writeInt(gifW);
        parcel.writeInt(gifH);
        parcel.writeInt(gifSize);
        parcel.writeString(mediaSource);
        parcel.writeString(mediaHeight);
        parcel.writeString(mediaWidth);
        parcel.writeString(mediaThumbH);
        parcel.writeString(mediaThumbL);
        parcel.writeInt(sourceSize);
        parcel.writeString(source);
        parcel.writeInt(sourceW);
        parcel.writeInt(sourceH);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild ImageInfo objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>()
    {

        @Override
        public ImageInfo createFromParcel(Parcel parcel)
        {
            return new ImageInfo(parcel);
        }

        @Override
        public ImageInfo[] newArray(int i)
        {
            // Returns an array of nulls of the requested length for the platform to fill.
            return new ImageInfo[i];
        }
    };

    /**
     * Reads values back in exactly the order writeToParcel wrote them; a null string written
     * earlier comes back as null.
     */
    public ImageInfo(Parcel in)
    {
        type = in.readString();
        bigImageUrl = in.readString();
        thumbImageUrl = in.readString();
        height = in.readInt();
        width = in.readInt();
        description = in.readString();
        gifUrl = in.readString();
        gifW = in.readInt();
        gifH = in.readInt();
        gifSize = in.readInt();
        mediaSource = in.readString();
        mediaHeight = in.readString();
        mediaWidth = in.readString();
        mediaThumbH = in.readString();
        mediaThumbL = in.readString();
        sourceSize = in.readInt();
        source = in.readString();
        sourceW = in.readInt();
        sourceH = in.readInt();
    }
}
