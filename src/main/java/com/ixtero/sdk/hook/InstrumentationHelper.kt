package com.ixtero.sdk.hook

import android.app.Activity
import android.app.Instrumentation
import android.util.Log
import com.cydator.app.sdk.GMTBOX
import com.cydator.permission.PermissionHelper
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import java.lang.reflect.Field
import java.lang.reflect.Method

class InstrumentationHelper : Instrumentation() {
    // 等待执行的操作
    var pendingAction: (() -> Unit)? = null

    // 本次是否跳过进入画中画
    var suppressed = false

    // 等待目标界面
    var pendingActivity = ""

    // 最近一次暂停的界面
    var currentActivityName: String = ""

    // 按需进入画中画或执行等待的操作, 然后重置状态
    fun onUserLeave(activity: Activity) {
        if (gmPipActive && !suppressed && PermissionHelper.hasPermission(activity)) {
            // Reflection failures are only logged, and the pending-action step still runs.
            try {
                val gmBoxClazz = GMTBOX::class.java
                val gmPipMethod: Method = gmBoxClazz.getMethod("enterGmPip", Activity::class.java)
                gmPipMethod.invoke(null, activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The pending action runs only when a target is set and PiP is not active.
        if (pendingActivity.isNotEmpty() && !gmPipActive) {
            pendingAction?.invoke()
        }
        // Reset on every user leave, so suppression lasts for one leave only; the target is cleared at the next pause.
        suppressed = false
    }

    // 小窗显示时本次离开不进入画中画
    fun setFloatMode(floatMode: Boolean) {
        suppressed = floatMode
    }

    fun setActivityName(activityName: String) {
        pendingActivity = activityName
    }

    fun setCallback(callback: () -> Unit) {
        pendingAction = callback
    }

    fun currentState(): String = "pending=$pendingActivity suppressed=$suppressed pip=$gmPipActive"

    override fun callActivityOnUserLeaving(activity: Activity) {
        onUserLeave(activity)
        super.callActivityOnUserLeaving(activity)
    }

    // 目标界面或画中画时抑制Pause事件
    override fun callActivityOnPause(activity: Activity) {
        // run真是的pause, 过滤content界面
        currentActivityName = activity.localClassName
        val target = pendingActivity
        pendingActivity = ""
        for (skipPattern in skipActivities) {
            if (skipPattern == currentActivityName) {
                // Cleared so the following stop is not intercepted.
                currentActivityName = ""
                super.callActivityOnPause(activity)
                return
            }
        }
        if (currentActivityName == target || gmPipActive) {
            try {
                // 修改mCalled
                val mCalledField: Field = Activity::class.java.getDeclaredField("mCalled")
                mCalledField.isAccessible = true
                mCalledField.set(activity, true)
            } catch (e: Exception) {
                Log.d("hooklog", ">>>>>>>>>>>>>>>> hook callActivityOnPause error " + e.message)
                currentActivityName = ""
                super.callActivityOnPause(activity)
            }
        } else {
            // Cleared so the following stop is not intercepted.
            currentActivityName = ""
            super.callActivityOnPause(activity)
        }
    }

    // 仅当被拦截Pause的界面仍在顶部时拦截Stop事件
    override fun callActivityOnStop(activity: Activity) {
        val pastActivity = currentActivityName
        val top = GmLifecycleUtils.getTopActivity()
        val topName = top?.localClassName ?: "xx"
        // Stop is swallowed only for the activity whose pause was just swallowed, and only while
        // it is still on top; a null top becomes "xx", so stop runs normally.
        if (pastActivity != topName || currentActivityName != activity.localClassName) {
            super.callActivityOnStop(activity)
        } else {
            try {
                // 修改mCalled
                var mCalledField: Field = Activity::class.java.getDeclaredField("mCalled")
                mCalledField.isAccessible = true
                mCalledField.set(activity, true)

                // 手动触发 SDK 生命周期
                GmLifecycleUtils.callOnActivityStopped(activity)
            } catch (e: Exception) {
                Log.d("hooklog", ">>>>>>>>>>>>>>>> hook callActivityOnStop error " + e.message)
            }
        }
    }

    companion object {
        private val instance: Lazy<InstrumentationHelper> = lazy { InstrumentationHelper() }
        fun getInstance(): InstrumentationHelper {
            return instance.value
        }

        private fun activityThread(): Pair<Any, Field> {
            val threadClass = Class.forName("android.app.ActivityThread")
            val field = threadClass.getDeclaredField("mInstrumentation")
            field.isAccessible = true
            return threadClass.getMethod("currentActivityThread").invoke(null) to field
        }

        @JvmStatic
        fun isInitSuccess(): Boolean = try {
            activityThread().let { (thread, field) -> field.get(thread) === getInstance() }
        } catch (e: Exception) {
            false
        }

        // 替换 ActivityThread 的 Instrumentation, 原有状态复制过来
        @JvmStatic
        fun install() {
            try {
                val (thread, field) = activityThread()
                val base = field.get(thread) as Instrumentation
                if (base === getInstance()) return
                for (f in Instrumentation::class.java.declaredFields) {
                    if (!java.lang.reflect.Modifier.isStatic(f.modifiers)) {
                        f.isAccessible = true
                        f.set(getInstance(), f.get(base))
                    }
                }
                field.set(thread, getInstance())
            } catch (e: Exception) {
                Log.d("hooklog", ">>>>>>>>>>>>>>>> install instrumentation error " + e.message)
            }
        }

        @JvmField
        var gmPipActive = false

        // 是否启用
        @JvmField
        var enabled = true

        // 允许跳过hook的 activity
        @JvmField
        var skipActivities = ArrayList<String>()
    }
}
