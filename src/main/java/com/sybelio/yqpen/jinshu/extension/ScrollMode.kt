/*
 * Two ways of placing scrolled content: near the viewport edge, or centered.
 */
package com.sybelio.yqpen.jinshu.extension

enum class ScrollMode {
    NEAR_EDGE,    // 靠近边缘滚动
    CENTER        // 居中滚动
}
