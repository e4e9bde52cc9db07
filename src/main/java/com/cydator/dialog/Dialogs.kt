package com.cydator.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.cydator.net.NetCallback
import com.ixtero.sdk.model.GmResponseModel
import com.ixtero.sdk.util.DebugLog
import java.lang.ref.WeakReference

/** A centred name dialog inflated by layout name; the subclass binds its views. */
abstract class BaseDialog<T : BaseDialog<T>> : DialogFragment() {
    private var gravity = Gravity.CENTER
    private var focusId = 0
    private var softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED

    abstract fun getLayoutName(): String

    abstract fun bindViews(view: View)

    @Suppress("UNCHECKED_CAST")
    fun setGravity(gravity: Int): T {
        this.gravity = gravity
        return this as T
    }

    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager, getLayoutName())

    fun setInitialFocus(viewId: Int) {
        focusId = viewId
    }

    /** Shows the keyboard with the dialog and lets the content move above it. */
    fun applyDefaults() {
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = DebugLog.inflate(getLayoutName(), container, false)
        bindViews(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.let {
            it.setGravity(gravity)
            it.setSoftInputMode(softInputMode)
        }
        if (focusId != 0) {
            view?.findViewById<View>(focusId)?.requestFocus()
        }
    }
}

typealias ClickSchemeCounter = SimulateClickSettingDialog.CounterTextWatcher
typealias FileNameCounter = SimulateClickSettingDialog.CounterTextWatcher
typealias ScriptNameCounter = SimulateClickSettingDialog.CounterTextWatcher

/** Rates a plan through the server: on success the plan shows the rating (2 good, 3 bad). */
class UseCallback(private val dialog: PlanDetailDialog, private val action: Int) : NetCallback<GmResponseModel> {
    override fun onResult(result: GmResponseModel?) {
        if (result?.code == 0) {
            val status = if (action == 0) 2 else 3
            PlanDetailDialog.currentPlan?.useStatus = status
            dialog.updateSelection(status)
        } else {
            DebugLog.toast(result?.msg ?: "请求异常~", dialog.activity)
        }
    }

    override fun onNetException(e: Exception) {
        DebugLog.toast("请求异常~", dialog.activity)
    }
}

class BackClickListener(private val dialog: WebGuideDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}

/** The plan cover, full size; a tap closes it. */
class ImagePreviewDialog : DialogFragment() {
    companion object {
        var bitmapRef: WeakReference<Bitmap?> = WeakReference(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val image = ImageView(activity)
        image.setImageBitmap(bitmapRef.get())
        image.setOnClickListener { dismissAllowingStateLoss() }
        return image
    }
}

/** Chooses which plans the list shows: mode 0 all, 1 those made for this screen's resolution. */
class FilterDialog : DialogFragment() {
    companion object {
        private var mode = 0
        private var onClose: () -> Unit = {}
        private var onMode: (Int) -> Unit = {}

        fun show(fragmentManager: FragmentManager, mode: Int, onClose: () -> Unit, onMode: (Int) -> Unit) {
            this.mode = mode
            this.onClose = onClose
            this.onMode = onMode
            FilterDialog().show(fragmentManager, "gm_remote_plan_filter")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity).setTitle("筛选方案")
            .setSingleChoiceItems(arrayOf("全部方案", "适配本机分辨率"), mode) { _, which ->
                onMode(which)
                dismissAllowingStateLoss()
                onClose()
            }.create()
}
