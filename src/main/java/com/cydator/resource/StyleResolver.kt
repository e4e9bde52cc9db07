package com.cydator.resource

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

/** Inflates the toolbox's layouts by name with an activity's theme. */
class StyleResolver private constructor(private val activity: Activity) {
    fun findLayout(name: String): View? {
        val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
        return if (id == 0) null else LayoutInflater.from(activity).inflate(id, null)
    }

    companion object {
        fun from(activity: Activity?): StyleResolver? = activity?.let { StyleResolver(it) }
    }
}
