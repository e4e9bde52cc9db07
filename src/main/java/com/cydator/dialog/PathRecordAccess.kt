package com.cydator.dialog

import com.ixtero.sdk.model.PathRecordList

// The setting dialog reads and writes the path record's schedule through accessor calls.
fun PathRecordList.getHour(): String = hour
fun PathRecordList.setHour(value: String) { hour = value }
fun PathRecordList.getMinute(): String = minute
fun PathRecordList.setMinute(value: String) { minute = value }
fun PathRecordList.getSecond(): String = second
fun PathRecordList.setSecond(value: String) { second = value }
fun PathRecordList.getCountDownHour(): String = countDownHour
fun PathRecordList.setCountDownHour(value: String) { countDownHour = value }
fun PathRecordList.getCountDownMinute(): String = countDownMinute
fun PathRecordList.setCountDownMinute(value: String) { countDownMinute = value }
fun PathRecordList.getCountDownSecond(): String = countDownSecond
fun PathRecordList.setCountDownSecond(value: String) { countDownSecond = value }
fun PathRecordList.setLoopType(value: Int) { loopType = value }
fun PathRecordList.setRunType(value: Int) { runType = value }
