package com.cydator.floatwindow

import android.app.Activity
import com.ixtero.sdk.model.SpaceLinkerConfig
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

// 按包名和Activity类名缓存每个Activity的配置。
object ActivitySessionRegistry {
    @JvmField
    var sessionsByPackage: ConcurrentHashMap<String?, ConcurrentHashMap<String?, SpaceLinkerConfig?>?> =
        ConcurrentHashMap<String?, ConcurrentHashMap<String?, SpaceLinkerConfig?>?>()

    /**
     * Returns the config cached for this activity's package and class name, creating and storing
     * one on first request.
     */
    @JvmStatic
    fun getSession(activity: Activity): SpaceLinkerConfig? {
        val innerMap = sessionsByPackage.get(
            activity.getPackageName()
        )
        // Keyed by class name, so every instance of one activity class shares a single config.
        var session = if (innerMap == null || innerMap.isEmpty()) null else innerMap.get(activity.javaClass.getName())
        // A cached config is disabled on every lookup; a newly created one keeps its default
        // state.
        if (session != null) {
            session.enabled = false
        }
        if (session == null) {
            session = SpaceLinkerConfig()
            if (sessionsByPackage.containsKey(activity.getPackageName())) {
                val map = sessionsByPackage.get(activity.getPackageName())
                if (map != null) {
                    map.put(activity.javaClass.getName(), session)
                }
            } else {
                val perActivity: ConcurrentHashMap<String?, SpaceLinkerConfig?> =
                    ConcurrentHashMap<String?, SpaceLinkerConfig?>()
                perActivity.put(activity.javaClass.getName(), session)
                sessionsByPackage.put(activity.getPackageName(), perActivity)
            }
        }
        return session
    }
}
