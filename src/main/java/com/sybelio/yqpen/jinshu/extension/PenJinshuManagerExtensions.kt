/*
 * Keeps the scroll container showing the area the pen has just drawn. handleDrawingWithAutoScroll
 * builds a fresh AutoScrollConfig with the chosen mode and dispatches it. Edge mode scrolls just
 * enough to bring a rectangle that crosses the margin-inset viewport back inside it. Center mode
 * instead scrolls so the rectangle's centre sits at the viewport centre. Both modes map bitmap
 * coordinates through the PhotoView display matrix, clamp the target to the scaled content range
 * and log any exception instead of throwing. A file-level flag, shared by every manager instance,
 * is written through setFlexibleDrawingMode and read through isAutoScrollEnabled.
 */
package com.sybelio.yqpen.jinshu.extension

import android.graphics.Matrix
import android.graphics.RectF
import androidx.core.widget.NestedScrollView
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.PenJinshuManager

/**
 * PenJinshuManager 扩展函数：支持边缘自动滚动功能
 */

/**
 * 自动滚动启用状态
 */
private var autoScrollStorage = false

/**
 * 开始统一处理绘制（支持自动滚动 + PhotoView 缩放）
 * @param areaRect 本轮绘制覆盖区域（intermediate bitmap 坐标系下）
 * @param scrollType 滚动模式（默认边缘滚动，可选居中显示）
 */
fun PenJinshuManager.handleDrawingWithAutoScroll(
    areaRect: RectF,
    scrollType: ScrollMode = ScrollMode.NEAR_EDGE
) {
    // A new config is built on each call, so only the mode comes from the caller; margin, axis
    // switches, smoothing and threshold are AutoScrollConfig defaults.
    val config = AutoScrollConfig()
    config.scrollMode = scrollType
    performAutoScroll(areaRect, config)
}

/**
 * 检查是否启用了自动滚动
 */
fun PenJinshuManager.isAutoScrollEnabled(): Boolean {
    // Returns the top-level flag, which is the same value for all PenJinshuManager instances.
    return autoScrollStorage
}

/**
 * 执行自动滚动（支持缩放 + 边缘检测 + 居中显示）
 */
private fun PenJinshuManager.performAutoScroll(drawRect: RectF, config: AutoScrollConfig) {
    // Any mode other than CENTER takes the edge path.
    if (config.scrollMode == ScrollMode.CENTER) {
        performAutoScrollToCenter(drawRect, config)
    } else {
        performAutoScrollNearEdge(drawRect, config)
    }
}

/**
 * 边缘检测模式的自动滚动（支持缩放 + 边缘检测 + 边界收敛）
 */
private fun PenJinshuManager.performAutoScrollNearEdge(drawRect: RectF, config: AutoScrollConfig) {
    // Without a middle view, or when its scrollView is not a NestedScrollView, the call does
    // nothing.
    val middleView = this.middleView ?: return
    try {
        val scrollView = middleView.scrollView as? NestedScrollView ?: return
        val photoView = middleView.photoView

        val matrix = android.graphics.Matrix()
        // The display matrix carries the current zoom and pan; its scale values are reused below
        // to size the zoomed content.
        photoView.getDisplayMatrix(matrix)
        val mv = FloatArray(9)
        matrix.getValues(mv)
        val scaleX = mv[Matrix.MSCALE_X]
        val scaleY = mv[Matrix.MSCALE_Y]

        val drawRectMapped = RectF(drawRect)
        // mapRect applies both scale and translation, turning the bitmap-space rectangle into
        // displayed content coordinates.
        matrix.mapRect(drawRectMapped)

        val viewX = scrollView.scrollX
        val viewY = scrollView.scrollY
        val viewW = scrollView.width
        val viewH = scrollView.height

        // The bounds are the visible window in content coordinates, inset by the margin; e.g.
        // scrollY 200, height 1000 and margin 50 give top 250 and bottom 1150.
        val boundLeft = viewX + config.margin
        val boundRight = viewX + viewW - config.margin
        val boundTop = viewY + config.margin
        val boundBottom = viewY + viewH - config.margin

        // 边缘检测
        var dx = 0
        var dy = 0

        if (config.enableHorizontal) {
            // Right overflow is tested before left, so a rectangle wider than the inset window
            // scrolls to show its right side; toInt truncates toward zero, so an overflow under
            // one pixel gives no scroll.
            dx = if (drawRectMapped.right > boundRight) {
                (drawRectMapped.right - boundRight).toInt()
            } else if (drawRectMapped.left < boundLeft) {
                (drawRectMapped.left - boundLeft).toInt()
            } else 0
        }

        if (config.enableVertical) {
            // Example: a mapped bottom of 1300 against bound 1150 gives dy 150, so the target Y
            // becomes 350 before clamping.
            dy = if (drawRectMapped.bottom > boundBottom) {
                (drawRectMapped.bottom - boundBottom).toInt()
            } else if (drawRectMapped.top < boundTop) {
                (drawRectMapped.top - boundTop).toInt()
            } else 0
        }

        // 双向边界收敛，避免滚出内容范围
        if (dx != 0 || dy != 0) {
            var targetX = viewX + dx
            var targetY = viewY + dy

            // 放大后内容真实尺寸
            val realContentW = (photoView.width * scaleX).toInt()
            val realContentH = (photoView.height * scaleY).toInt()

            val maxScrollX = maxOf(0, realContentW - viewW)
            val maxScrollY = maxOf(0, realContentH - viewH)

            // 双向限制：不左滚露左空，不右滚露右空
            targetX = targetX.coerceIn(0, maxScrollX)
            targetY = targetY.coerceIn(0, maxScrollY)

            // Clamping can cancel the move entirely, for example when already at the content edge,
            // and then no scroll is issued.
            if (targetX != viewX || targetY != viewY) {
                if (config.smoothScroll) {
                    // smoothScrollBy takes the offset from the current position, while scrollTo
                    // takes the absolute target.
                    scrollView.smoothScrollBy(targetX - viewX, targetY - viewY)
                } else {
                    scrollView.scrollTo(targetX, targetY)
                }
                PenLog.d("PenJinshuManager", "边缘自动滚动: 从($viewX,$viewY) 到($targetX,$targetY)")
            }
        }

    } catch (e: Exception) {
        // Exceptions are swallowed after logging, so a failed scroll never interrupts drawing.
        PenLog.e("PenJinshuManager", "边缘自动滚动失败: ${e.message}")
    }
}
/**
 * 居中模式的自动滚动（支持缩放 + 将绘制内容中心对齐到可视区域中心）
 */
