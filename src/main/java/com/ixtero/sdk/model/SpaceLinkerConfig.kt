/*
 * Holds the settings of a rule set: a rule count, display tags, the RecordBean rules themselves
 * and several flags.
 */
package com.ixtero.sdk.model

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.ixtero.sdk.util.DebugLog

/**
 * canEdit and systemScale are plain constructor parameters, not properties, so they are not
 * stored. The default for priority is evaluated at each construction that omits it, reading
 * GmLifecycleUtils.application.
 */
class SpaceLinkerConfig(
    /**
     * 有几条规则
     */
    var ruleNumber: Int = 0,
    /**
     * 用于显示标记
     */
    val tagList: ArrayList<String> = ArrayList(),
    /**
     * 规则的具体内容
     */
    var recordBeanList: ArrayList<RecordBean> = ArrayList(),

    var enabled: Boolean = false,

    /**
     * 是否循环执行
     * 默认从参数中获取,获取不到就是true
     */
    var looping: Boolean = true,

    canEdit: Boolean = false,

    var paused: Boolean = false,

    var savedName: String = "",

    var savedId: String = "",

    var verbose: Boolean = false,

    var priority: Int = DebugLog.dp2px(2f, GmLifecycleUtils.application),

    systemScale: Float = 1f
) {

    /**
     * ruleNumber is not tied to recordBeanList's size; callers must keep them in step, and it can
     * go below zero.
     */
    fun decrementRuleNumber() {
        ruleNumber--
    }

    fun incrementRuleNumber() {
        ruleNumber++
    }

    override fun toString(): String {
        return "GmSpaceLinkerConfig(ruleNumber=$ruleNumber, tagList=$tagList, recordBeanList=$recordBeanList)"
    }

}
