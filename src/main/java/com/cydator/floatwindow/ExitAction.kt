package com.cydator.floatwindow

import com.ixtero.sdk.hook.InstrumentationHelper

// 未启用时执行等待中的动作。
object ExitAction : () -> Unit {
    override fun invoke() {
        if (!InstrumentationHelper.enabled) {
            // 执行等待的动作。
            val helper = InstrumentationHelper.getInstance()
            // Runs only while the helper is disabled; a null pending action is skipped.
            helper.pendingAction?.invoke()
        }
    }
}
