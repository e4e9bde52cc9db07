package com.cydator.floatwindow

import com.cydator.record.RecordSessionManager
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import java.io.File

// 录制相关的共享状态。
object RecordStorage {
    // 文件索引。
    @JvmField
    var fileIndex: Int = 1

    // 录制管理器。
    @JvmField
    var recordManager: RecordSessionManager? = null

    // 用于存储录制的文件路径。
    @JvmField
    val recordDirPath: String = File(GmLifecycleUtils.application.getExternalCacheDir(), "record").absolutePath
}
