package com.cydator.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import com.cydator.callback.RecordingCallback
import com.cydator.floatwindow.RecordStorage
import java.io.File
import java.io.FileOutputStream

/** Size, density, quality and folder of a screen recording. */
class RecordingConfig(
    val width: Int,
    val height: Int,
    val dpi: Int,
    val bitRate: Int = 4_000_000,
    val frameRate: Int = 30,
    val outputDir: String = RecordStorage.recordDirPath
) {
    companion object {
        fun from(activity: Activity): RecordingConfig = activity.resources.displayMetrics.let {
            // Encoders want even sizes.
            RecordingConfig(it.widthPixels / 2 * 2, it.heightPixels / 2 * 2, it.densityDpi)
        }
    }
}

/** One screen recording: the screen (MediaProjection) mirrored into a MediaRecorder that writes an mp4. */
class RecordSessionManager(
    private val context: Context,
    private val config: RecordingConfig,
    private val callback: RecordingCallback
) {
    private var recorder: MediaRecorder? = null
    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var output: FileOutputStream? = null
    var file: File? = null
        private set

    val isRecording: Boolean
        get() = recorder != null

    /** resultCode and data: the user's answer to the screen capture request. */
    fun start(resultCode: Int, data: Intent) {
        val dir = File(config.outputDir)
        dir.mkdirs()
        val file = File(dir, "record_${RecordStorage.fileIndex++}_${System.currentTimeMillis()}.mp4")
        val output = FileOutputStream(file)
        val recorder = MediaRecorder()
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setVideoSize(config.width, config.height)
        recorder.setVideoFrameRate(config.frameRate)
        recorder.setVideoEncodingBitRate(config.bitRate)
        recorder.setOutputFile(output.fd)
        recorder.prepare()
        val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        projection = manager.getMediaProjection(resultCode, data)?.also {
            it.registerCallback(object : MediaProjection.Callback() {}, Handler(Looper.getMainLooper()))
            display = it.createVirtualDisplay("gm_record", config.width, config.height, config.dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null)
        }
        recorder.start()
        this.recorder = recorder
        this.output = output
        this.file = file
        callback.onStart(file)
    }

    fun stop() {
        val recorder = recorder ?: return
        try {
            recorder.stop()
        } finally {
            recorder.release()
            display?.release()
            projection?.stop()
            output?.close()
            this.recorder = null
        }
        file?.let { callback.onStop(it) }
    }
}
