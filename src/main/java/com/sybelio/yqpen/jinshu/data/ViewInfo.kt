/*
 * Holds one coordinate entry of a page together with that page's view configuration, and builds an
 * id and readable text from it. Equality and hashing compare page id, both indexes and the
 * coordinate contents, but leave pageConfig out, so two entries that differ only in configuration
 * count as equal.
 */
package com.sybelio.yqpen.jinshu.data

/**
 * 视图附加信息
 */
data class ViewInfo(
    val pageId: String,
    val coordinateIndex: Int,
    val globalIndex: Int,  // 全局索引
    val coordinate: FloatArray,
    val pageConfig: PageViewConfig
) {
    /**
     * 获取视图ID
     */
    fun getViewId(): String = "${pageId}_$coordinateIndex"

    /**
     * 获取坐标描述（最多显示前4个坐标值）
     */
    fun getCoordinateDesc(): String {
        // Formats each value with two decimals in the default locale, and joinToString stops after
        // four values, so longer arrays are cut short.
        return "坐标[${coordinate.joinToString(", ", limit = 4) { "%.2f".format(it) }}...]"
    }

    /**
     * 获取完整信息
     */
    fun getFullInfo(): String {
        return "ViewInfo(${getViewId()}, 全局索引=$globalIndex, ${getCoordinateDesc()})"
    }

    // 比较时不包含 pageConfig，坐标数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ViewInfo

        if (pageId != other.pageId) return false
        if (coordinateIndex != other.coordinateIndex) return false
        if (globalIndex != other.globalIndex) return false
        // FloatArray's own equals compares references, so contentEquals is needed to compare
        // values element by element.
        if (!coordinate.contentEquals(other.coordinate)) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so entries that are equal always have equal hash codes.
     */
    override fun hashCode(): Int {
        var result = pageId.hashCode()
        result = 31 * result + coordinateIndex
        result = 31 * result + globalIndex
        result = 31 * result + coordinate.contentHashCode()
        return result
    }
}
