package com.ixtero.sdk.toast

import com.ixtero.sdk.util.ResourceHelper

/**
 * Another name for util.DebugLog in the toast package.
 */
typealias ToastLogger = com.ixtero.sdk.util.DebugLog

/** The toolbox helper (util.ResourceHelper) under the name its toast callers use. */
object ToastUtil : ResourceHelper() {
    /**
     * Lets ToastUtil callers reach util.DebugLog as ToastUtil.ToastLogger.
     */
    val ToastLogger = com.ixtero.sdk.util.DebugLog
}
