/*
 * Holds one voucher as offered for claiming, filled by Gson from JSON with @SerializedName binding
 * snake_case keys to fields. It shares most keys with MyVoucherItem and adds counter and flag
 * fields of its own. Times stay raw strings, and counts and amounts are ints.
 */
package com.vellalio.sdk.bean.voucher;

import com.google.gson.annotations.SerializedName;

public class VoucherItem {
    public int id;
    public String name;
    public String content;
    public int money;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    public int day;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("grant_num")
    public int grantNum;
    @SerializedName("use_num")
    public int useNum;
    @SerializedName("receive_num")
    public int receiveNum;
    @SerializedName("min_money")
    public int minMoney;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("update_time")
    public String updateTime;
    public String code;
    @SerializedName("member_id")
    public int memberId;
    @SerializedName("is_show")
    public int isShow;
    /**
     * Bound from is_examine; MyVoucherItem maps its isExamine from examine instead.
     */
    @SerializedName("is_examine")
    public int isExamine;
    @SerializedName("create_time")
    public String createTime;
    /**
     * Unannotated, so the JSON key must match receive under the Gson naming policy in use.
     */
    public int receive;
    public int state;
    public int percentage;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
}
