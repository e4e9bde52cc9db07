/*
 * Extends GiftInfo with a string gift id parsed from the JSON key id.
 */
package com.ixtero.sdk.common.entity;

import com.google.gson.annotations.SerializedName;

public class BoxGiftInfo extends GiftInfo {

    @SerializedName("id")
    private String id;                      //礼包id

}
