/*
 * Describes one video file by name, path, modification time and id, plus a saved flag. Equality
 * and hashing cover all six properties.
 */
package com.ixtero.sdk.model

class VideoModel(

    /**
     * 视频名称
     */
    var fileName: String,

    /**
     * 视频路径
     */
    var filePath: String,

    /**
     * 视频最后修改时间
     */
    val lastModified: String,

    val lastModifiedTime: Long,

    /**
     * 视频唯一标志
     */
    val id: String,

    /**
     * 是否已保存
     */
    var saved: Boolean = false

){
    /**
     * All six properties take part, saved included, so toggling saved makes two otherwise
     * identical videos unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoModel) return false

        if (fileName != other.fileName) return false
        if (filePath != other.filePath) return false
        if (lastModified != other.lastModified) return false
        if (lastModifiedTime != other.lastModifiedTime) return false
        if (id != other.id) return false
        if (saved != other.saved) return false

        return true
    }

    /**
     * Combines the same six properties as equals with the usual multiplier of 31, so equal objects
     * hash equally. fileName, filePath and saved are mutable; changing one while the object sits
     * in a hash-based set or map makes later lookups miss it.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + lastModified.hashCode()
        result = 31 * result + lastModifiedTime.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + saved.hashCode()
        return result
    }

    override fun toString(): String {
        // The saved property is labelled isSave in this output.
        return "GmVideoModel(fileName='$fileName', filePath='$filePath', lastModified='$lastModified', lastModifiedTime=$lastModifiedTime, id='$id', isSave=$saved)"
    }

}
