package com.cydator.floatwindow

import android.util.ArrayMap
import android.view.ViewGroup
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.view.GmTouchSpotView
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView

// 按标签保存触摸点视图。
object TouchSpotRegistry {
    @JvmField
    val spotViews: ArrayMap<String, GmTouchSpotView?> = ArrayMap<String, GmTouchSpotView?>()

    @JvmField
    val swipeSpotViews: ArrayMap<String, GmTouchSwipeSpotView?> = ArrayMap<String, GmTouchSwipeSpotView?>()

    /**
     * Returns null both for an unknown tag and for a tag mapped to null.
     */
    fun getSwipeSpot(tag: String): GmTouchSwipeSpotView? {
        if (swipeSpotViews.containsKey(tag)) {
            return swipeSpotViews.get(tag)
        }
        return null
    }


    /**
     * The first view registered under a tag is kept; a later view with the same tag is dropped,
     * not swapped in.
     */
    fun addSpot(tag: String, spotView: GmTouchSpotView) {
        if (spotViews.containsKey(tag)) {
            return
        }
        spotViews.put(tag, spotView)
    }

    // 这是用于获取触摸点视图的方法。
    fun getSpot(tag: String): GmTouchSpotView? {
        if (spotViews.containsKey(tag)) {
            return spotViews.get(tag)
        }
        return null
    }

    // 这是用于移除滑动触摸点视图的方法。
    fun removeSwipeSpot(tag: String) {
        if (!swipeSpotViews.containsKey(tag)) {
            return
        }
        // Only the current top activity's decor view is searched, and removeView detaches only its
        // direct children.
        val spotView = getSwipeSpot(tag)
        if (spotView != null) {
            val activity = GmLifecycleUtils.getTopActivity()
            if (activity != null) {
                val window = activity.getWindow()
                if (window != null) {
                    val view = window.getDecorView()
                    if (view != null) {
                        (view as ViewGroup).removeView(spotView)
                    }
                }
            }
        }
        // The entry is removed even when no top activity, window or decor view is found.
        swipeSpotViews.remove(tag)
    }

    // 这是用于移除触摸点视图的方法。
    fun removeSpot(tag: String) {
        if (!spotViews.containsKey(tag)) {
            return
        }
        // Same lookup as removeSwipeSpot: only direct children of the top activity's decor view
        // are detached.
        val spotView = getSpot(tag)
        if (spotView != null) {
            val activity = GmLifecycleUtils.getTopActivity()
            if (activity != null) {
                val window = activity.getWindow()
                if (window != null) {
                    val view = window.getDecorView()
                    if (view != null) {
                        (view as ViewGroup).removeView(spotView)
                    }
                }
            }
        }
        // The tag is dropped even when the view could not be detached.
        spotViews.remove(tag)
    }
}
