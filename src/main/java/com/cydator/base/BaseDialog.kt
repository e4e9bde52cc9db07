package com.cydator.base

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ixtero.sdk.util.DebugLog

/** A dialog inflated by layout name; setupViews runs once its view exists. */
abstract class BaseDialog : DialogFragment() {
    abstract fun getLayoutName(): String

    abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return DebugLog.inflate(getLayoutName(), container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
