/*
 * Scrolls the middle view's NestedScrollView so that a drawn rectangle stays visible, using one of
 * two strategies chosen by ScrollMode. Both strategies read the photo view's display matrix to
 * convert the rectangle into scroll content coordinates. Both then bound the target position using
 * the photo view size multiplied by the matrix scale, and scroll smoothly only when the position
 * actually changes. Errors are logged and never thrown to the caller. The object keeps no state
 * between calls.
 */
package com.sybelio.yqpen.jinshu.extension

import android.graphics.Matrix
import android.graphics.RectF

import androidx.core.widget.NestedScrollView

import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.JinshuMiddleView

/**
 * 屏幕自动滚动帮助工具
 */
object FillBlankAutoScroller {


    /**
     * 跟随矩形至屏幕边缘策略实现
     */
    private fun performAutoScrollNearEdge(
        middleView: JinshuMiddleView,
        drawRect: RectF
    ) {
        try {
            // If the scroll container is not a NestedScrollView, the method returns without
            // scrolling.
            val scrollView = middleView.scrollView
            if (scrollView !is NestedScrollView) {
                return
            }

            val photoView = middleView.photoView

            // 计算目标矩形的显示坐标
            val baseMatrix = Matrix()
            // getDisplayMatrix fills baseMatrix with the scale and translation the photo view is
            // currently displaying.
            photoView.getDisplayMatrix(baseMatrix)

            val matrixValues = FloatArray(9)
            baseMatrix.getValues(matrixValues)
            val scaleX = matrixValues[Matrix.MSCALE_X]
            val scaleY = matrixValues[Matrix.MSCALE_Y]

            val displayRect = RectF(drawRect)
            // mapRect applies the whole matrix, scale and translation together, so displayRect is
            // in the same coordinates as the scroll offsets.
            baseMatrix.mapRect(displayRect)

            // 获取可视区域
            val visibleRectLeft = scrollView.scrollX.toFloat()
            // The visible window is expressed in content coordinates: its top-left corner is the
            // current scroll offset.
            val visibleRectRight = scrollView.scrollX + scrollView.width.toFloat()
            val visibleRectTop = scrollView.scrollY.toFloat()
            val visibleRectBottom = scrollView.scrollY + scrollView.height.toFloat()

            // 边缘触发检测：只有当目标矩形接近或超出可视区域边缘时才触发滚动
            // 触发边距：当矩形距离边缘小于此值时触发滚动
            val triggerMargin = 80f

            // 检查是否需要向各个方向滚动
            val needScrollRight = displayRect.right > (visibleRectRight - triggerMargin)
            // For example, with scrollY 500 and height 1000 the visible bottom is 1500, and a rect
            // bottom of 1460 exceeds 1500 - 80 = 1420, so a downward scroll is needed.
            val needScrollLeft = displayRect.left < (visibleRectLeft + triggerMargin)
            val needScrollBottom = displayRect.bottom > (visibleRectBottom - triggerMargin)
            val needScrollTop = displayRect.top < (visibleRectTop + triggerMargin)

            // 根据需要计算滚动距离
            // 向右滚动：目标矩形右边缘接触到右边缘 - 边距的位置
            val horizontalScrollDistance = if (needScrollRight) {
                // 向右移动内容，目标矩形右边缘 - (右边缘 - 边距) = 需要移动的距离
                (displayRect.right - (visibleRectRight - triggerMargin)).toInt()
            } else if (needScrollLeft) {
                // 向左移动内容，目标矩形左边缘 - (左边缘 + 边距) = 负的移动距离（向左移动）
                (displayRect.left - (visibleRectLeft + triggerMargin)).toInt()
            } else {
                // Right takes precedence over left, so a rectangle wider than the visible width
                // minus both margins is always scrolled rightward.
                0
            }

            // 向下滚动：目标矩形底边缘接触到底边缘 - 边距的位置
            val verticalScrollDistance = if (needScrollBottom) {
                // 向下移动内容，目标矩形底边缘 - (底边缘 - 边距) = 需要移动的距离
                (displayRect.bottom - (visibleRectBottom - triggerMargin)).toInt()
            } else if (needScrollTop) {
                // 向上移动内容，目标矩形顶边缘 - (顶边缘 + 边距) = 负的移动距离（向上移动）
                (displayRect.top - (visibleRectTop + triggerMargin)).toInt()
            } else {
                // Continuing the example above, 1460 - 1420 gives a scroll distance of 40. Bottom
                // takes precedence over top in the same way right does over left.
                0
            }

            // 如果都不需要滚动，直接返回
            if (horizontalScrollDistance == 0 && verticalScrollDistance == 0) {
                // toInt truncates, so any overshoot smaller than one pixel becomes 0 and does not
                // cause a scroll.
                return
            }

            // 计算目标滚动位置：当前滚动位置 + 内容需要移动的距离
            val targetScrollX = scrollView.scrollX + horizontalScrollDistance
            // Example: 500 + 40 gives a targetScrollY of 540.
            val targetScrollY = scrollView.scrollY + verticalScrollDistance

            // 计算实际内容尺寸（考虑缩放）
            val baseImageWidth = photoView.width
            val baseImageHeight = photoView.height
            // Content size is taken from the photo view's size multiplied by the display scale;
            // the matrix translation is not included.
            val scaledImageWidth = (baseImageWidth * scaleX).toInt()
            val scaledImageHeight = (baseImageHeight * scaleY).toInt()

            // 计算最大可滚动距离（内容尺寸超出容器尺寸的部分）
            val maxScrollX = maxOf(0, scaledImageWidth - scrollView.width)
            // Example: height 2000 at scale 1.5 gives 3000, and 3000 - 1000 = 2000. Content
            // smaller than the container gives 0.
            val maxScrollY = maxOf(0, scaledImageHeight - scrollView.height)

            // 限制在有效范围内
            val clampedScrollX = targetScrollX.coerceIn(0, maxScrollX)
            // With a maximum of 0 the target is forced to 0, which resets the scroll on that axis.
            val clampedScrollY = targetScrollY.coerceIn(0, maxScrollY)

            // 位置有变化时执行滚动
            if (clampedScrollX != scrollView.scrollX ||
                clampedScrollY != scrollView.scrollY
            ) {

                // 记录滚动前的位置
                val startScrollX = scrollView.scrollX
                val startScrollY = scrollView.scrollY

                // The distance is recomputed from the clamped target, so smoothScrollBy never
                // moves past the scrollable range.
                val scrollByX = clampedScrollX - startScrollX
                val scrollByY = clampedScrollY - startScrollY

                // 使用 smoothScrollBy 按增量滚动
                scrollView.smoothScrollBy(scrollByX, scrollByY)

                PenLog.d(
                    "FillBlankAutoScroller",
                    "边缘自动滚动: 从(${startScrollX},${startScrollY}) 到($clampedScrollX,$clampedScrollY)"
                )
            }
        } catch (e: Exception) {
            // Exceptions are only logged, and the caller cannot tell whether the scroll happened.
            PenLog.e("FillBlankAutoScroller", "边缘自动滚动失败: ${e.message}")
        }
    }

