package com.cydator.dialog

import android.app.AlertDialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ListView
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener
import com.ixtero.sdk.autoclick.ClickRecordStore
import com.ixtero.sdk.callback3.Callback
import com.ixtero.sdk.floatbar.FloatBarManager
import com.ixtero.sdk.hook.InstrumentationHelper
import com.ixtero.sdk.model.GmNormalRecordList
import com.ixtero.sdk.model.PathRecordList
import com.ixtero.sdk.model.RecordBase
import com.ixtero.sdk.record.RecordManager
import com.ixtero.sdk.util.DebugLog

/** A toolbox panel inflated by layout name. */
abstract class ToolPanel(private val layoutName: String) : DialogFragment() {
    abstract fun bind(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return DebugLog.inflate(layoutName, container, false).also { bind(it) }
    }
}

/** The game small window: opens it now, or switches on opening it whenever the player leaves the game. */
class PipDialog : ToolPanel("gamehelper_pip_dialog") {
    companion object {
        var listener: GmtBoxViewListener? = null
    }

    override fun bind(view: View) {
        val auto = DebugLog.findView("gamehelper_pip_auto", view) as CompoundButton
        auto.isChecked = InstrumentationHelper.gmPipActive
        auto.setOnCheckedChangeListener { _, checked -> InstrumentationHelper.gmPipActive = checked }
        DebugLog.setOnClick(DebugLog.findView("gamehelper_pip_open", view)) {
            dismissAllowingStateLoss()
            RecordManager.initPipConfig(activity)
        }
    }
}

/** The screen recordings: the recording bar, and per recording rename or save to the gallery. */
class ScreenRecordPanel : ToolPanel("gamehelper_screen_record_panel") {
    override fun bind(view: View) {
        DebugLog.setOnClick(DebugLog.findView("gamehelper_screen_record_bar", view)) {
            dismissAllowingStateLoss()
            RecordManager.showRecordFloatWindow(activity)
        }
        val list = DebugLog.findView("gamehelper_screen_record_list", view) as ListView
        val recordings = RecordManager.listRecordings()
        list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, recordings.map { it.fileName })
        list.setOnItemClickListener { _, _, position, _ ->
            val item = recordings[position]
            AlertDialog.Builder(activity).setTitle(item.fileName).setItems(arrayOf("重命名", "保存到相册")) { _, which ->
                if (which == 0) {
                    FileNameDialog.fileName = item.fileName.substringBeforeLast('.')
                    FileNameDialog.callback = { name ->
                        RecordManager.renameRecording(item, name)
                        bind(view)
                    }
                    FileNameDialog().setGravity(android.view.Gravity.CENTER).showDialog(fragmentManager)
                } else {
                    RecordManager.saveVideoToGallery(item.filePath, object : Callback {
                        override fun onSuccess() {
                            item.saved = true
                            DebugLog.showToast("已保存到相册")
                        }

                        override fun onFailure(err: String) {
                            view.post { DebugLog.showToast(err) }
                        }
                    })
                }
            }.show()
        }
    }
}

/** The auto-click schemes and path records: new ones, run one (tap), rename one (long press). */
class SimulateClickPanel : ToolPanel("gamehelper_simulate_click_panel") {
    companion object {
        var listener: GmtBoxViewListener? = null
    }

    var enableFlag: Boolean = true
    var listener: GmtBoxViewListener? = null

    override fun bind(view: View) {
        DebugLog.findView("gamehelper_simulate_click_new_click", view).isEnabled = enableFlag
        DebugLog.findView("gamehelper_simulate_click_new_path", view).isEnabled = enableFlag
        DebugLog.setOnClick(DebugLog.findView("gamehelper_simulate_click_new_click", view)) {
            open(GmNormalRecordList().apply { records = ArrayList() })
        }
        DebugLog.setOnClick(DebugLog.findView("gamehelper_simulate_click_new_path", view)) { open(PathRecordList()) }
        DebugLog.setOnClick(DebugLog.findView("gamehelper_simulate_click_plans", view)) {
            dismissAllowingStateLoss()
            FloatBarManager.showRemotePlans(activity, FloatBarManager.selectedPlanTab)
        }
        DebugLog.setOnClick(DebugLog.findView("gamehelper_simulate_click_guide", view)) {
            WebGuideDialog().show(fragmentManager, "gm_click_guide")
        }
        val list = DebugLog.findView("gamehelper_simulate_click_list", view) as ListView
        val records = ClickRecordStore.getAllRecords()
        list.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, records.map {
            (if (it is PathRecordList) "路径 · " else "连点 · ") + it.name
        })
        list.setOnItemClickListener { _, _, position, _ -> open(records[position]) }
        list.setOnItemLongClickListener { _, _, position, _ ->
            val item = records[position]
            ClickSchemeDialog.show(fragmentManager, item.name) { name ->
                if (item is PathRecordList) ClickRecordStore.renamePathRecord(item.recordId, name)
                else ClickRecordStore.renameRecord(item.recordId, name)
                bind(view)
            }
            true
        }
    }

    private fun open(item: RecordBase) {
        val activity = activity
        dismissAllowingStateLoss()
        RecordManager.showFloatBarForItem(activity, item)
    }
}
