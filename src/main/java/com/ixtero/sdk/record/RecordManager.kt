/*
 * Manages screen-recording files kept in the app's external cache "record" folder, and the float
 * windows that host recording and scheme playback. Recordings are listed newest first and renamed
 * in place. Saving one to the public Movies gallery first checks the storage permission, then
 * copies the file on a single background thread. Each float bar is tracked in FloatBarManager by
 * the class name of its host activity, so at most one bar of each kind exists per activity class.
 * The pip configuration is parsed from ConfigHolder once and then kept in ConfigCenter.
 */
package com.ixtero.sdk.record

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import com.google.gson.Gson
import com.cydator.config.ConfigHolder
import com.cydator.device.DeviceInfo
import com.cydator.floatwindow.ConfigCenter
import com.cydator.floatwindow.GameFloatController
import com.cydator.floatwindow.SettingsHolder
import com.cydator.floatwindow.ActivitySessionRegistry
import com.cydator.floatwindow.TouchSpotRegistry
import com.cydator.handler.RecordHandler
import com.cydator.handler.SimulateClickHandler
import com.cydator.log.DebugLog
import com.cydator.permission.PermissionHelper
import com.cydator.permission.PermissionRequester
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.floatview.GmFloatBar
import com.cydator.sdk.feature.floatview.GmRecordFloatBar
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar
import com.ixtero.sdk.callback3.Callback
import com.ixtero.sdk.floatbar.FloatBarManager
import com.ixtero.sdk.model.GmNormalRecordList
import com.ixtero.sdk.model.PathRecordList
import com.ixtero.sdk.model.PipConfig
import com.ixtero.sdk.model.RecordBase
import com.ixtero.sdk.model.VideoModel
import com.ixtero.sdk.toast.ToastUtil
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object RecordManager {
    /**
     * A single worker thread runs gallery copies one at a time, in the order they are queued, off
     * the caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Resolved on first use, so the application must already be available at that point; later
     * calls reuse the same path.
     */
    private val recordDir: String by lazy{
        val dir = File(GmLifecycleUtils.application.externalCacheDir, "record")
        dir.absolutePath
    }

    var cachedNames: ArrayList<String> = arrayListOf()

    /**
     * Computed once from whatever activity is on top at first access, and never recomputed
     * afterward; it is 0 if no activity is on top then.
     */
    val topActivityMetricC: Int by lazy {
        val topActivity = GmLifecycleUtils.getTopActivity()
        topActivity?.let { DeviceInfo.metricC(topActivity) } ?: 0
    }

    val topActivityMetricB: Int by lazy {
        val topActivity = GmLifecycleUtils.getTopActivity() 
        topActivity?.let { DeviceInfo.metricB(topActivity)} ?: 0
    }

    @JvmStatic
    fun listRecordings(): ArrayList<VideoModel> {
        val recordings = ArrayList<VideoModel>()
        val dir = File(recordDir)

        // A missing folder, or a path that is not a folder, gives an empty list rather than an
        // error.
        if (dir.exists() && dir.isDirectory) {
            val files = dir.listFiles()
            files?.forEach { file ->
                if (file.isFile && file.name.endsWith(".mp4")) {
                    recordings.add(
                        VideoModel(
                            fileName = file.name,
                            filePath = file.absolutePath,
                            lastModified = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(file.lastModified())),
                            lastModifiedTime = file.lastModified(),
                            id = UUID.randomUUID().toString()
                        )
                    )
                }
            }
        } else {
            Log.d("iichen", "Directory does not exist or is not a directory.")
        }
        // Sorted newest first by modification time in milliseconds.
        recordings.sortWith { s1, s2 -> compareByModifiedDesc(s1, s2) }
        return recordings
    }

    @JvmStatic
    fun initPipConfig(activity: Activity){
        try {
            val pipConfigJson = ConfigHolder.config?.pipConfig
            DebugLog.logDebug(">>>>>>>>>>>>>>>>>pip Config: $pipConfigJson")
            // The JSON is parsed only when a config exists and the string is not blank; once
            // ConfigCenter holds a model, later calls keep that first model.
            if (ConfigHolder.config != null && !pipConfigJson.isNullOrBlank()) {
                if (ConfigCenter.pipConfig == null) {
                    val pipModel: PipConfig =  Gson().fromJson(pipConfigJson, PipConfig::class.java)
                    DebugLog.logDebug(">>>>>>>>>>>>>>>>>pip Config model: $pipModel")
                    ConfigCenter.pipConfig = pipModel
                }
            }
        } catch (e: Exception) {
            // Parse errors are logged and swallowed, so the float ball below is still shown.
            DebugLog.logDebug(android.util.Log.getStackTraceString(e))
        }
        GameFloatController().showFloatWindow(activity) // 浮动球
    }

    /**
     * 列表点击时, 是否显示方案悬浮收
     */
    @JvmStatic
    fun showFloatBarForItem(activity: Activity, item: RecordBase) : Boolean{
        // A bar of either kind already registered for this activity class blocks a second one; the
        // method then returns false and changes nothing.
        if(FloatBarManager.floatBars.containsKey(activity.javaClass.name) || FloatBarManager.simulateClickBars.containsKey(activity.javaClass.name)){
            ToastUtil.ToastLogger.debug(">>>>>>> 当前Activity 已存在方案悬浮栏 ")
            return false
        }
        if (item is GmNormalRecordList) {
            // The !! throws if no session is registered for this activity.
            val spaceLinkerConfig = ActivitySessionRegistry.getSession(activity)!!
            ToastUtil.ToastLogger.info(">>>>>>>>> config $spaceLinkerConfig")
            // Spots are removed while tagList still holds their tags; clearing the list first
            // would lose the keys needed to remove them.
            spaceLinkerConfig.tagList.forEach {
                TouchSpotRegistry.removeSpot(it)
                TouchSpotRegistry.removeSwipeSpot(it)
            }
            spaceLinkerConfig.enabled = false
            spaceLinkerConfig.tagList.clear()
            spaceLinkerConfig.recordBeanList = item.records
            spaceLinkerConfig.savedName = item.name
            spaceLinkerConfig.savedId = item.recordId
            spaceLinkerConfig.verbose = item.verified
            spaceLinkerConfig.recordBeanList.forEach {
                // Records of type 4 go to the simulate-click handler, and every other type goes to
                // RecordHandler with its type.
                if (it.type == 4) {
                    SimulateClickHandler.handle(spaceLinkerConfig, activity, it)
                } else {
                    RecordHandler.handle(spaceLinkerConfig, activity, it.type, bean = it)
                }
            }
            if (!FloatBarManager.floatBars.containsKey(activity.javaClass.name)) {
                // When the bar reports its config, the saved name and a copy of the record list
                // are written back into item.
                GmFloatBar.show(activity, fromScheme = false) { config ->
                    ToastUtil.ToastLogger.debug(">>>>>>>>> GmNormalRecordList $config")
                    item.name = config.savedName
                    item.records = ArrayList( config.recordBeanList)
                }
            }
        } else if(FloatBarManager.simulateClickBars.containsKey(activity.javaClass.name).not()){
            // The bar works on a copy, so item changes only when the callback below writes values
            // back.
            SettingsHolder.record = (item as PathRecordList).copy()
            GmSimulateClickRecordFloatBar.show(activity, forceCreate = true, fromScheme = false) { pathRecordList ->
                ToastUtil.ToastLogger.debug(">>>>>>>>> GmPathRecordList  $pathRecordList")
                // A null result from the bar leaves item unchanged.
                pathRecordList?.let {
                    item.apply {
                        recordModelList = ArrayList(pathRecordList.recordModelList)
                        loopType = it.loopType
                        name = it.name
                        repeatType = it.repeatType
                        loopCount = it.loopCount
                        gapTime = it.gapTime

                        runType = it.runType
                        hour = it.hour
                        minute = it.minute
                        second = it.second
                        countDownHour = it.countDownHour
                        countDownMinute = it.countDownMinute
                        countDownSecond = it.countDownSecond
                        totalTime = it.totalTime
                        endRemainTime = it.endRemainTime
                    }
                }
            }
        }
        return true
    }
    // 重命名录屏文件
    @JvmStatic
    fun renameRecording(item: VideoModel, newName: String): Boolean {
        // Only an empty name is rejected; a blank name such as " " is still used.
        if (newName.isEmpty()) return false
        // The old extension is kept: "clip.mp4" renamed to "a" becomes "a.mp4", and a name without
        // a dot gives "a.".
        item.fileName = newName + "." + item.fileName.substringAfterLast('.', "")
        ToastUtil.ToastLogger.debug(">>>>>>>>>> newFileName ${item.fileName}")
        val newFile = File(recordDir, item.fileName)
        val oldFile = File(item.filePath)
        // Renaming onto a different existing file fails, while a rename to the same path goes on
        // to renameTo.
        return if (newFile.exists() && newFile.absolutePath != oldFile.absolutePath) {
            false
        } else if (oldFile.exists()) {
            val renamed = oldFile.renameTo(newFile)
            if (renamed) {
                // filePath is updated only after a successful rename.
                item.filePath = newFile.absolutePath
            }
            renamed
        } else {
            false
        }
    }

    /**
     * @param activity 需要显示悬浮窗的Activity
     * @return true 表示显示成功, false 表示显示失败
     */
    @JvmStatic
    fun showRecordFloatWindow(activity: Activity): Boolean {
        // 录屏浮动栏
        val isOverlayPermission = PermissionHelper.hasOverlayPermission(activity)
        ToastUtil.ToastLogger.debug(">>>>>>>>>>>>>> 悬浮窗权限检查 $isOverlayPermission")
        // The host is the application when overlay permission is granted, otherwise the activity;
        // the same choice is used again when the host is registered below.
        val hasFloatBar = FloatBarManager.hasScreenRecordBar(if (isOverlayPermission) GmLifecycleUtils.application else activity)
        if(hasFloatBar) return false
        // The static activityRef and useApplicationContext are assigned before the bar is
        // constructed and added to its window manager.
        GmRecordFloatBar.activityRef = WeakReference(activity)
        GmRecordFloatBar.useApplicationContext = isOverlayPermission
        val recordFloatBar = GmRecordFloatBar(activity)
        recordFloatBar.windowManager.addView(recordFloatBar, recordFloatBar.params)
        FloatBarManager.recordBar = recordFloatBar
        val hostName = (if (isOverlayPermission) GmLifecycleUtils.application else activity).javaClass.name
        val hostNames = FloatBarManager.screenRecordBars
        // Host names are stored without duplicates.
        if (!hostNames.contains(hostName)) {
            hostNames.add(hostName)
        }
        return true
    }

    private fun compareByModifiedDesc(s1: VideoModel, s2: VideoModel): Int {
        // Swapped operands give descending order: times 200 and 100 compare as 100 vs 200 = -1, so
        // the newer file sorts first.
        return s2.lastModifiedTime.compareTo(s1.lastModifiedTime)
    }

    private fun notifyCallback(callback: Callback?) {
        // A null callback is skipped.
        callback?.onSuccess()
    }

    @JvmStatic
    private fun submitGallerySave(videoFile: File, newFile: File, callback: Callback?){
        // Existence is checked on the calling thread, and only the copy itself is queued.
        if (videoFile.exists()) {
            try {
                executor.submit(Runnable {
                    copyVideoToGallery(newFile, videoFile, callback)
                })
            } catch (e: Exception) {
                Log.e("iichen", "Error updating video to gallery: ${e.message}")
                callback?.onFailure(e.message ?: "外部保存操作失败！")
            }
        } else {
            Log.e("iichen", "Video file does not exist: ${videoFile.absolutePath}")
            callback?.onFailure("需要保存的文件不存在！")
        }
    }
    private fun onGalleryPermissionResult(
        videoFile: File,
        newFile: File,
        callback: Callback?,
        granted: Boolean
    ) {
        DebugLog.logDebug(">>>>>>>>>>>>>>>权限申请回调 $granted")
        if (granted) {
            submitGallerySave(videoFile, newFile, callback)
        } else {
            // 权限被拒绝，处理逻辑（例如提示用户）
            ToastUtil.showToast("请先开启存储权限才能保存哦！")
            callback?.onFailure("权限未开启！")
        }
    }
    @JvmStatic
    fun saveVideoToGallery(filePath: String, callback: Callback?) {
        // With no top activity nothing happens, and the callback is never invoked.
        val topActivity = GmLifecycleUtils.getTopActivity()
        topActivity?.let{ activity ->
            val videoFile = File(filePath)
            val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            // A millisecond timestamp gives each save its own target name.
            val newFile = File(moviesDir, "video_${System.currentTimeMillis()}.mp4")
            // The runtime check applies only on API 23 and above; below that the permission is
            // granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.request(activity) { granted ->
                    onGalleryPermissionResult(videoFile, newFile, callback, granted)
                }
            } else {
                submitGallerySave(videoFile, newFile, callback)
            }
        }

    }

    private fun copyVideoToGallery(newFile: File, videoFile: File, callback: Callback?) {
        try {
            // Before Android 10 the file is copied straight into the public Movies folder,
            // overwriting any file of the same name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 10 之前的版本
                if(newFile.exists().not()) {
                    videoFile.copyTo(newFile, true)
                }
            } else {
                // Android 10 及以上版本
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, newFile.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                }
                DebugLog.logError(">>>>>>>>>>>>>>>> 文件是否存在 ${newFile.exists()} ${videoFile.name}")
                if (newFile.exists().not()) {
                    val contentResolver = GmLifecycleUtils.application.contentResolver
                    val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                    DebugLog.logError(">>>>>>>>>>>>>>>> 文件保存uri $uri")
                    // A null uri means nothing is written.
                    uri?.let {
                        contentResolver.openOutputStream(it).use { outputStream ->
                            videoFile.inputStream().use { inputStream ->
                                inputStream.copyTo(outputStream!!)
                            }
                        }

                    }
                }
            }
            DebugLog.logError(">>>>>>>>>>>>>>>> 保存成功！")
            // Success is posted to the main thread, while the failure path below calls the
            // callback directly on the executor thread.
            Handler(Looper.getMainLooper()).post {
                notifyCallback(callback)
            }
            // 触发媒体扫描
            MediaScannerConnection.scanFile(
                GmLifecycleUtils.getTopActivity(),
                arrayOf(newFile.absolutePath),
                null,
                null
            )
        } catch (e: Exception) {
            Log.e("iichen", "insert video to gallery: ${e.message}")
            callback?.onFailure(e.message ?: "保存操作失败！")
        }
    }
}
