/*
 * Collects a click-scheme name in a centred dialog, prefilled with a given title, and hands the
 * trimmed name to a callback. show stores the title and callback in companion fields, shows the
 * dialog and then sets its initial focus and defaults. bindViews reads those fields when the views
 * are built, so show must assign them before showDialog. Because the fields are shared by every
 * instance, a later show call replaces the title and callback of any dialog still open.
 */
package com.cydator.dialog

import android.app.FragmentManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.ixtero.sdk.util.DebugLog

class ClickSchemeDialog : BaseDialog<ClickSchemeDialog>() {
    companion object {
        private var callback: ((String) -> Unit)? = null
        private var title: String = "默认连点器方案一"
        fun show(fragmentManager: FragmentManager, title: String, callback: ((String) -> Unit)?): ClickSchemeDialog {
            this.title = title
            this.callback = callback
            val dialog = ClickSchemeDialog().setGravity(Gravity.CENTER)
            dialog.showDialog(fragmentManager)
            dialog.setInitialFocus(DebugLog.getResourceHelper().getViewId("gm_remote_click_et_input"))
            dialog.applyDefaults()
            return dialog
        }

        /**
         * A blank or whitespace-only name shows a toast and leaves the dialog open. Otherwise the
         * callback gets the trimmed name and the dialog closes; with no callback, it just closes.
         */
        private fun onSaveClick(et: EditText, dialog: ClickSchemeDialog?, v: View?) {
            val name = et.getText().toString().trim()
            if (!TextUtils.isEmpty(name)) {
                callback?.invoke(name)
                dialog!!.dismissAllowingStateLoss()
            } else {
                DebugLog.toast("请输入脚本名称", dialog!!.activity)
            }
        }

        private fun onCancelClick(dialog: ClickSchemeDialog?, v: View?) {
            dialog!!.dismissAllowingStateLoss()
        }

        /**
         * Does nothing if the dialog has no activity or the service is not an InputMethodManager.
         */
        private fun showKeyboard(dialog: ClickSchemeDialog?, editText: EditText) {
            val imm = dialog!!.activity
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun getLayoutName(): String {
        return "gamehelper_remote_click_input_dialog"
    }

    override fun bindViews(view: View) {
        val et_count: TextView = DebugLog.findViewByName("gm_remote_click_et_count", view) as TextView
        val et_input = DebugLog.findViewByName("gm_remote_click_et_input", view) as EditText
        // The watcher is added before setText, so it also reacts to the prefilled title.
        et_input.addTextChangedListener(ClickSchemeCounter(et_count))
        et_input.setText(title)
        et_input.requestFocus()
        // The keyboard request waits 100 ms, after requestFocus has run, so it targets the focused
        // input.
        et_input.postDelayed({
            showKeyboard(this@ClickSchemeDialog, et_input)
        }, 100)

        DebugLog.findViewByName("gm_remote_click_save_cancel", view).setOnClickListener { v: View? ->
            onCancelClick(
                this@ClickSchemeDialog, v
            )
        }
        DebugLog.findViewByName("gm_remote_click_save_ok", view).setOnClickListener { v: View? ->
            onSaveClick(
                et_input, this@ClickSchemeDialog, v
            )
        }
    }
}
