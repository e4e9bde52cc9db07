package com.cydator.floatwindow

import android.app.Activity
import com.cydator.callback.RecordingCallback
import com.cydator.record.RecordingConfig
import kotlin.jvm.internal.Ref

// 持有录制回调所需的Activity、配置和计数引用。
class RecordingContext(
    @JvmField val activity: Activity,
    @JvmField val settings: RecordingConfig,
    @JvmField val touchCountRef: Ref.IntRef,
    @JvmField val moveCountRef: Ref.IntRef,
    @JvmField val elapsedRef: Ref.IntRef
) : RecordingCallback
