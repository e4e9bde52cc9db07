package com.cydator.sdk.common.base.inerface

interface GmOnPermissionResult {
    fun permissionResult(granted: Boolean)
}

interface GmNetCallback<T> {
    fun onSuccess(result: T)
    fun onError(msg: String)
}

/** Handed to the toolbox panels by their opener. */
interface GmtBoxViewListener
