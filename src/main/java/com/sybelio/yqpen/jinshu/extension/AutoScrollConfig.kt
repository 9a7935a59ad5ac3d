package com.sybelio.yqpen.jinshu.extension

/**
 * 自动滚动配置项
 */
data class AutoScrollConfig(
    val margin: Float = 80f,
    val minScrollThreshold: Int = 20,
    val smoothScroll: Boolean = true,
    val enableHorizontal: Boolean = false, // 默认不启用水平方向
    val enableVertical: Boolean = true,
    var scrollMode: ScrollMode = ScrollMode.NEAR_EDGE  // 默认边缘滚动
)
