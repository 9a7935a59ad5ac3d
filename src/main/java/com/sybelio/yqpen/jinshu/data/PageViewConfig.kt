package com.sybelio.yqpen.jinshu.data

/**
 * 页面视图配置数据类
 *
 * @param pageId 页面ID，默认为空
 * @param coordinateList 各页的可见区域坐标,存储每个子视图在对应格局页面上,对应坐标四个X，四个Y值（8个元素）
 * @param pageUrl 当前页面的url，默认为空
 */
data class PageViewConfig(
    val roomId:String = "",
    val pageId: String = "",
    val coordinateList:MutableList<FloatArray>,// 相当于数组
    val pageUrl: String = "",
    val markData: String ="",
) {

    /**
     * 当前格局中可见区域的个数
     */
    val viewCount: Int
        get() = coordinateList.size

    /**
     * 添加坐标配置，元素个数不为8时忽略
     * @param coordinate 8个浮点数数组 [x1, y1, x2, y2, x3, y3, x4, y4]
     */
    fun addCoordinate(coordinate: FloatArray) {
        // Arrays of any other length are dropped silently. Lists passed to the constructor are not
        // checked.
        if (coordinate.size == 8) {
            // The array is stored by reference, so later caller changes to it show here.
            coordinateList.add(coordinate)
        }
    }

    /**
     * 清空所有坐标配置
     */
    fun clearCoordinates() {
        // This clears the list passed to the constructor, which copy() also shares.
        coordinateList.clear()
    }

    /**
     * 获取指定索引的坐标配置
     * @param index 索引
     * @return 坐标数组，如果索引无效返回 null
     */
    fun getCoordinateAt(index: Int): FloatArray? {
        // Negative or too-large indexes return null instead of throwing.
        return if (index in coordinateList.indices) {
            coordinateList[index]
        } else {
            null
        }
    }

    /**
     * 移除指定索引的坐标配置
     * @param index 索引
     * @return 是否移除成功
     */
    fun removeCoordinateAt(index: Int): Boolean {
        return if (index in coordinateList.indices) {
            coordinateList.removeAt(index)
            true
        } else {
            false
        }
    }

    /**
     * 验证配置是否有效
     */
    fun isValid(): Boolean {
        // Only the count is checked, not the coordinate values.
        return coordinateList.isNotEmpty()
    }

    /**
     * 获取配置信息字符串
     */
    fun getInfo(): String {
        return "PageViewConfig(pageId=$pageId, 坐标数=$viewCount, url=$pageUrl)"
    }
}
