package com.cydator.sdk.feature.floatview

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cydator.dialog.ScriptSaveDialog
import com.cydator.dialog.SimulateClickSettingDialog
import com.cydator.floatwindow.ActivitySessionRegistry
import com.cydator.floatwindow.SettingsHolder
import com.cydator.floatwindow.TouchCallbackRegistry
import com.cydator.floatwindow.TouchSpotRegistry
import com.cydator.handler.RecordHandler
import com.cydator.listener.SaveListener
import com.cydator.touchrecord.TouchRecordHandler
import com.ixtero.sdk.autoclick.ClickRecordStore
import com.ixtero.sdk.floatbar.FloatBarManager
import com.ixtero.sdk.model.GmNormalRecordList
import com.ixtero.sdk.model.PathRecordList
import com.ixtero.sdk.model.RecordBean
import com.ixtero.sdk.model.SpaceLinkerConfig
import com.cydator.sdk.feature.view.GmPathRecordSpotView
import java.util.UUID

/** Given to FloatView.setLayoutListener: runs once the small window has been laid out. */
class LayoutListenerWrapper(val action: () -> Unit)

/** Touches sent to the game's content view, at window coordinates. */
internal object GameTouch {
    /**
     * Coordinates come in window space and are shifted by the content view's offset, because
     * dispatchTouchEvent expects view-local coordinates. Example: a tap at (500, 300) with content
     * at (0, 72) arrives as (500, 228).
     */
    fun send(activity: Activity, action: Int, x: Float, y: Float, downTime: Long) {
        val content = activity.findViewById<View>(android.R.id.content)!!
        val location = IntArray(2)
        content.getLocationInWindow(location)
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x - location[0], y - location[1], 0)
        content.dispatchTouchEvent(event)
        // The event came from MotionEvent.obtain, so it is recycled once dispatched.
        event.recycle()
    }

    /**
     * Down and up share one downTime and one point, so the game sees a tap with no hold.
     */
    fun tap(activity: Activity, x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        send(activity, MotionEvent.ACTION_DOWN, x, y, downTime)
        send(activity, MotionEvent.ACTION_UP, x, y, downTime)
    }
}

/** A row of word buttons on top of the game (in the activity's own window). */
abstract class ToolBar(val activity: Activity) : LinearLayout(activity) {
    /**
     * Every run step and replay touch is posted here on the main thread, so
     * removeCallbacksAndMessages(null) cancels all pending ones at once.
     */
    protected val steps = Handler(Looper.getMainLooper())
    protected val decor: ViewGroup
        get() = activity.window.decorView as ViewGroup

    init {
        setBackgroundColor(0xE6283847.toInt())
    }

    protected fun button(label: String, onClick: (TextView) -> Unit): TextView = TextView(activity).also { button ->
        button.text = label
        button.setTextColor(0xFFFFFFFF.toInt())
        button.textSize = 15f
        val pad = (10 * resources.displayMetrics.density).toInt()
        button.setPadding(pad, pad, pad, pad)
        button.setOnClickListener { onClick(button) }
        addView(button)
    }

    /**
     * Added to the decor view, not the content, so the bar lies over the game's layout at the top
     * centre inside the activity's own window.
     */
    protected fun attach() {
        decor.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL))
    }
}

/** The bar of an auto-click scheme: add a tap, run or stop the taps, save or rename the scheme, close. */
class GmFloatBar(activity: Activity, val config: SpaceLinkerConfig, private val callback: (SpaceLinkerConfig) -> Unit) : ToolBar(activity) {
    private val runButton: TextView

    init {
        button("+ 点击") { addTap() }
        // config.enabled is both the button state and what step checks.
        runButton = button("▶ 运行") { if (config.enabled) stop() else run() }
        button("保存") { save() }
        button("✕") { close() }
    }

