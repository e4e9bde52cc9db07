/*
 * Lets the user edit a file name in a dialog and passes the trimmed result to a callback. There is
 * no show helper here, so callers set the public companion fields callback and fileName before the
 * dialog binds its views. bindViews fills the input from fileName and wires the save and cancel
 * buttons to the companion handlers. These fields are shared by all instances and are not cleared
 * after use.
 */
package com.cydator.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.ixtero.sdk.util.DebugLog

class FileNameDialog : BaseDialog<FileNameDialog>() {
    companion object {
        var callback: ((String) -> Unit)? = null
        /**
         * Defaults to empty, so the input starts blank unless a caller sets it first.
         */
        var fileName: String = ""

        /**
         * Empty input after trimming, such as "  ", shows a toast and keeps the dialog open.
         * Otherwise the callback receives the name and the dialog is dismissed.
         */
        private fun onSaveClick(et: EditText, dialog: FileNameDialog?, v: View?) {
            val name = et.getText().toString().trim()
            if (!TextUtils.isEmpty(name)) {
                callback?.invoke(name)
                dialog!!.dismissAllowingStateLoss()
            } else {
                DebugLog.toast("请输入文件名称", dialog!!.activity)
            }
        }

        private fun onCancelClick(dialog: FileNameDialog?, v: View?) {
            dialog!!.dismissAllowingStateLoss()
        }

        private fun showKeyboard(dialog: FileNameDialog?, editText: EditText) {
            val imm = dialog!!.activity
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun getLayoutName(): String {
        return "gamehelper_screen_record_input_dialog"
    }

    override fun bindViews(view: View) {
        val tip: TextView = DebugLog.findViewByName("et_tip", view) as TextView
        tip.text = "修改文件名称"
        val et_count: TextView = DebugLog.findViewByName("et_count", view) as TextView
        val et_input = DebugLog.findViewByName("et_input", view) as EditText
        // Added before setText, so the watcher also sees the initial file name.
        et_input.addTextChangedListener(FileNameCounter(et_count))
        et_input.setText(fileName)
        et_input.requestFocus()
        // Runs 100 ms after requestFocus has been called, so the keyboard opens for the focused
        // input.
        et_input.postDelayed({
            showKeyboard(this@FileNameDialog, et_input)
        }, 100)

        DebugLog.findViewByName("save_cancel", view).setOnClickListener { v: View? ->
            onCancelClick(
                this@FileNameDialog, v
            )
        }
        DebugLog.findViewByName("save_ok", view).setOnClickListener { v: View? ->
            onSaveClick(
                et_input, this@FileNameDialog, v
            )
        }
    }
}
