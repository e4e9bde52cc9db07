package com.cydator.floatwindow

import android.app.Activity
import android.view.View
import com.ixtero.sdk.hook.InstrumentationHelper

// 将Activity移到后台或执行等待的动作，然后重新显示悬浮窗容器。
class LayoutChangeCallback(
    @JvmField val owner: GameFloatController,
    @JvmField val activity: Activity
) : () -> Unit {
    override fun invoke() {
        // Set first, so stopCallback already points at ExitAction before the task is moved back or
        // the pending action runs.
        owner.stopCallback = ExitAction
        if (!InstrumentationHelper.gmPipActive) {
            // 如果不开启画中画模式，则直接将Activity移到后台。
            activity.moveTaskToBack(true)
        } else {
            // 执行等待的动作。
            val helper = InstrumentationHelper.getInstance()
            helper.pendingAction?.invoke()
        }
        // Runs in both branches, so the container reappears either way.
        owner.floatWindow.containerFl.visibility = View.VISIBLE
    }
}
