/*
 * Asks for a script name and either saves a new click record or renames an existing one. show and
 * showWithId store the listener, config, record id and name in companion fields and then display
 * the dialog. bindViews reads these fields to choose the prompt and prefill the input. On save,
 * the record id picks the path: empty builds a record from the typed name and the config's record
 * list and passes it to onSave, while non-empty calls onModifyName. All instances share these
 * fields.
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
import com.cydator.listener.SaveListener
import com.ixtero.sdk.autoclick.ClickRecordStore
import com.ixtero.sdk.model.SpaceLinkerConfig
import com.ixtero.sdk.util.DebugLog

class ScriptSaveDialog : BaseDialog<ScriptSaveDialog>() {
    companion object {
        private var listener: SaveListener? = null
        /**
         * Until a show method assigns it, this holds a default-constructed config.
         */
        private var config: SpaceLinkerConfig = SpaceLinkerConfig()
        private var recordName: String = ""
        private var recordId: String = ""
        fun show(fragmentManager: FragmentManager, config: SpaceLinkerConfig, recordName: String, listener: SaveListener): ScriptSaveDialog {
            // Passing an empty record id selects new-script mode, where saving creates a record.
            return showWithId(fragmentManager, config, "", recordName, listener)
        }

        fun showWithId(fragmentManager: FragmentManager, config: SpaceLinkerConfig, recordId: String, recordName: String, listener: SaveListener): ScriptSaveDialog {
            this.listener = listener
            this.config = config
            this.recordId = recordId
            this.recordName = recordName
            val dialog = ScriptSaveDialog().setGravity(Gravity.CENTER)
            dialog.showDialog(fragmentManager)
            dialog.setInitialFocus(DebugLog.getResourceHelper().getViewId("et_input"))
            return dialog
        }

        /**
         * A name that is empty after trimming shows a toast and keeps the dialog open. With no
         * listener set, a valid name still closes the dialog without notifying anyone.
         */
        private fun onSaveClick(et: EditText, dialog: ScriptSaveDialog, v: View) {
            val name = et.text.trim().toString()
            if (!TextUtils.isEmpty(name)) {
                // A non-empty record id means an existing script is being renamed
                if (recordId.isNotEmpty()) {
                    listener?.onModifyName(name)
                } else {
                    // The record is built from the config passed at show time, not from the view
                    // state.
                    listener?.onSave(ClickRecordStore.createRecord(name, config.recordBeanList))
                }
                dialog.dismissAllowingStateLoss()
            } else {
                DebugLog.toast("请输入脚本名称", dialog.activity)
            }
        }

        private fun onCancelClick(dialog: ScriptSaveDialog, v: View) {
            dialog.dismissAllowingStateLoss()
        }

        private fun showKeyboard(dialog: ScriptSaveDialog, editText: EditText,) {
            (dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun getLayoutName(): String {
        return "gamehelper_click_input_dialog"
    }

    override fun bindViews(view: View) {
        val tip = DebugLog.findViewByName("et_tip", view) as TextView
        // The prompt follows the same empty-id test that onSave and onModifyName use.
        tip.text = if (recordId.isEmpty()) "请填写脚本名称" else "修改方案名称"
        val et_count = DebugLog.findViewByName("et_count", view) as TextView
        val et_input = DebugLog.findViewByName("et_input", view) as EditText
        // Attached before setText, so the watcher also reacts to the preset name.
        et_input.addTextChangedListener(ScriptNameCounter(et_count))
        et_input.setText(recordName)
        et_input.requestFocus()
        // Shown 100 ms after requestFocus has been called, so the keyboard opens for the focused
        // input. This does nothing if the dialog has no activity.
        et_input.postDelayed({
            showKeyboard(this@ScriptSaveDialog, et_input)
        }, 100)

        DebugLog.findViewByName("save_cancel", view).setOnClickListener {
            onCancelClick(this@ScriptSaveDialog, it)
        }
        DebugLog.findViewByName("save_ok", view).setOnClickListener {
            onSaveClick(et_input, this@ScriptSaveDialog, it)
        }
    }
}
