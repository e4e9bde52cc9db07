package com.cydator.sdk.feature.floatview

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cydator.callback.RecordingCallback
import com.cydator.floatwindow.RecordStorage
import com.cydator.record.RecordSessionManager
import com.cydator.record.RecordingConfig
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.ixtero.sdk.floatbar.FloatBarManager
import com.ixtero.sdk.util.DebugLog
import java.io.File
import java.lang.ref.WeakReference

/** The screen recording bar, in its own window (over other apps when the overlay permission is there): start/stop, close. */
class GmRecordFloatBar(activity: Activity) : LinearLayout(if (useApplicationContext) activity.applicationContext else activity), RecordingCallback {
    /**
     * useApplicationContext must be set before construction, since it picks both the context and
     * the window type.
     */
    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * With the application context the bar is an overlay over other apps: TYPE_APPLICATION_OVERLAY
     * from Android 8, TYPE_PHONE before. Otherwise it is an app window of the activity.
     * FLAG_NOT_FOCUSABLE leaves keys to the window below.
     */
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        if (useApplicationContext && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else if (useApplicationContext) WindowManager.LayoutParams.TYPE_PHONE
        else WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }
    /**
     * The screenRecordBars key is the application's or the activity's class name, matching the
     * chosen context.
     */
    private val host = (if (useApplicationContext) GmLifecycleUtils.application else activity).javaClass.name
    private val recordButton = TextView(context)

    init {
        setBackgroundColor(0xE6283847.toInt())
        addButton(recordButton, "● 录屏") { toggle() }
        addButton(TextView(context), "✕") { close() }
    }

    private fun addButton(button: TextView, label: String, onClick: () -> Unit) {
        button.text = label
        button.setTextColor(0xFFFFFFFF.toInt())
        val pad = (10 * resources.displayMetrics.density).toInt()
        button.setPadding(pad, pad, pad, pad)
        button.setOnClickListener { onClick() }
        addView(button)
    }

    private fun toggle() {
        // A stored session means recording is on, so the tap stops it.
        val session = RecordStorage.recordManager
        if (session != null) {
            session.stop()
            RecordStorage.recordManager = null
        } else {
            // The request needs a live activity's fragment manager; with the reference cleared,
            // the tap does nothing.
            val activity = activityRef?.get() ?: return
            val request = CaptureRequest()
            request.bar = this
            // commitAllowingStateLoss lets the request be added even after the activity saved its
            // state.
            activity.fragmentManager.beginTransaction().add(request, "gm_screen_capture").commitAllowingStateLoss()
        }
    }

    /** The user allowed the capture: recording starts. */
    fun onCaptureAllowed(activity: Activity, resultCode: Int, data: Intent) {
        // onStart and onStop of this session come back to this bar.
        val session = RecordSessionManager(activity, RecordingConfig.from(activity), this)
        session.start(resultCode, data)
        RecordStorage.recordManager = session
    }

    override fun onStart(file: File) {
        recordButton.text = "■ 停止"
    }

    override fun onStop(file: File) {
        recordButton.text = "● 录屏"
        DebugLog.showToast("录屏已保存：" + file.name)
    }

    fun close() {
        // Recording stops before the bar leaves the window manager.
        RecordStorage.recordManager?.stop()
        RecordStorage.recordManager = null
        windowManager.removeView(this)
        FloatBarManager.recordBar = null
        FloatBarManager.screenRecordBars.remove(host)
    }

    /** Asks the user for the screen capture and hands the answer to the bar. */
    class CaptureRequest : Fragment() {
        var bar: GmRecordFloatBar? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // The consent screen opens as soon as the fragment is created.
            val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(manager.createScreenCaptureIntent(), 1)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // A refusal or empty answer starts nothing; the fragment removes itself either way.
            if (resultCode == Activity.RESULT_OK && data != null) {
                bar?.onCaptureAllowed(activity, resultCode, data)
            }
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        var activityRef: WeakReference<Activity>? = null
        var useApplicationContext: Boolean = false
    }
}
