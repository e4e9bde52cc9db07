/*
 * Holds one path recording as Gson-serialized fields, extending RecordBase: a list of
 * PathRecordModel segments plus loop, gap and timing settings. durationMillis uses runType to
 * choose between the scheduled fields (hour, minute, second) and the countdown fields. For the
 * scheduled case it calls calculateDelayMillis to get the wait until the next time that time of
 * day comes round. For the countdown case it converts the countdown fields into milliseconds.
 * copy() builds a new instance field by field, base-class fields included.
 */
package com.ixtero.sdk.model

import com.google.gson.annotations.SerializedName
import java.util.Calendar

class PathRecordList : RecordBase() {

    @SerializedName("loopType")

    var loopType: Int = 0

    /**
     * durationMillis treats only 1 as scheduled; every other value, including unknown ones, takes
     * the countdown branch.
     */
    @SerializedName("runType")

    var runType: Int = 0 // 0: countdown, 1: scheduled

    @SerializedName("repeatType")
    var repeatType: Int = 0

    @SerializedName("totalTime")

    var totalTime: Long = 0


    @SerializedName("endRemainTime")

    var endRemainTime: Long = 0

    @SerializedName("recordModelList")

    var recordModelList: ArrayList<PathRecordModel> = ArrayList()

    @SerializedName("loopCount")

    var loopCount: Int = 1

    @SerializedName("gapTime")

    var gapTime: Long = 300

    // Scheduled time of day
    @SerializedName("hour")

    var hour: String = "00"

    @SerializedName("minute")

    var minute: String = "00"

    @SerializedName("second")

    var second: String = "00"

    // Countdown specific values
    @SerializedName("countDownHour")

    var countDownHour: String = "00"

    @SerializedName("countDownMinute")

    var countDownMinute: String = "00"

    /**
     * With the countdown defaults "00", "00", "10", durationMillis yields 10 * 1000 = 10000 ms.
     */
    @SerializedName("countDownSecond")

    var countDownSecond: String = "10"

    /**
     * Returns the milliseconds from now until the next time the clock shows this time of day.
     * Example: at 23:00:00 a target of 22:30:00 lies in the past, so it moves to tomorrow, giving
     * 84,600,000 ms. Calendar is lenient by default, so out-of-range values roll over; hour 25
     * becomes 01:00 of the next day.
     */
    fun calculateDelayMillis(targetHour: Int, targetMinute: Int, targetSecond: Int): Long {
        val currentCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()

        targetCalendar.apply {
            set(Calendar.HOUR_OF_DAY, targetHour)
            set(Calendar.MINUTE, targetMinute)
            set(Calendar.SECOND, targetSecond)
            set(Calendar.MILLISECOND, 0)
        }

        // before() is strict, and the target has its milliseconds zeroed while the current time
        // does not. So a target equal to the current second is usually moved to the next day.
        if (targetCalendar.before(currentCalendar)) {
            targetCalendar.add(Calendar.DAY_OF_YEAR, 1)
        }

        // The result is never negative, because a past target has already been pushed one day
        // ahead.
        return targetCalendar.timeInMillis - currentCalendar.timeInMillis
    }

    /**
     * This is recomputed on every read; in scheduled mode the value shrinks as the clock advances.
     */
    val durationMillis: Long
        get() {
            var duration = 0L
            try {
                // An empty string becomes "0" so toInt() does not fail; a non-numeric string still
                // throws and reaches the catch.
                val hourPart =
                    if (runType == 1) hour.ifEmpty { "0" } else countDownHour.ifEmpty { "0" }
                val minutePart =
                    if (runType == 1) minute.ifEmpty { "0" } else countDownMinute.ifEmpty { "0" }
                val secondPart =
                    if (runType == 1) second.ifEmpty { "0" } else countDownSecond.ifEmpty { "0" }

                duration = if (runType == 1) {
                    // Scheduled execution
                    calculateDelayMillis(
                        hourPart.toInt(),
                        minutePart.toInt(),
                        secondPart.toInt()
                    )
                } else {
                    // Relative countdown
                    val totalSeconds =
                        hourPart.toInt() * 3600 + minutePart.toInt() * 60 + secondPart.toInt()
                    // The multiply by 1000L widens to Long before scaling. Example: "01", "30",
                    // "00" gives 5400 s, which is 5,400,000 ms.
                    totalSeconds * 1000L
                }
            } catch (e: Exception) {
                // Any parse failure returns 10 instead of propagating the exception.
                duration = 10
            }
            return duration
        }

    // The model list is copied into a new list; the models themselves are shared.
    fun copy(): PathRecordList {
        // Each property of this class and of RecordBase is assigned by hand. A new property not
        // added here keeps its default in the copy.
        val record = PathRecordList()
        record.pathRecord = pathRecord
        record.name = name
        record.idTime = idTime
        record.recordId = recordId
        record.publishId = publishId
        record.verified = verified
        record.reason = reason
        record.verifyStatus = verifyStatus
        record.fromRemote = fromRemote
        record.modified = modified
        record.showedPublishAnimation = showedPublishAnimation
        record.loopType = loopType
        record.loopCount = loopCount
        record.gapTime = gapTime
        record.runType = runType
        record.repeatType = repeatType
        record.hour = hour
        record.minute = minute
        record.second = second
        record.countDownHour = countDownHour
        record.countDownMinute = countDownMinute
        record.countDownSecond = countDownSecond
        record.totalTime = totalTime
        record.endRemainTime = endRemainTime
        record.recordModelList = ArrayList(recordModelList)
        return record
    }

    /**
     * Prints neither repeatType nor any RecordBase property; the segment list prints through
     * PathRecordModel.toString.
     */
    override fun toString(): String {
        return "GmPathRecordList(recordModelList=$recordModelList, loopType=$loopType, loopCount=$loopCount, gapTime=$gapTime, runType=$runType, hour='$hour', minute='$minute', second='$second', countDownHour='$countDownHour', countDownMinute='$countDownMinute', countDownSecond='$countDownSecond', totalTime=$totalTime, endRemainTime=$endRemainTime)"
    }
}
