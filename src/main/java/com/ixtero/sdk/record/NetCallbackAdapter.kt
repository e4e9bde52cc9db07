/*
 * Turns a network result into a GmNetCallback<Boolean>. It reports success with true only when the
 * response code is 0, and reports an error message in every other case.
 */
package com.ixtero.sdk.record

import com.cydator.net.NetCallback
import com.cydator.sdk.common.base.inerface.GmNetCallback
import com.ixtero.sdk.model.GmResponseModel

class NetCallbackAdapter(private val callback: GmNetCallback<Boolean>): NetCallback<GmResponseModel> {
    override fun onNetException(e: Exception) {
        callback.onError("请求异常~")
    }

    override fun onResult(result: GmResponseModel?) {
        val res = result
        // A null result fails the safe-call check and goes to the error branch, the same as any
        // code other than 0.
        if (res?.code == 0) {
            callback.onSuccess(true)
        } else {
            callback.onError("数据异常~")
        }
    }
}
