package com.ixtero.sdk.res

/**
 * Another name for util.DebugLog in the res package.
 */
typealias ToastLogger = com.ixtero.sdk.util.DebugLog
