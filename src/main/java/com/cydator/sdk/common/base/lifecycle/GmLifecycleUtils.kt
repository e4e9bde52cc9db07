package com.cydator.sdk.common.base.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import java.lang.ref.WeakReference

/** The toolbox's application, the activity in front and the real screen size; set up by GMTBOX.init. */
object GmLifecycleUtils : Application.ActivityLifecycleCallbacks {
    lateinit var application: Application

    private var top: WeakReference<Activity?> = WeakReference(null)

    @JvmStatic
    fun init(activity: Activity) {
        if (!::application.isInitialized || application !== activity.application) {
            application = activity.application
            application.registerActivityLifecycleCallbacks(this)
        }
        top = WeakReference(activity)
    }

    @JvmStatic
    fun getTopActivity(): Activity? = top.get()?.takeUnless { it.isDestroyed }

    private val realSize: DisplayMetrics
        get() = DisplayMetrics().also {
            (application.getSystemService(Application.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(it)
        }
    val realW: Int get() = realSize.widthPixels
    val realH: Int get() = realSize.heightPixels

    /** Tells the application's lifecycle callbacks that the activity stopped (its real onStop was held back). */
    fun callOnActivityStopped(activity: Activity) {
        val dispatch = Application::class.java.getDeclaredMethod("dispatchActivityStopped", Activity::class.java)
        dispatch.isAccessible = true
        dispatch.invoke(application, activity)
    }

    override fun onActivityResumed(activity: Activity) { top = WeakReference(activity) }
    override fun onActivityDestroyed(activity: Activity) { if (top.get() === activity) top = WeakReference(null) }
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
