package com.cydator.touchrecord

import com.cydator.floatwindow.TouchCallbackRegistry
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar

/** Hands the window's touches to the path record bar's recorder. */
class TouchRecordHandler(@JvmField val owner: GmSimulateClickRecordFloatBar) : TouchCallbackRegistry.TouchListener
