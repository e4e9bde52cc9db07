/*
 * Shows the details of the plan held in the shared companion field currentPlan and lets the user
 * rate it as good or bad. The caller must set currentPlan before the view is created, because
 * bindViews reads it to fill the title, author, description and resolution text. The cover
 * downloads on a worker thread into coverBitmap and is then posted back to the main thread for
 * display. Both rating buttons go through onPlanClick, which sends a request only when useStatus
 * is 1. Orientation chooses both the theme in onCreate and the window size in onStart.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cydator.device.DeviceInfo
import com.cydator.floatwindow.Scale
import com.ixtero.sdk.api4.AssistantApi
import com.ixtero.sdk.model.DeviceInfoCompact
import com.ixtero.sdk.model.PublishItem
import com.ixtero.sdk.util.DebugLog
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class PlanDetailDialog : DialogFragment() {
    lateinit var goodIv: ImageView
    lateinit var goodTv: TextView
    lateinit var badIv: ImageView
    lateinit var badTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is fixed once, at creation, from the orientation at that moment: a
        // bottom-sheet style in portrait and a right-side panel in landscape.
        val themeResId = if (isPortrait()) {
            DebugLog.ToastLogger.styleResolver()
                .resolveStyle("GameHelperBottomDialogStyle")
        } else {
            DebugLog.ToastLogger.styleResolver()
                .resolveStyle("GameHelperRightDialogStyle")
        }
        setStyle(STYLE_NO_TITLE, themeResId)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Tapping outside the panel dismisses it, like the back view bound in bindViews.
        dialog.setCanceledOnTouchOutside(true)
        val dialogView =
            DebugLog.inflate("gamehelper_simulate_click_plan_detail_dialog")
        bindViews(dialogView)
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            // Portrait fills the width with 52% of the screen height at the bottom, e.g. 2400 px
            // tall gives 1248 px. Landscape takes 45% of the width at the end edge, e.g. 2400 px
            // wide gives 1080 px.
            if (isPortrait()) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = (resources.displayMetrics.heightPixels * 0.52).toInt()
                params.gravity = Gravity.BOTTOM
            } else {
                params.width = (resources.displayMetrics.widthPixels * 0.45).toInt()
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.END
            }
            window.attributes = params
        }
    }

    /**
     * Must run before updateSelection, which uses the four lateinit views assigned here. A null
     * currentPlan leaves the text fields empty and skips both the resolution and the cover.
     */
    fun bindViews(dialogView: View) {
        with(DebugLog.ToastLogger) {

            findView("gamehelper_simulate_click_plan_detail_back", dialogView).setOnClickListener {
                this@PlanDetailDialog.dismissAllowingStateLoss()
            }
            val planResolutionTip =
                findView("gamehelper_simulate_click_plan_detail_resolution_tip", dialogView)
            val planAuthor =
                findView("gamehelper_simulate_click_plan_detail_author", dialogView) as TextView
            planAuthor.text = currentPlan?.author ?: ""
            val planTitle =
                findView("gamehelper_simulate_click_plan_detail_title", dialogView) as TextView
            planTitle.text = currentPlan?.title ?: ""
            val screenWidth = DeviceInfo.getScreenWidth(activity)
            val screenHeight = DeviceInfo.getScreenHeight(activity)
            val resolution = currentPlan?.resolution ?: ""
            Log.d("dqs", ">>>>>>>>>> resolution ${currentPlan?.resolution}")
            // Only a value with exactly two parts split on "*" is shown. "1920x1080" gives one
            // part, so the resolution text is not set. A non-numeric part throws, and the catch
            // leaves both the tip and the text unchanged.
            if (resolution.isNotEmpty()) {
                val resolutions = resolution.split("*")
                if (resolutions.size == 2) {
                    try {
                        val planScreenWidth = resolutions[0].toInt()
                        val planScreenHeight = resolutions[1].toInt()
                        // Two ratios are compared through their reduced width:height pairs. The
                        // tip shows whenever the plan's reduced ratio differs from the screen's.
                        val scaleUse = Scale.gcd(planScreenWidth, planScreenHeight)
                        val scaleScreen = Scale.gcd(screenWidth, screenHeight)
                        // Example: a plan of 1920*1080 with gcd 120 reduces to 16:9. A 2400x1080
                        // screen with gcd 120 reduces to 20:9, so the tip becomes visible.
                        if (planScreenWidth / scaleUse != screenWidth / scaleScreen ||
                            planScreenHeight / scaleUse != screenHeight / scaleScreen) {
                            planResolutionTip.visibility = View.VISIBLE
                        }
                        val planResolution =
                            findView("gamehelper_simulate_click_plan_detail_resolution", dialogView) as TextView
                        // For example "1920*1080（16:9）": the raw string, then the reduced pair.
                        planResolution.text =
                            "$resolution（${planScreenWidth/scaleUse}:${planScreenHeight/scaleUse}）"
                    } catch (e: Exception) {
                        Log.d("dqs", ">>>>>>>>>>>> 格式化错误")
                    }
                }
            }

            val planDesc =
                findView("gamehelper_simulate_click_plan_detail_desc", dialogView) as TextView
            planDesc.text = currentPlan?.described ?: ""

            val planCover =
                findView("gamehelper_simulate_click_plan_detail_cover", dialogView) as ImageView
            // Posting defers the resize until after layout, when measuredWidth is known. Before
            // layout it would be 0.
            planCover.post {
                adjustCoverHeight(planCover, planCover)
            }

            // The reference is taken at click time, so it wraps null if the download has not
            // finished.
            bindClick(planCover) {
                ImagePreviewDialog.bitmapRef = WeakReference(coverBitmap)
                ImagePreviewDialog().show(activity.fragmentManager, "gm_gallery_preview")
            }

            goodIv =
                findView("gamehelper_simulate_click_plan_detail_good_iv", dialogView) as ImageView
            goodTv =
                findView("gamehelper_simulate_click_plan_detail_good_tv", dialogView) as TextView
            badIv =
                findView("gamehelper_simulate_click_plan_detail_bad_iv", dialogView) as ImageView
            badTv =
                findView("gamehelper_simulate_click_plan_detail_bad_tv", dialogView) as TextView
            // The initial highlight comes from the plan's stored status, or 0 when there is no
            // plan.
            updateSelection(currentPlan?.useStatus ?: 0)
            // useStatus is read again on each click. Action 0 means good and 1 means bad.
            bindClick(findView("gamehelper_simulate_click_plan_detail_good", dialogView)) {
                onPlanClick(currentPlan?.useStatus ?: 0, 0)
            }
            bindClick(findView("gamehelper_simulate_click_plan_detail_bad", dialogView)) {
                onPlanClick(currentPlan?.useStatus ?: 0, 1)
            }

            Log.d("dqs", ">>>>>>>>>>>>>>>详情封面 ${currentPlan?.cover}")
            // The download starts only when the cover is non-empty. A null plan or null cover
            // counts as length 0.
            if ((currentPlan?.cover?.length ?: 0) > 0) {
                Thread {
                    loadCoverImage(this@PlanDetailDialog, planCover)
                }.start()
            }
        }
    }

    // useStatus: 0 not used yet, 1 used but not rated, 2 rated good, 3 rated bad
    fun updateSelection(useStatus: Int) {
        // States 0 and 1 look the same, with both options unselected. A value outside 0 to 3
        // matches no branch and leaves the icons and colors as they were.
        when(useStatus) {
            0 -> {
                goodIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_good_unselect")
                )
                goodTv.setTextColor(Color.parseColor("#FF708082"))
                badIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_bad_unselect")
                )
                badTv.setTextColor(Color.parseColor("#FF708082"))
            }
            1 -> {
                goodIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_good_unselect")
                )
                goodTv.setTextColor(Color.parseColor("#FF708082"))
                badIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_bad_unselect")
                )
                badTv.setTextColor(Color.parseColor("#FF708082"))
            }
            2 -> {
                goodIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_good_select")
                )
                goodTv.setTextColor(Color.parseColor("#FF07ACB5"))
                badIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_bad_unselect")
                )
                badTv.setTextColor(Color.parseColor("#FF708082"))
            }
            3 -> {
                goodIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_good_unselect")
                )
                goodTv.setTextColor(Color.parseColor("#FF708082"))
                badIv.setImageDrawable(
                    DebugLog.drawable("gamehelper_icon_remote_plan_bad_select")
                )
                badTv.setTextColor(Color.parseColor("#FF07ACB5"))
            }
        }

    }

    private fun onPlanClick(useStatus: Int, action: Int): Boolean {
        // Returns true only when a request was sent. Status 0 only shows a hint, and 2, 3 or any
        // other value shows the already-rated message.
        if (useStatus == 0) {
            DebugLog.show("使用过该方案后才可点击~", 0, 1)
        } else if (useStatus == 1) {
            val deviceInfo = DeviceInfoCompact.collect(activity)
            deviceInfo.setBrand(currentPlan?.id)
            // Good maps to level 2 and bad to level 3, the same values the rated states of
            // useStatus use.
            deviceInfo.setDeviceLevel(
                if (action == 0) 2 else 3
            )
            AssistantApi.useAssistant(deviceInfo, UseCallback(this, action))
            return true
        } else {
            DebugLog.show("您已经点过好用或不好用了~", 0, 1)
        }
        return false
    }

    /**
     * Written by the worker thread in loadCoverImage, then read on the main thread by showCover
     * and the cover click handler.
     */
    var coverBitmap: Bitmap? = null

    private fun showCover(cover: ImageView) {
        // Does nothing while no bitmap exists, including when decoding the download returned null.
        coverBitmap?.let {
            cover.setImageBitmap(it)
        }
    }

    /**
     * Reads the current configuration, so onCreate and onStart can each see a different
     * orientation.
     */
    fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and keeps its value after a
         * dialog closes until it is reassigned.
         */
        var currentPlan: PublishItem? = null

        private fun adjustCoverHeight(planCover: ImageView, cover: ImageView) {
            Log.d("dqs", ">>>>>>>>>> ${planCover.measuredWidth} ${planCover.measuredHeight}")
            val newLayoutParams = planCover.layoutParams
            // Keeps the cover at a 2:1 ratio, e.g. a measured width of 1000 px gives a height of
            // 500 px.
            newLayoutParams.height = cover.measuredWidth / 2
            planCover.layoutParams = newLayoutParams
        }

        /**
         * Runs off the main thread. The URL is read from currentPlan when the thread runs, not
         * when the views were bound. A bad URL, a timeout or an IO error is printed and skipped,
         * and the cover stays as it was.
         */
        private fun loadCoverImage(planDetailDialog: PlanDetailDialog, cover: ImageView) {
            try {
                val url = URL(currentPlan?.cover)
                val conn = url.openConnection() as HttpURLConnection
                // Connect and read each fail after 2000 ms, which keeps a slow server from holding
                // the thread for long.
                conn.connectTimeout = 2000
                conn.readTimeout = 2000
                conn.requestMethod = "GET"
                conn.connect()
                val inputStream = conn.inputStream
                planDetailDialog.coverBitmap = BitmapFactory.decodeStream(inputStream)

                // Views may only be touched on the main thread, so display is handed to the main
                // looper.
                Handler(Looper.getMainLooper()).post {
                    showCover(planDetailDialog, cover)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun showCover(planDetailDialog: PlanDetailDialog, cover: ImageView) {
            planDetailDialog.showCover(cover)
        }
    }
}
