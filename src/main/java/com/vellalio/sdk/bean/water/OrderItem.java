/*
 * Holds one order for Gson; its keys match OrderInfoBean's except that it has no cpStatusStr, and
 * logo likewise comes from logo_img.
 */
package com.vellalio.sdk.bean.water;

import com.google.gson.annotations.SerializedName;

public class OrderItem {
    public String amount;
    public String statusStr;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("paytype")
    public String payType;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("payTypeStr")
    public String payTypeStr;
    @SerializedName("logo_img")
    public String logo;
    @SerializedName("orderid")
    public String orderId;
    public int status;
    @SerializedName("gameid")
    public int gameId;

}
