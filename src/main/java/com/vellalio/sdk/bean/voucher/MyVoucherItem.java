/*
 * Holds one voucher the member already owns, filled by Gson from JSON: each @SerializedName binds
 * a snake_case key to its field, and unannotated fields bind under whatever naming policy the Gson
 * instance uses. Times stay raw strings and amounts are ints.
 */
package com.vellalio.sdk.bean.voucher;

import com.google.gson.annotations.SerializedName;

public class MyVoucherItem {
    public int id;
    public String name;
    public String content;
    public int money;
    @SerializedName("member_id")
    public int memberId;
    public int state;
    public String remarks;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("coupon_id")
    public int coupon_id;
    @SerializedName("use_time")
    public String useTime;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("min_money")
    public int minMoney;
    @SerializedName("update_time")
    public String updateTime;
    public String code;
    @SerializedName("is_use")
    public String isUse;
    /**
     * Read from the key examine, whereas VoucherItem reads the same field from is_examine.
     */
    @SerializedName("examine")
    public int isExamine;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
    @SerializedName("coupon_state")
    public int couponState;
}
