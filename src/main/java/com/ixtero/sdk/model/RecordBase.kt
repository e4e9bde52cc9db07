/*
 * An open base class with the identity, verification and publish-state fields that records share,
 * each mapped to a Gson name. reset() clears only the publish-related state.
 */
package com.ixtero.sdk.model

import com.google.gson.annotations.SerializedName

open class RecordBase {

    /**
     * The JSON key differs from the property name; serialized data uses the annotated key
     * "isPathRecord".
     */
    @SerializedName("isPathRecord")

    var pathRecord: Boolean = false

    @SerializedName("idTime")
    var idTime: Long = 0//生成时间戳

    @SerializedName("isVerify")
    var verified: Boolean = false//是否通过校验，默认false

    @SerializedName("isFromRemote")
    var fromRemote: Boolean = false//是否是远程数据，默认false

    @SerializedName("isModify")
    var modified = false//记录是否被修改过

    @SerializedName("isShowedPublishAnimation")
    var showedPublishAnimation: Boolean = false//是否展示过发布动画

    @SerializedName("name")
    var name: String = ""

    @SerializedName("id")
    var recordId: String = ""

    @SerializedName("reason")
    var reason: String = ""

    @SerializedName("publishId")
    var publishId: String = ""

    /**
     * -1 is both the initial value and the value reset() restores.
     */
    @SerializedName("verifyStatus")
    var verifyStatus: Int = -1

    /**
     * Leaves name, recordId, idTime, verified, reason, fromRemote and pathRecord untouched.
     */
    fun reset() {
        publishId = ""
        verifyStatus = -1
        modified = false
        showedPublishAnimation = false
    }
}
