/*
 * Opens a full-screen dialog that shows a guide page in a WebView. onCreateView inflates the guide
 * layout through StyleResolver, pads the app bar, binds the back button, sets up the WebView and
 * loads DebugLog.GuideUrl.value. If the activity or layout cannot be resolved, no view is returned
 * and none of this setup happens. onActivityCreated and onStart then set the window's title, size,
 * dim and background.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.cydator.resource.StyleResolver
import com.ixtero.sdk.util.DebugLog

class WebGuideDialog : DialogFragment() {
    private var guideView : View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        guideView = StyleResolver.from(this@WebGuideDialog.activity)
            ?.findLayout("gamehelper_click_guide")
        guideView?.let { view ->
            val headView = DebugLog.findChild(view, "appbar")
            with(DebugLog.ToastLogger) {
                // Left, top and bottom padding are given in dp and converted through dp2px with
                // the header's context. Right padding is 0.
                headView.setPadding(
                    dp2px(12.0f, headView.context),
                    dp2px(10.0f, headView.context),
                    0,
                    dp2px(10.0f, headView.context)
                )
                bindClick(DebugLog.findChild(view, "back"), BackClickListener(this@WebGuideDialog))
            }
            val web = DebugLog.findChild(view, "webview") as WebView
            // A wide viewport with overview mode scales the page to fit the width. Pinch zoom is
            // on, but the on-screen zoom buttons are hidden.
            web.settings.apply {
                javaScriptEnabled = true
                setSupportZoom(true)
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
                loadWithOverviewMode = true
                layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }
            web.loadUrl(DebugLog.GuideUrl.value)
        }
        return guideView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Must come before super, because DialogFragment sets the dialog's content view in
        // onActivityCreated, and requestFeature throws once content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.dimAmount = 0.5f
            // setLayout and the attributes both fill the screen. A dim amount of 0.5 darkens what
            // lies behind.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.attributes = params
            // The transparent background removes the default dialog frame, so the layout fills the
            // window edge to edge.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
