package com.ixtero.sdk.log

/**
 * Lets this package's callers reach util.DebugLog under its own name.
 */
typealias DebugLog = com.ixtero.sdk.util.DebugLog