    private fun addTap() {
        val bean = RecordBean()
        bean.setType(1)
        bean.setTag(UUID.randomUUID().toString())
        // The name is the 1-based position the tap will have: with 3 taps already, the new one is
        // "4".
        bean.setName((config.recordBeanList.size + 1).toString())
        // A new tap starts at the centre of the decor view, in its pixels.
        bean.setPositionX(decor.width / 2f)
        bean.setPositionY(decor.height / 2f)
        config.recordBeanList.add(bean)
        RecordHandler.handle(config, activity, bean.type, bean = bean)
        // Raised after RecordHandler.handle so the bar stays above any view that adds to the
        // decor.
        bringToFront()
    }

    fun run() {
        // An empty scheme never starts, so step never indexes an empty list.
        if (config.recordBeanList.isEmpty()) return
        config.enabled = true
        runButton.text = "■ 停止"
        step(0)
    }

    fun stop() {
        config.enabled = false
        runButton.text = "▶ 运行"
        steps.removeCallbacksAndMessages(null)
    }

    /** Taps step i on the game, then the next after its interval; after the last it starts again while looping. */
    private fun step(i: Int) {
        // Stops a step that is already running when stop cleared the flag.
        if (!config.enabled) return
        val bean = config.recordBeanList[i]
        GameTouch.tap(activity, bean.positionX, bean.positionY)
        val next = i + 1
        if (next < config.recordBeanList.size || config.looping) {
            // The delay is the step's interval plus its hold time: 500 + 100 puts the next tap 600
            // ms later. While looping, next % size wraps the last step back to 0.
            steps.postDelayed({ step(next % config.recordBeanList.size) }, bean.intervalTime + bean.longTime)
        } else {
            // Without looping, the scheme ends after its last tap and the button resets.
            stop()
        }
    }

    private fun save() {
        val listener = object : SaveListener {
            override fun onModifyName(name: String) {
                ClickRecordStore.renameRecord(config.savedId, name)
                ClickRecordStore.updateRecordSteps(config.savedId, config.recordBeanList)
                config.savedName = name
            }

            override fun onSave(result: Pair<ArrayList<GmNormalRecordList>, GmNormalRecordList>) {
                config.savedId = result.second.recordId
                config.savedName = result.second.name
            }
        }
        // An empty savedId means the scheme was never stored: the dialog saves a new one and
        // onSave keeps its id. Otherwise it opens on the stored id, and a rename also rewrites the
        // stored steps.
        if (config.savedId.isEmpty()) {
            ScriptSaveDialog.show(activity.fragmentManager, config, config.savedName, listener)
        } else {
            ScriptSaveDialog.showWithId(activity.fragmentManager, config, config.savedId, config.savedName, listener)
        }
    }

    /**
     * Order: taps stop first so none lands after the markers go. Then each tag's tap and swipe
     * markers are removed, then the bar and its map entry, and the callback gets the config last.
     */
    fun close() {
        stop()
        config.tagList.forEach {
            TouchSpotRegistry.removeSpot(it)
            TouchSpotRegistry.removeSwipeSpot(it)
        }
        config.tagList.clear()
        decor.removeView(this)
        FloatBarManager.floatBars.remove(activity.javaClass.name)
        callback(config)
    }

    companion object {
        fun show(activity: Activity, fromScheme: Boolean, callback: (SpaceLinkerConfig) -> Unit) {
            // Throws if the activity has no session. Bars are keyed by activity class name, so a
            // second show replaces the entry but not the earlier bar's view.
            val bar = GmFloatBar(activity, ActivitySessionRegistry.getSession(activity)!!, callback)
            bar.attach()
            FloatBarManager.floatBars[activity.javaClass.name] = bar
        }
    }
}

/** The bar of a path record: record touches on the game, replay them on their schedule, set and save, close. */
class GmSimulateClickRecordFloatBar(activity: Activity, private val callback: (PathRecordList?) -> Unit) : ToolBar(activity) {
    val pathRecordSpotView = GmPathRecordSpotView(activity)
    private val recordButton: TextView
    private var windowCallback: TouchCallbackRegistry.TouchInterceptCallback? = null

    init {
        // Mode 0 means recording, so the same button stops it.
        recordButton = button("● 录制") { if (pathRecordSpotView.mode == 0) stopRecording() else startRecording() }
        button("▶ 回放") { SettingsHolder.record?.let { replay(it) } }
        button("设置") { openSettings() }
        button("✕") { close() }
    }

