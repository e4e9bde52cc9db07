package com.cydator.callback

import java.io.File

/** Told when a screen recording starts and when its file is complete. */
interface RecordingCallback {
    fun onStart(file: File) {}

    fun onStop(file: File) {}
}
