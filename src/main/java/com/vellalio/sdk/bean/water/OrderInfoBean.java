/*
 * Holds one payment order's details for Gson: @SerializedName binds keys such as orderid and
 * logo_img, amount and times stay text, and status and gameId are ints.
 */
package com.vellalio.sdk.bean.water;

import com.google.gson.annotations.SerializedName;

public class OrderInfoBean {
    public String amount;
    public String statusStr;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("cpStatusStr")
    public String cpStatusStr;
    @SerializedName("paytype")
    public String payType;
    public String payTypeStr;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("logo_img")
    public String logo;
    @SerializedName("orderid")
    public String orderId;
    public int status;
    @SerializedName("gameid")
    public int gameId;
}
