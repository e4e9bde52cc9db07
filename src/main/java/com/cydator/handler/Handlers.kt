package com.cydator.handler

import android.app.Activity
import android.view.ViewGroup
import com.cydator.floatwindow.TouchSpotRegistry
import com.cydator.sdk.feature.view.GmTouchSpotView
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView
import com.ixtero.sdk.model.RecordBean
import com.ixtero.sdk.model.SpaceLinkerConfig
import java.util.UUID

/** Shows a scheme's step on the game as a marker (a swipe, type 2, as a line) and counts it in the config. */
object RecordHandler {
    const val TYPE_SWIPE = 2

    fun handle(config: SpaceLinkerConfig, activity: Activity, type: Int, bean: RecordBean) {
        if (bean.getTag().isEmpty()) bean.setTag(UUID.randomUUID().toString())
        val decor = activity.window.decorView as ViewGroup
        val size = (GmTouchSpotView.SPOT_DP * activity.resources.displayMetrics.density).toInt()
        if (type == TYPE_SWIPE) {
            val spot = GmTouchSwipeSpotView(activity, bean)
            decor.addView(spot, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            TouchSpotRegistry.swipeSpotViews[bean.getTag()] = spot
        } else {
            val spot = GmTouchSpotView(activity, bean)
            decor.addView(spot, ViewGroup.LayoutParams(size, size))
            TouchSpotRegistry.addSpot(bean.getTag(), spot)
        }
        config.tagList.add(bean.getTag())
        config.incrementRuleNumber()
    }
}

/** A simulated click step (type 4): a tap marker. */
object SimulateClickHandler {
    fun handle(config: SpaceLinkerConfig, activity: Activity, bean: RecordBean) {
        RecordHandler.handle(config, activity, bean.type, bean)
    }
}
