/*
 * Holds one recorded path segment, with its index, start time, total time, tags and a list of
 * coordinate points. Each point has x, y, an action code and nextGap, and everything is mapped to
 * JSON through Gson names.
 */
package com.ixtero.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * index is private and immutable; outside the class only toString and the serializer read it.
 */
class PathRecordModel(
    @SerializedName("index")
    private val index: Int = 0
) {

    @SerializedName("totalTime")
    var totalTime: Long = 0

    @SerializedName("startTime")
    var startTime: Long = 0

    /**
     * The list reference is fixed, so points are added to or removed from this same list in place.
     */
    @SerializedName("coordinates")
    val coordinates: ArrayList<PathRecordCoordinate> = ArrayList()

    @SerializedName("tag")
    var tag: String = ""

    @SerializedName("tagFollow")
    var tagFollow: String = ""

    @SerializedName("canShow")
    var canShow: Boolean = true

    override fun toString(): String {
        return "GmPathRecordModel(index=$index,startTime=$startTime, totalTime=$totalTime,coordinates=$coordinates, )"
    }

    /**
     * Uses the constructor defaults of 0, 0f and 0 when values are omitted.
     */
    class PathRecordCoordinate(

        @SerializedName("x")

        var x: Float = 0f,

        @SerializedName("y:")

        var y: Float = 0f,

        @SerializedName("action")

        val action: Int = 0
    ) {
        /**
         * 距离下一点的时间间隔
         */
        @SerializedName("nextGap")

        var nextGap: Long = 0

        override fun toString(): String {
            return "PathRecordCoordinateBean(x=$x, y=$y, action=$action, nextGap=$nextGap)"
        }
    }
}
