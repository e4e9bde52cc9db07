package com.cydator.floatwindow

import android.os.Build
import android.view.View
import com.ixtero.sdk.model.PathRecordList
import com.ixtero.sdk.model.PipConfig
import com.ixtero.sdk.model.PipConfigItem

/** The small-window config (set by RecordManager.initPipConfig) and the entries of it that apply to this Android version. */
object ConfigCenter {
    val instance: ConfigCenter
        get() = this

    var pipConfig: PipConfig? = null

    private fun forThisSdk(items: List<PipConfigItem?>?): ArrayList<PipConfigItem> = ArrayList(items.orEmpty().filterNotNull().filter {
        it.targetVersion.isNullOrEmpty() || it.targetVersion == Build.VERSION.SDK_INT.toString()
    })

    val wakeUpConfigList: List<PipConfigItem?>
        get() = forThisSdk(pipConfig?.surfaceViewHook)
    val wakeUpInvokeOnPauseConfig: ArrayList<PipConfigItem>?
        get() = pipConfig?.let { forThisSdk(it.invokeMethodsOnPause) }
    val wakeUpInvokeOnResumeConfig: ArrayList<PipConfigItem>?
        get() = pipConfig?.let { forThisSdk(it.invokeMethodsOnResume) }

    fun isNeedFixedSize(): Boolean = forThisSdk(pipConfig?.fixedSize).firstOrNull()?.isFixed ?: false

    fun getTargetViewClassName(): String = forThisSdk(pipConfig?.exactlyViewName).firstOrNull()?.getExactlyViewName() ?: ""
}

/** The path record being edited in the record bar and its setting dialog. */
object SettingsHolder {
    var record: PathRecordList? = null

    fun currentRecord(): PathRecordList? = record
}

object Scale {
    fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)

    /** What width and height are divided by to give their ratio, e.g. 120 for 1920*1080 (16:9). */
    fun factor(width: Int, height: Int): Float = gcd(width, height).toFloat()
}

/** The action the instrumentation runs once the game has left the front: the game view goes on in the small window. */
class InstrumentationCallback(private val owner: GameFloatController, private val gameView: View) : () -> Unit {
    override fun invoke() {
        owner.resumeView(gameView)
    }
}
