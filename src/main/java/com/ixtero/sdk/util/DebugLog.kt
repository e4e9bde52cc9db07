package com.ixtero.sdk.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils

/**
 * The toolbox's by-name resource, view and toast helper: resources are looked up by name in the app's package.
 * The same helper is reached as util.ToastLogger, res.ToastLogger, toast.ToastLogger, toast.ToastUtil,
 * log.DebugLog and DebugLog.ToastLogger.
 */
open class ResourceHelper {
    /**
     * Read again on every use, so lookups and toasts follow the screen now on top; the application
     * is used when no activity is there.
     */
    private val context: Context
        get() = GmLifecycleUtils.getTopActivity() ?: GmLifecycleUtils.application

    /**
     * getIdentifier gives 0 for an unknown name; string() and inflate() then throw, and a view
     * lookup finds nothing.
     */
    fun id(name: String, type: String): Int = context.resources.getIdentifier(name, type, context.packageName)

    fun getResourceHelper(): ResourceHelper = this
    fun getViewId(name: String): Int = id(name, "id")
    fun findContainerId(name: String): Int = id(name, "id")
    fun getResourceId(layoutName: String): Int = id(layoutName, "layout")
    fun string(name: String): String = context.getString(id(name, "string"))

    fun inflate(layout: String): View = inflate(layout, null, false)
    fun inflate(layout: String, parent: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent?.context ?: context).inflate(getResourceId(layout), parent, attach)

    /**
     * Throws a NullPointerException when no view of that name is under the given view.
     */
    fun findViewByName(name: String, view: View): View = view.findViewById<View>(getViewId(name))!!
    fun findView(name: String, view: View?): View = findViewByName(name, view!!)
    fun findView(view: View, name: String): View = findViewByName(name, view)
    fun findChild(view: View, name: String): View = findViewByName(name, view)

    fun drawable(name: String): Drawable? = context.getDrawable(id(name, "drawable"))
    /**
     * The result is truncated, not rounded: 10 dp at density 2.625 is 26.25, so 26 px.
     */
    fun dp2px(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    fun showView(view: View) { view.visibility = View.VISIBLE }
    fun hideView(view: View) { view.visibility = View.GONE }
    fun setOnClick(view: View, action: () -> Unit) = view.setOnClickListener { action() }
    fun bindClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    /**
     * Duration 0 is Toast.LENGTH_SHORT.
     */
    fun toast(msg: String, activity: Activity?) = showToast(msg, 0, activity ?: context)
    fun toast(msg: String, duration: Int, unused: Int) = showToast(msg, duration)
    fun show(msg: String, duration: Int, unused: Int) = showToast(msg, duration)
    fun showToast(msg: String, duration: Int = 0) = showToast(msg, duration, context)
    private fun showToast(msg: String, duration: Int, context: Context) =
        Toast.makeText(context, msg, duration).show()

    /**
     * Every level writes under the tag "gmtbox"; debug and forced also log at debug level.
     */
    fun log(msg: String) { Log.d("gmtbox", msg) }
    fun debug(msg: String) = log(msg)
    fun info(msg: String) { Log.i("gmtbox", msg) }
    fun forced(msg: String) = log(msg)

    fun styleResolver(): Styles = Styles()

    /**
     * An inner class, so it resolves through the outer helper's context.
     */
    inner class Styles {
        fun resolve(name: String): Int = id(name, "style")
        fun resolveStyle(name: String): Int = resolve(name)
    }
}

object DebugLog : ResourceHelper() {
    /**
     * A separate instance, but it holds no state: its context is read on every call just as
     * DebugLog's is.
     */
    object ToastLogger : ResourceHelper()

    /** The click guide page, from the setting toolbox_guide_url. */
    object GuideUrl {
        /**
         * Read on every access; throws when the setting is missing.
         */
        val value: String
            get() = DebugLog.string("toolbox_guide_url")
    }
}

typealias ToastLogger = DebugLog