private fun PenJinshuManager.performAutoScrollToCenter(drawRect: RectF, config: AutoScrollConfig) {
    val middleView = this.middleView ?: return

    try {
        val scrollView = middleView.scrollView as? NestedScrollView ?: return
        val photoView = middleView.photoView

        val matrix = android.graphics.Matrix()
        photoView.getDisplayMatrix(matrix)

        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        val scaleX = matrixValues[Matrix.MSCALE_X]
        val scaleY = matrixValues[Matrix.MSCALE_Y]
        val translateX = matrixValues[Matrix.MTRANS_X]
        val translateY = matrixValues[Matrix.MTRANS_Y]

        // 映射区域中心到当前缩放后的内容坐标系
        val drawRectCenterX = drawRect.centerX() * scaleX + translateX
        val drawRectCenterY = drawRect.centerY() * scaleY + translateY

        val viewX = scrollView.scrollX
        val viewY = scrollView.scrollY
        val viewWidth = scrollView.width
        val viewHeight = scrollView.height

        // 可视区域中心点
        val viewCenterX = viewX + viewWidth / 2f
        val viewCenterY = viewY + viewHeight / 2f

        // 计算从可视区域中心到绘制区域中心的偏移
        val deltaX = if (config.enableHorizontal) {
            (drawRectCenterX - viewCenterX).toInt()
        } else 0

        val deltaY = if (config.enableVertical) {
            (drawRectCenterY - viewCenterY).toInt()
        } else 0

        // 计算新的滚动位置：再加上当前 scrollX/Y
        var targetX = viewX + deltaX
        var targetY = viewY + deltaY

        // 算放大后真实内容尺寸
        val realContentW = (photoView.width * scaleX).toInt()
        val realContentH = (photoView.height * scaleY).toInt()

        val maxScrollX = maxOf(0, realContentW - viewWidth)
        val maxScrollY = maxOf(0, realContentH - viewHeight)

        // 双向收敛：左右都不露空
        targetX = targetX.coerceIn(0, maxScrollX)
        targetY = targetY.coerceIn(0, maxScrollY)

        // 避免抖动
        if (targetX != viewX || targetY != viewY) {
            // A move happens only when some axis shifts by more than the threshold, which
            // suppresses small back-and-forth corrections.
            val threshold = config.minScrollThreshold
            if (kotlin.math.abs(targetX - viewX) > threshold || kotlin.math.abs(targetY - viewY) > threshold) {
                if (config.smoothScroll) {
                    // Unlike edge mode, this passes the absolute target to smoothScrollTo.
                    scrollView.smoothScrollTo(targetX, targetY)
                } else {
                    scrollView.scrollTo(targetX, targetY)
                }

                PenLog.d("PenJinshuManager", "自动居中滚动: 从($viewX,$viewY) 到($targetX,$targetY)")
            }
        }

    } catch (e: Exception) {
        PenLog.e("PenJinshuManager", "自动滚动失败: ${e.message}")
    }
}
/**
 * 设置自动滚动启用状态
 */
private fun PenJinshuManager.setAutoScrollEnabled(enabled: Boolean) {
    // Private, so external code changes the flag only through setFlexibleDrawingMode.
    autoScrollStorage = enabled
}

/**
 * 快速设置自动滚动模式的便捷方法
 */
fun PenJinshuManager.setFlexibleDrawingMode(
    enableAutoScroll: Boolean = true
) {
    // The assignment itself cannot fail; the catch only logs and prints the trace.
    try {
        setAutoScrollEnabled(enableAutoScroll)
    } catch (e: Exception) {
        PenLog.e("PenJinshuManager", "设置灵活绘制模式失败: ${e.message}")
        e.printStackTrace()
    }
}