    fun startRecording() {
        if (SettingsHolder.record == null) SettingsHolder.record = PathRecordList()
        // A new recording clears the shared record's earlier paths.
        SettingsHolder.record!!.recordModelList.clear()
        pathRecordSpotView.mode = 0
        recordButton.text = "■ 停止"
        // The window's current callback is wrapped; stopRecording restores it from
        // wrappedCallback.
        val intercept = TouchCallbackRegistry.TouchInterceptCallback(activity.window.callback)
        intercept.listener = TouchRecordHandler(this)
        registry.windowCallbacks[activity.javaClass.name] = intercept
        activity.window.callback = intercept
        windowCallback = intercept
    }

    fun stopRecording() {
        pathRecordSpotView.mode = 1
        recordButton.text = "● 录制"
        // Only a callback this bar set is undone. When not recording, this just resets the mode
        // and label.
        windowCallback?.let { activity.window.callback = it.wrappedCallback }
        registry.windowCallbacks.remove(activity.javaClass.name)
        windowCallback = null
    }

    /**
     * Starts now (runType 0) or after durationMillis (time of day or countdown); plays each path at its start time,
     * and repeats after gapTime: forever (loopType 0) or loopCount times.
     */
    fun replay(record: PathRecordList) {
        // A new replay cancels the pending touches of an earlier one.
        steps.removeCallbacksAndMessages(null)
        // One pass lasts until the latest path ends: paths at 0 and 1200 ms lasting 300 and 500 ms
        // give 1700 ms. With no paths nothing is scheduled.
        val passMillis = record.recordModelList.maxOfOrNull { it.startTime + it.totalTime } ?: return
        // runType 0 starts at once; any other type waits durationMillis.
        val start = if (record.runType == 0) 0L else record.durationMillis
        var pass = 0
        // lateinit lets the lambda post itself for the next pass.
        lateinit var playPass: () -> Unit
        playPass = {
            record.recordModelList.forEach { model ->
                var at = model.startTime
                // All points of a path share one downTime, taken when the pass is scheduled, so
                // down, moves and up form one gesture.
                val downTime = SystemClock.uptimeMillis() + at
                model.coordinates.forEach { point ->
                    steps.postDelayed({ GameTouch.send(activity, point.action, point.x, point.y, downTime) }, at)
                    at += point.nextGap
                }
            }
            pass++
            if (record.loopType == 0 || pass < record.loopCount) {
                // The next pass comes after the whole pass plus gapTime: 1700 + 1000 gives 2700
                // ms.
                steps.postDelayed(playPass, passMillis + record.gapTime)
            }
        }
        steps.postDelayed(playPass, start)
    }

    private fun openSettings() {
        stopRecording()
        SimulateClickSettingDialog.saveCallback = { }
        SimulateClickSettingDialog().show(activity.fragmentManager, "gm_simulate_click_setting")
    }

    fun close() {
        // The window callback is restored and replay touches cancelled before the views leave; the
        // record goes to the callback last.
        stopRecording()
        steps.removeCallbacksAndMessages(null)
        decor.removeView(pathRecordSpotView)
        decor.removeView(this)
        FloatBarManager.simulateClickBars.remove(activity.javaClass.name)
        callback(SettingsHolder.record)
    }

    companion object {
        /**
         * One registry is shared by all bars, holding the intercepting callback per activity class
         * name.
         */
        val registry = TouchCallbackRegistry()

        fun show(activity: Activity, forceCreate: Boolean, fromScheme: Boolean, callback: (PathRecordList?) -> Unit) {
            // Without forceCreate each activity class gets one bar; with it a further bar is
            // added.
            if (!forceCreate && FloatBarManager.simulateClickBars.containsKey(activity.javaClass.name)) return
            val bar = GmSimulateClickRecordFloatBar(activity, callback)
            // The path view is added first, so the bar added after it draws above it.
            bar.decor.addView(bar.pathRecordSpotView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            bar.attach()
            FloatBarManager.simulateClickBars[activity.javaClass.name] = bar
        }
    }
}
