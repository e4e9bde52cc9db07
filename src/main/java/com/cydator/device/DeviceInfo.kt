package com.cydator.device

import android.app.Activity
import android.content.Context
import com.ixtero.sdk.util.DebugLog

/** Screen and app facts the toolbox sends with its requests and uses for its layouts. */
object DeviceInfo {
    /** The game's key at the assistant server (setting toolbox_app_key). */
    @JvmStatic
    fun getApp_key(context: Context): String = DebugLog.string("toolbox_app_key")

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int = ScreenInfo.getScreenWidth(activity)

    @JvmStatic
    fun getScreenHeight(activity: Activity): Int = ScreenInfo.getScreenHeight(activity)

    @JvmStatic
    fun screenWidth(activity: Activity): Int = getScreenWidth(activity)

    @JvmStatic
    fun screenHeight(activity: Activity): Int = getScreenHeight(activity)

    /** The screen density in dots per inch. */
    @JvmStatic
    fun metricB(activity: Activity): Int = activity.resources.displayMetrics.densityDpi

    /** The status bar height in pixels. */
    @JvmStatic
    fun metricC(activity: Activity): Int = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        .let { if (it == 0) 0 else activity.resources.getDimensionPixelSize(it) }
}

object ScreenInfo {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
