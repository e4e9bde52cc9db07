package com.cydator.floatwindow

import android.os.Build
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.cydator.sdk.feature.view.GmPathRecordSpotView
import com.cydator.touchrecord.TouchRecordHandler

// 包装Window.Callback，在分发触摸事件前先交给路径录制视图处理。
open class TouchCallbackRegistry {
    @JvmField
    val windowCallbacks: HashMap<String?, TouchInterceptCallback?> =
        HashMap()

    /**
     * Forwards every Window.Callback method to wrappedCallback unchanged, except
     * dispatchTouchEvent, which first hands the event to the path recorder.
     */
    class TouchInterceptCallback(@JvmField val wrappedCallback: Window.Callback) : Window.Callback {
        @JvmField
        var listener: TouchListener? = null

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            wrappedCallback.onWindowFocusChanged(hasFocus)
        }

        override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
            return wrappedCallback.dispatchGenericMotionEvent(event)
        }

        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            return wrappedCallback.dispatchKeyEvent(event)
        }

        override fun onCreatePanelView(featureId: Int): View? {
            return wrappedCallback.onCreatePanelView(featureId)
        }

        override fun onAttachedToWindow() {
            wrappedCallback.onAttachedToWindow()
        }

        override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
            return wrappedCallback.dispatchPopulateAccessibilityEvent(event)
        }

        override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
            return wrappedCallback.onCreatePanelMenu(featureId, menu)
        }

        override fun onPanelClosed(featureId: Int, menu: Menu) {
            wrappedCallback.onPanelClosed(featureId, menu)
        }

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
            return wrappedCallback.onWindowStartingActionMode(callback)
        }

        override fun onSearchRequested(): Boolean {
            return wrappedCallback.onSearchRequested()
        }

        override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
            return wrappedCallback.dispatchTrackballEvent(event)
        }

        override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
            return wrappedCallback.onPreparePanel(featureId, view, menu)
        }

        override fun onContentChanged() {
            wrappedCallback.onContentChanged()
        }

        override fun onDetachedFromWindow() {
            wrappedCallback.onDetachedFromWindow()
        }

        override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
            // This onSearchRequested overload exists from API 23; on older releases it reports the
            // request as not handled.
            return if (Build.VERSION.SDK_INT >= 23) wrappedCallback.onSearchRequested(searchEvent) else false
        }

        override fun onWindowStartingActionMode(
            callback: ActionMode.Callback?,
            type: Int
        ): ActionMode? {
            // The typed action-mode overload exists from API 23; below that no action mode is
            // started.
            return if (Build.VERSION.SDK_INT >= 23) wrappedCallback.onWindowStartingActionMode(
                callback,
                type
            ) else null
        }

        override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
            return wrappedCallback.dispatchKeyShortcutEvent(event)
        }

        override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
            wrappedCallback.onWindowAttributesChanged(params)
        }

        override fun onActionModeStarted(mode: ActionMode?) {
            wrappedCallback.onActionModeStarted(mode)
        }

        override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
            // Copied to a local so the null check and the cast see the same value.
            val listener = this.listener
            if (listener != null) {
                // Any non-null listener must be a TouchRecordHandler; another TouchListener type
                // throws ClassCastException here.
                val touchRecordHandler: TouchRecordHandler = listener as TouchRecordHandler
                val pathRecordSpotView: GmPathRecordSpotView = touchRecordHandler.owner.pathRecordSpotView
                // Only mode 0 records; in other modes the event passes straight through.
                if (pathRecordSpotView.mode == 0) {
                    pathRecordSpotView.recordTouch(motionEvent)
                }
            }
            // The event is always forwarded and its result returned, so recording never consumes a
            // touch.
            return wrappedCallback.dispatchTouchEvent(motionEvent)
        }

        override fun onActionModeFinished(mode: ActionMode?) {
            wrappedCallback.onActionModeFinished(mode)
        }

        override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
            return wrappedCallback.onMenuItemSelected(featureId, item)
        }

        override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
            return wrappedCallback.onMenuOpened(featureId, menu)
        }
    }

    /**
     * No members; dispatchTouchEvent casts it to TouchRecordHandler to reach the recorder.
     */
    interface TouchListener {
    }
}
