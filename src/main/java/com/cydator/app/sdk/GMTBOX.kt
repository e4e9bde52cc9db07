package com.cydator.app.sdk

import android.app.Activity
import android.app.AlertDialog
import com.cydator.config.ConfigHolder
import com.cydator.config.SdkConfig
import com.cydator.dialog.WebGuideDialog
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.google.gson.Gson
import com.ixtero.sdk.floatbar.FloatBarManager
import com.ixtero.sdk.hook.InstrumentationHelper
import com.ixtero.sdk.record.RecordManager
import com.ixtero.sdk.util.DebugLog

/**
 * The toolbox facade, reached by reflection (GmtBoxHelper, InstrumentationHelper). init sets up what the toolbox
 * reads before use; openBox lists its tools.
 */
object GMTBOX : GmtBoxViewListener {
    @JvmStatic
    fun init(activity: Activity) {
        GmLifecycleUtils.init(activity)
        // The lifecycle helper and the config are set before the float bar is enabled and the hook
        // is installed, so the tools find them in place.
        ConfigHolder.config = Gson().fromJson(DebugLog.string("toolbox_config"), SdkConfig::class.java)
        FloatBarManager.enabled = true
        InstrumentationHelper.install()
    }

    @JvmStatic
    fun openBox(activity: Activity) {
        // The array position is the index the when below switches on; the array and the branches
        // must change together.
        val tools = arrayOf("游戏小窗", "连点器", "录屏", "方案广场", "连点教程")
        AlertDialog.Builder(activity).setTitle("游戏工具箱").setItems(tools) { _, which ->
            val shown = when (which) {
                0 -> FloatBarManager.showPip(activity, this)
                1 -> FloatBarManager.showSimulateClick(activity, true, this)
                2 -> FloatBarManager.showScreenRecord(activity, this)
                // Whatever this call returns decides whether the not-enabled toast shows.
                3 -> FloatBarManager.showRemotePlans(activity, FloatBarManager.selectedPlanTab)
                else -> WebGuideDialog().show(activity.fragmentManager, "gm_click_guide").let { true }
            }
            // The toast shows only when a show call returns false. The guide branch always counts
            // as shown.
            if (!shown) {
                DebugLog.toast("该功能暂未开启", activity)
            }
        }.show()
    }

    /** The user left the game while the small window is switched on: the game goes on in it. */
    @JvmStatic
    fun enterGmPip(activity: Activity) {
        RecordManager.initPipConfig(activity)
    }
}
