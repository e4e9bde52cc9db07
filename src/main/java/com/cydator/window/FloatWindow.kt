package com.cydator.window

import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.floatview.LayoutListenerWrapper

/**
 * The game's small window over other apps: the game view sits in containerFl; dragging moves the window (it snaps
 * to the nearer side), a tap brings the game back to full screen, ✕ closes it (onClose).
 */
class FloatWindow(private val activity: Activity, private val onClose: () -> Unit) {
    val context: Context = activity.applicationContext
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val handler = Handler(Looper.getMainLooper())
    /**
     * One animator serves every snap; its 0, 0 values are replaced before each start.
     */
    val animator: ValueAnimator = ValueAnimator.ofInt(0, 0).setDuration(200)
    val containerFl = FrameLayout(context)
    private val floatView = FloatView(context)
    /**
     * Half the shorter screen side, at 16:9: a 1080 × 2340 screen gives 540 × 303.
     */
    private val width = Math.min(GmLifecycleUtils.realW, GmLifecycleUtils.realH) / 2
    private val params = WindowManager.LayoutParams(
        width, width * 9 / 16,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    /** The screen turned: the window is put back inside it. */
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Clamps the current position again for the new screen size.
            handler.post { updateLocation(params.x, params.y) }
        }
    }

    init {
        floatView.setBackgroundColor(0xFF000000.toInt())
        floatView.addView(containerFl, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val close = TextView(context)
        close.text = "✕"
        close.setTextColor(0xFFFFFFFF.toInt())
        close.setBackgroundColor(0x99000000.toInt())
        close.setPadding(16, 4, 16, 4)
        close.setOnClickListener { onClose() }
        floatView.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        // Registered on the application context, so it stays until unregistered there.
        context.registerReceiver(broadcastReceiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
    }

    fun addGameView(gameView: View) {
        containerFl.addView(gameView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The window appears only once the game view is in place.
        windowManager.addView(floatView, params)
    }

    fun getFloatView(): FloatView = floatView

    /** Keeps the window on the screen. */
    fun updateLocation(x: Int, y: Int) {
        // Math.max(0) keeps the range valid when the window is wider or taller than the screen.
        params.x = x.coerceIn(0, Math.max(0, GmLifecycleUtils.realW - params.width))
        params.y = y.coerceIn(0, Math.max(0, GmLifecycleUtils.realH - params.height))
        // Before addGameView the view is not attached, so only params change.
        if (floatView.parent != null) {
            windowManager.updateViewLayout(floatView, params)
        }
    }

    private fun snapToSide() {
        // Goes to the side nearer the window's centre: width 540 on a 1080 screen sends x 200
        // (centre 470) to 0 and x 400 to 540.
        val target = if (params.x + params.width / 2 < GmLifecycleUtils.realW / 2) 0 else GmLifecycleUtils.realW - params.width
        animator.setIntValues(params.x, target)
        // Old listeners are cleared so snaps do not stack updates.
        animator.removeAllUpdateListeners()
        animator.addUpdateListener { updateLocation(it.animatedValue as Int, params.y) }
        animator.start()
    }

    private fun backToGame() {
        // REORDER_TO_FRONT brings the running activity forward rather than starting a new one.
        activity.startActivity(Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    inner class FloatView(context: Context) : FrameLayout(context) {
        private var layoutListener: LayoutListenerWrapper? = null
        private var downX = 0f
        private var downY = 0f
        private var moved = false

        fun setLayoutListener(listener: LayoutListenerWrapper) {
            layoutListener = listener
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // The listener runs once: it is cleared, then its action is posted after this layout.
            layoutListener?.let {
                layoutListener = null
                post(it.action)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Keeps the finger's offset in the window, so the drag holds that grip.
                    downX = event.rawX - params.x
                    downY = event.rawY - params.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    moved = true
                    updateLocation((event.rawX - downX).toInt(), (event.rawY - downY).toInt())
                }
                // Any move counts as a drag, so only a still touch goes back to the game.
                MotionEvent.ACTION_UP -> if (moved) snapToSide() else backToGame()
            }
            return true
        }
    }
}
