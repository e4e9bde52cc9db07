/*
 * Edits the name, loop, gap and run-schedule settings of the click record in
 * SettingsHolder.record, writing each change into that record as the user types or taps. The
 * record is persisted through ClickRecordStore only when Save passes validation. A copy of
 * SettingsHolder.currentRecord() is taken at construction and put back into SettingsHolder.record
 * on any dismissal without a save, so unsaved edits are discarded. The companion functions handle
 * tab clicks and input clamping against the dialog's fields, and loopMode and runMode double as
 * indexes into loopTabs and runModeTabs. Callers must assign saveCallback before Save is tapped.
 */
package com.cydator.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.cydator.base.BaseDialog
import com.cydator.floatwindow.SettingsHolder
import com.cydator.device.DeviceInfo
import com.ixtero.sdk.autoclick.ClickRecordStore
import com.ixtero.sdk.model.PathRecordList
import com.ixtero.sdk.util.DebugLog

class SimulateClickSettingDialog : BaseDialog() {

    companion object {
        /**
         * Invoked after a successful validation and before the record is stored; because it is
         * lateinit, tapping Save before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var saveCallback: () -> Unit

        /**
         * Asks for the soft keyboard with SHOW_IMPLICIT; if the dialog has no activity or the
         * service is not an InputMethodManager, the null checks turn this into a no-op.
         */
        fun showKeyboard(dialog: SimulateClickSettingDialog, editText: EditText) {
            val activity = dialog.activity
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        // In landscape, a short root layout is stretched to the screen height minus 30dp.
        fun adjustLayoutHeight(dialog: SimulateClickSettingDialog, layout: FrameLayout) {
            val activity = dialog.activity
            val config = activity.resources.configuration
            // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE; any other orientation
            // leaves the layout untouched.
            if (config.orientation == 2) {
                val screenHeight = DeviceInfo.getScreenHeight(activity)
                // layout.height only reflects the real size after the view has been laid out,
                // which is why setupViews runs this through rootLayout.post; layouts taller than
                // 290dp keep their own height.
                val height = layout.height
                val threshold = DebugLog.dp2px(290f, activity)
                if (height <= threshold) {
                    val lp = layout.layoutParams as FrameLayout.LayoutParams
                    lp.height = screenHeight - DebugLog.dp2px(30f, activity)
                    layout.layoutParams = lp
                }
            }
        }

        // Drops a leading zero and caps the entered number at maxValue.
        fun clampInput(dialog: SimulateClickSettingDialog, input: String, editText: EditText, maxValue: Int) {
            // Empty text is left alone so the field can be cleared. Corrections go through
            // setText, which re-enters this watcher with the new text until it settles: "05"
            // becomes "5" and stops, "1200" with maxValue 999 becomes "999", and a lone "0" is
            // stripped to an empty field.
            if (input.isNotEmpty()) {
                val newText = if (input.startsWith("0")) {
                    input.subSequence(1, input.length).toString()
                } else {
                    val value = input.toInt()
                    // A value already in range returns without touching the text, which also ends
                    // the re-entrant loop.
                    if (value <= maxValue) return
                    maxValue.toString()
                }
                editText.setText(newText)
                // Keeps the cursor at the end of the rewritten text so further typing appends.
                editText.setSelection(editText.text.length)
            }
        }

        /**
         * Index 1 of loopTabs is the specify-count tab, matching the order in which setupViews
         * adds the tabs. Restyling happens only on an actual change, but every click writes the
         * loop type and shows the count field.
         */
        fun onLoopSpecifyClick(dialog: SimulateClickSettingDialog, loopCountLayout: View, view: View) {
            if (dialog.loopMode != 1) {
                dialog.unhighlightTab(dialog.loopTabs, dialog.loopMode)
                dialog.loopMode = 1
                dialog.highlightTab(dialog.loopTabs, dialog.loopMode)
            }
            SettingsHolder.record?.setLoopType(dialog.loopMode)
            DebugLog.showView(loopCountLayout)
        }

        /**
         * Run mode 0 starts immediately, so the time picker is hidden; the stored clock and
         * countdown values stay in the record until Save resets them.
         */
        fun onRunModeNowClick(dialog: SimulateClickSettingDialog, timePickerLayout: View, view: View) {
            if (dialog.runMode != 0) {
                dialog.unhighlightTab(dialog.runModeTabs, dialog.runMode)
                dialog.runMode = 0
                dialog.highlightTab(dialog.runModeTabs, dialog.runMode)
            }
            SettingsHolder.record?.setRunType(dialog.runMode)
            DebugLog.hideView(timePickerLayout)
        }

        /**
         * Run mode 1 edits a time of day. runMode is switched before the fields are refilled, so
         * the setText calls fire the hour, minute and second watchers in mode 1. Those watchers
         * write the values back to the clock fields rather than the countdown ones, and the hour
         * cap becomes 23.
         */
        fun onRunModeTimeClick(dialog: SimulateClickSettingDialog, timePickerLayout: View, view: View) {
            if (dialog.runMode != 1) {
                dialog.unhighlightTab(dialog.runModeTabs, dialog.runMode)
                dialog.runMode = 1
                dialog.highlightTab(dialog.runModeTabs, dialog.runMode)
            }
            DebugLog.showView(timePickerLayout)
            SettingsHolder.record?.let {
                it.setRunType(dialog.runMode)
                dialog.hourEdit.setText(it.getHour())
                dialog.hourEdit.setSelection(dialog.hourEdit.text.length)
                dialog.minuteEdit.setText(it.getMinute())
                dialog.minuteEdit.setSelection(dialog.minuteEdit.text.length)
                dialog.secondEdit.setText(it.getSecond())
                dialog.secondEdit.setSelection(dialog.secondEdit.text.length)
            }
        }

        /**
         * Same as the time-of-day handler but for mode 2: it loads the countdown fields, and the
         * hour may go up to 99.
         */
        fun onRunModeCountdownClick(dialog: SimulateClickSettingDialog, timePickerLayout: View, view: View) {
            if (dialog.runMode != 2) {
                dialog.unhighlightTab(dialog.runModeTabs, dialog.runMode)
                dialog.runMode = 2
                dialog.highlightTab(dialog.runModeTabs, dialog.runMode)
            }
            DebugLog.showView(timePickerLayout)
            SettingsHolder.record?.let {
                it.setRunType(dialog.runMode)
                dialog.hourEdit.setText(it.getCountDownHour())
                dialog.hourEdit.setSelection(dialog.hourEdit.text.length)
                dialog.minuteEdit.setText(it.getCountDownMinute())
                dialog.minuteEdit.setSelection(dialog.minuteEdit.text.length)
                dialog.secondEdit.setText(it.getCountDownSecond())
                dialog.secondEdit.setSelection(dialog.secondEdit.text.length)
            }
        }

        /**
         * Mode 0 loops without a limit, so the count field is hidden while its value stays in the
         * record.
         */
        fun onLoopInfiniteClick(dialog: SimulateClickSettingDialog, loopCountLayout: View, view: View) {
            if (dialog.loopMode != 0) {
                dialog.unhighlightTab(dialog.loopTabs, dialog.loopMode)
                dialog.loopMode = 0
                dialog.highlightTab(dialog.loopTabs, dialog.loopMode)
            }
            SettingsHolder.record?.setLoopType(dialog.loopMode)
            DebugLog.hideView(loopCountLayout)
        }
    }

    /**
     * Set only by a successful Save, before dismissing, so onDismiss keeps the edited record
     * instead of restoring originalConfig.
     */
    var saved = false
    /**
     * Assigned near the end of setupViews; the run-mode handlers and the hour and minute
     * auto-advance read them.
     */
    lateinit var hourEdit: EditText
    lateinit var minuteEdit: EditText
    lateinit var secondEdit: EditText
    /**
     * Copy taken when the dialog is constructed, restored by onDismiss if the user leaves without
     * saving; null when there is no current record.
     */
    val originalConfig: PathRecordList? = SettingsHolder.currentRecord()?.copy()
    /**
     * Filled by setupViews so that each position equals its mode value: loop 0 infinite and 1
     * specify; run 0 now, 1 time and 2 countdown.
     */
    val loopTabs = mutableListOf<TextView>()
    val runModeTabs = mutableListOf<TextView>()
    /**
     * Current selections, defaulting to 0 without a record; they are the indexes passed to
     * highlightTab and unhighlightTab.
     */
    var loopMode = SettingsHolder.currentRecord()?.loopType ?: 0
    var runMode = SettingsHolder.currentRecord()?.runType ?: 0

    override fun getLayoutName(): String = "gamehelper_simulate_click_record_setting"

    /**
     * Selected style is a teal background with white text. Indexes at or beyond the list size,
     * including any call before setupViews fills the list, are ignored.
     */
    fun highlightTab(tabs: List<TextView>, index: Int) {
        if (tabs.isNotEmpty() && index < tabs.size) {
            val tab = tabs[index]
            tab.setBackgroundColor(Color.parseColor("#00BCC6"))
            tab.setTextColor(Color.WHITE)
        }
    }

    /**
     * Inverse of highlightTab; it restores the unselected style on the previously chosen tab.
     */
    fun unhighlightTab(tabs: List<TextView>, index: Int) {
        if (tabs.isNotEmpty() && index < tabs.size) {
            val tab = tabs[index]
            tab.setBackgroundColor(Color.WHITE)
            tab.setTextColor(Color.parseColor("#00BCC6"))
        }
    }

    override fun setupViews() {
        val rootLayout = DebugLog.findView("gamehelper_simulate_click_setting_root", view) as FrameLayout
        // Posted so the height adjustment sees the laid-out root height.
        rootLayout.post { adjustLayoutHeight(this, rootLayout) }

        val nameCount = DebugLog.findView("gamehelper_simulate_click_setting_name_count", view) as TextView
        val nameEdit = DebugLog.findView("gamehelper_simulate_click_setting_edit_name", view) as EditText
        // The counter watcher is attached before the initial setText, so setting the name also
        // fills the counter and writes the name into the record.
        nameEdit.addTextChangedListener(CounterTextWatcher(nameCount))
        // The elvis operator binds looser than +, so the fallback is the stored record count plus
        // one as text: with 4 saved records, a record without a name shows 5.
        val name = SettingsHolder.record?.name ?: "" + (ClickRecordStore.getAllRecords().size + 1)
        nameEdit.setText(name)
        nameEdit.requestFocus()
        // Focus is requested first so the delayed showSoftInput targets a focused field.
        nameEdit.postDelayed({ showKeyboard(this, nameEdit) }, 100L)

        val timePickerLayout = DebugLog.findView("gamehelper_simulate_click_setting_time_ll", view)
        val loopCountLayout = DebugLog.findView("gamehelper_simulate_click_setting_loop_edit_fl", view)
        // A null record also compares unequal to 0, so both optional sections are shown when there
        // is no record; they are hidden only for a record whose type is 0.
        if (SettingsHolder.record?.loopType != 0) {
            DebugLog.showView(loopCountLayout)
        }
        if (SettingsHolder.record?.runType != 0) {
            DebugLog.showView(timePickerLayout)
        }

        val loopSpecifyEdit = DebugLog.findView("gamehelper_simulate_click_setting_loop_specify_edit", view) as EditText
        // Defaults used without a record: loop count 1 here and, below, gap 300.
        val loopCount = SettingsHolder.record?.loopCount ?: 1
        loopSpecifyEdit.setText(loopCount.toString())
        // onTextChanged runs before afterTextChanged, so the raw value reaches the record first
        // and the clamp then rewrites it. Typing 1200 stores 1200, clampInput sets 999, and the
        // re-fired onTextChanged stores 999. Empty text keeps the previous count.
        loopSpecifyEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), loopSpecifyEdit, 999) }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                if (text.isNotEmpty()) {
                    SettingsHolder.record?.loopCount = text.toInt()
                }
            }
        })

        val loopInfinite = DebugLog.findView("gamehelper_simulate_click_setting_loop_infinite", view) as TextView
        loopTabs.add(loopInfinite)
        loopInfinite.setOnClickListener { onLoopInfiniteClick(this, loopCountLayout, it) }

        val loopSpecify = DebugLog.findView("gamehelper_simulate_click_setting_loop_specify", view) as TextView
        loopTabs.add(loopSpecify)
        loopSpecify.setOnClickListener { onLoopSpecifyClick(this, loopCountLayout, it) }

        val gapEdit = DebugLog.findView("gamehelper_simulate_click_setting_loop_gap_edit", view) as EditText
        val gapTime = SettingsHolder.record?.gapTime ?: 300L
        gapEdit.setText(gapTime.toString())
        // Same pattern as the loop count, capped at 86400000 and stored as a Long.
        gapEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), gapEdit, 86400000) }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                if (text.isNotEmpty()) {
                    SettingsHolder.record?.gapTime = text.toLong()
                }
            }
        })

        val runNow = DebugLog.findView("gamehelper_simulate_click_setting_run_mode_now", view) as TextView
        runModeTabs.add(runNow)
        runNow.setOnClickListener { onRunModeNowClick(this, timePickerLayout, it) }

        val runTime = DebugLog.findView("gamehelper_simulate_click_setting_run_mode_time", view) as TextView
        runModeTabs.add(runTime)
        runTime.setOnClickListener { onRunModeTimeClick(this, timePickerLayout, it) }

        val runCountdown = DebugLog.findView("gamehelper_simulate_click_setting_run_mode_countdown", view) as TextView
        runModeTabs.add(runCountdown)
        runCountdown.setOnClickListener { onRunModeCountdownClick(this, timePickerLayout, it) }

        val hourEdit = DebugLog.findView("gamehelper_simulate_click_setting_hour_edit", view) as EditText
        SettingsHolder.record?.let {
            // Only modes 1 and 2 prefill the field; in mode 0 it keeps its layout content.
            when (runMode) {
                1 -> hourEdit.setText(it.getHour())
                2 -> hourEdit.setText(it.getCountDownHour())
            }
        }
        // Added after the prefill, so the initial value neither advances focus nor touches
        // minuteEdit before it is assigned. The cap is chosen on each change from runMode: 23 for
        // a clock time, 99 for a countdown.
        hourEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), hourEdit, if (runMode == 1) 23 else 99) }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentRunMode = runMode
                val text = s?.toString() ?: ""
                // In mode 0 the text is not written to the record at all.
                when (currentRunMode) {
                    1 -> SettingsHolder.record?.setHour(text)
                    2 -> SettingsHolder.record?.setCountDownHour(text)
                }
                // Two digits complete the hour, so focus jumps to the minute field with the cursor
                // at its end; the minute watcher does the same toward seconds.
                if (s?.toString()?.length == 2) {
                    this@SimulateClickSettingDialog.minuteEdit.requestFocus()
                    this@SimulateClickSettingDialog.minuteEdit.setSelection(this@SimulateClickSettingDialog.minuteEdit.text.length)
                }
            }
        })
        this.hourEdit = hourEdit

        val minuteEdit = DebugLog.findView("gamehelper_simulate_click_setting_minute_edit", view) as EditText
        SettingsHolder.record?.let {
            when (runMode) {
                1 -> minuteEdit.setText(it.getMinute())
                2 -> minuteEdit.setText(it.getCountDownMinute())
            }
        }
        minuteEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), minuteEdit, 59) }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentRunMode = runMode
                val text = s?.toString() ?: ""
                when (currentRunMode) {
                    1 -> SettingsHolder.record?.setMinute(text)
                    2 -> SettingsHolder.record?.setCountDownMinute(text)
                }
                if (s?.toString()?.length == 2) {
                    this@SimulateClickSettingDialog.secondEdit.requestFocus()
                    this@SimulateClickSettingDialog.secondEdit.setSelection(this@SimulateClickSettingDialog.secondEdit.text.length)
                }
            }
        })
        this.minuteEdit = minuteEdit

        val secondEdit = DebugLog.findView("gamehelper_simulate_click_setting_second_edit", view) as EditText
        SettingsHolder.record?.let {
            when (runMode) {
                1 -> secondEdit.setText(it.getSecond())
                2 -> secondEdit.setText(it.getCountDownSecond())
            }
        }
        // Seconds have no following field, so unlike hour and minute there is no auto-advance.
        secondEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let { clampInput(this@SimulateClickSettingDialog, it.toString(), secondEdit, 59) }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentRunMode = runMode
                val text = s?.toString() ?: ""
                when (currentRunMode) {
                    1 -> SettingsHolder.record?.setSecond(text)
                    2 -> SettingsHolder.record?.setCountDownSecond(text)
                }
            }
        })
        this.secondEdit = secondEdit

        val exitView = DebugLog.findView("gamehelper_simulate_click_setting_exit", view)
        // Exit only dismisses; onDismiss then restores originalConfig because saved is still
        // false.
        DebugLog.setOnClick(exitView) { dismissAllowingStateLoss() }

        val saveView = DebugLog.findView("gamehelper_simulate_click_setting_save", view)
        DebugLog.setOnClick(saveView) {
            // Valid means a non-blank name plus, for a scheduled run type, at least one of hour,
            // minute or second above zero: 00:00:00 fails and 00:05:00 passes. Run type 0 needs
            // only the name, and no record at all means invalid. The check reads the record's
            // runType, which the tab handlers keep equal to runMode.
            var isValid = false
            SettingsHolder.record?.let {
                if (it.name.isNotBlank()) {
                    isValid = when (it.runType) {
                        0 -> true
                        1 -> (it.getHour().isNotBlank() && it.getHour().toInt() > 0) ||
                             (it.getMinute().isNotBlank() && it.getMinute().toInt() > 0) ||
                             (it.getSecond().isNotBlank() && it.getSecond().toInt() > 0)
                        else -> (it.getCountDownHour().isNotBlank() && it.getCountDownHour().toInt() > 0) ||
                               (it.getCountDownMinute().isNotBlank() && it.getCountDownMinute().toInt() > 0) ||
                               (it.getCountDownSecond().isNotBlank() && it.getCountDownSecond().toInt() > 0)
                    }
                }
            }
            if (isValid) {
                // saved is set before the callback and the dismissal so onDismiss will not roll
                // the record back.
                saved = true
                saveCallback.invoke()
                // For an immediate run, the schedule is replaced with defaults before storing:
                // clock 00:00:00 and countdown 00:00:10.
                if (runMode == 0) {
                    SettingsHolder.record?.let {
                        it.setHour("00")
                        it.setMinute("00")
                        it.setSecond("00")
                        it.setCountDownHour("00")
                        it.setCountDownMinute("00")
                        it.setCountDownSecond("10")
                    }
                }
                val recordId = SettingsHolder.record?.recordId ?: ""
                // The toast branch depends on whether the record already has an id; the record is
                // then stored through saveOrUpdatePathRecord, which handles both new and existing
                // records.
                DebugLog.toast(if (recordId.isBlank()) "" else "", 0, 1)
                SettingsHolder.record?.let {
                    ClickRecordStore.saveOrUpdatePathRecord(it)
                }
                DebugLog.log("${SettingsHolder.record?.toString()}")
                dismissAllowingStateLoss()
            } else {
                // Invalid input keeps the dialog open and leaves the record as edited.
                DebugLog.toast("", 0, 1)
            }
        }

        // Initial highlighting runs last, once both tab lists are filled.
        highlightTab(loopTabs, loopMode)
        highlightTab(runModeTabs, runMode)
    }

    /**
     * Runs on every dismissal, including Exit. Without a save, the copy taken at construction
     * replaces SettingsHolder.record, discarding all live edits.
     */
    override fun onDismiss(dialogInterface: DialogInterface?) {
        super.onDismiss(dialogInterface)
        if (!saved) {
            SettingsHolder.record = originalConfig
        }
    }


    /**
     * Shows the current character count against 30 and mirrors every name change into the record,
     * which is the name the save check reads.
     */
    class CounterTextWatcher(private val counterView: TextView) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val length = s?.length ?: 0
            counterView.setText("$length/30")
            SettingsHolder.record?.name = s?.toString() ?: ""
        }
    }
}