    /**
     * 居中策略实现：始终居中
     */
    private fun performAutoScrollToCenter(
        middleView: JinshuMiddleView,
        drawRect: RectF
    ) {
        try {
            val scrollView = middleView.scrollView
            if (scrollView !is NestedScrollView) {
                return
            }

            val photoView = middleView.photoView

            val baseMatrix = Matrix()
            // The same display matrix is used here, but only its scale and translation values are
            // read afterwards.
            photoView.getDisplayMatrix(baseMatrix)

            val matrixValues = FloatArray(9)
            baseMatrix.getValues(matrixValues)
            val scaleX = matrixValues[Matrix.MSCALE_X]
            val scaleY = matrixValues[Matrix.MSCALE_Y]
            val transX = matrixValues[Matrix.MTRANS_X]
            val transY = matrixValues[Matrix.MTRANS_Y]

            // 计算矩形显示坐标中心点
            val displayCenterX = transX + drawRect.centerX() * scaleX
            // Example: transX 0, scaleX 2 and a rect centerX of 300 give a displayCenterX of 600.
            val displayCenterY = transY + drawRect.centerY() * scaleY

            // 当前滚动位置
            val currentScrollX = scrollView.scrollX
            val currentScrollY = scrollView.scrollY

            // 可视区域尺寸
            val visibleWidth = scrollView.width
            val visibleHeight = scrollView.height

            // 计算实际内容尺寸（考虑缩放）
            val baseImageWidth = photoView.width
            val baseImageHeight = photoView.height
            val scaledImageWidth = (baseImageWidth * scaleX).toInt()
            val scaledImageHeight = (baseImageHeight * scaleY).toInt()

            // 计算最大可滚动距离（内容尺寸超出容器尺寸的部分）
            val maxScrollX = maxOf(0, scaledImageWidth - visibleWidth)
            val maxScrollY = maxOf(0, scaledImageHeight - visibleHeight)

            // 计算目标滚动位置
            val targetScrollX = currentScrollX + (displayCenterX - (currentScrollX + visibleWidth / 2f)).toInt()
            // This simplifies to displayCenter - visibleSize / 2. Example: displayCenterY 900 with
            // height 1000 gives a target of 400, whatever the current scroll position is.
            val targetScrollY = currentScrollY + (displayCenterY - (currentScrollY + visibleHeight / 2f)).toInt()

            // 限制在有效范围内
            val clampedScrollX = targetScrollX.coerceIn(0, maxScrollX)
            val clampedScrollY = targetScrollY.coerceIn(0, maxScrollY)

            // 如果位置没有变化，不执行滚动
            if (clampedScrollX == currentScrollX && clampedScrollY == currentScrollY) {
                // This returns when clamping leaves the position unchanged, for instance when the
                // content fits inside the container.
                return
            }

            // 执行滚动
            scrollView.smoothScrollTo(clampedScrollX, clampedScrollY)
            // smoothScrollTo above takes an absolute position, whereas the near-edge strategy uses
            // a relative smoothScrollBy.
            PenLog.d(
                "FillBlankAutoScroller",
                "自动居中滚动: 从(${currentScrollX},${currentScrollY}) 到($clampedScrollX,$clampedScrollY)"
            )

        } catch (e: Exception) {
            // As in the near-edge strategy, failures are only logged here.
            PenLog.e("FillBlankAutoScroller", "自动滚动失败: ${e.message}")
        }
    }

    /**
     * 自动滚动执行
     */
    fun performAutoScroll(
        middleView: JinshuMiddleView,
        drawRect: RectF,
        scrollMode: ScrollMode
    ) {
        // The when covers both enum constants, so adding a mode will not compile until it is
        // handled here.
        when (scrollMode) {
            ScrollMode.NEAR_EDGE -> performAutoScrollNearEdge(middleView, drawRect)
            ScrollMode.CENTER -> performAutoScrollToCenter(middleView, drawRect)
        }
    }

    /**
     * 滚动策略
     *  NEAR_EDGE 边缘触发：按距离边缘多少距离触发滚动
     *  CENTER 居中：始终将目标滚动到可视区域中心
     */
    enum class ScrollMode {
        NEAR_EDGE,  // 边缘触发
        CENTER     // 始终居中
    }
}
