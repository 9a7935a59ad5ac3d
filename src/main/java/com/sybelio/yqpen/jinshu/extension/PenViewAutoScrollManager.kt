/*
 * Scrolls a NestedScrollView so that a rectangle given in image pixels comes into view, then keeps
 * its scroll position inside a band that holds that rectangle on screen. setTargetArea maps the
 * rectangle from image pixels into photo view coordinates and shifts it down by the frame layout's
 * top. After the next layout pass it starts a smooth scroll, computes the allowed band, and
 * installs a scroll listener that snaps any position outside the band back to the nearest bound.
 * The band is kept in minScrollY, maxScrollY and isScrollLimited, which the listener reads and
 * clearTargetArea resets, removing the listener and the debug overlay. setMiddleView must be
 * called first, because the conversion and scroll steps read the lateinit middleView.
 */
package com.sybelio.yqpen.jinshu.extension

import android.annotation.SuppressLint
import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.IMiddlePhoneView
import com.sybelio.yqpen.jinshu.IMiddleView
import kotlin.math.max
import kotlin.math.min

/**
 * @name PenViewAutoScrollManager
 *
 * PenView自动滚动管理器
 *
 * 该类负责管理PenView的自动滚动逻辑和滚动范围限制。
 * 根据目标区域位置自动滚动PenView，并可选择性地限制滚动范围，
 * 防止用户滚动到超出目标区域范围之外。
 */
class PenViewAutoScrollManager {
    /**
     * @name CoordinateType
     *
     * 坐标类型枚举
     *
     * 定义相对于图像的坐标类型
     */
    enum class CoordinateType {
        /**
         * 设备坐标，直接使用屏幕坐标
         */
        DEVICE,

        /**
         * 图像像素坐标，相对于图像原始像素的坐标
         */
        IMAGE_PIXELS
    }

    /**
     * 设置待定区域，自动滚动到目标区域
     *
     * @param area 目标区域，null表示取消限制
     */
    fun setTargetArea(area: RectF?) {
        PenLog.d(TAG, "设置原始目标区域: $area")
        // A null area takes the same path as clearTargetArea: the band is reset and the clamp
        // listener and overlay are removed.
        if (area == null) {
            PenLog.w(TAG, "目标区域无效，忽略操作")
            clearTargetArea()
        } else {
            // 只调用一次 mapImageRectToPhotoView 进行转换
            val viewRect = mapImageRectToPhotoView(area)
            val container = viewRect
            // Only the vertical edges are shifted, by drawFraLayoutView.top. The horizontal
            // position does not affect a scroll that is only vertical.
            val content = toContentCoordinates(container)

            PenLog.d(
                TAG, "坐标转换：view=$viewRect, container=$container, " +
                        "content=$content, type=${coordinateType}"
            )

            targetArea = viewRect

            val view = middleView.drawAllLayoutView
            if (view is NestedScrollView) {
                // Posting defers the work until after the pending layout pass, so the scroll
                // view's height and child height are measured. The smooth scroll starts before the
                // clamp listener is installed, and every later scroll frame then passes through
                // that listener.
                view.post {
                    // 执行滚动
                    performAutoScroll(content)
                    // 执行限制
                    limitScrollRange(content)
                    // 显示覆盖层
                    maybeShowDebugOverlay(container)
                }
            }
        }
    }

    /**
     * 清除目标区域限制
     */
    fun clearTargetArea() {
        PenLog.d(TAG, "清除目标区域限制")
        targetArea = null
        restoreScrollRange()
        isScrollLimited = false
    }

    /**
     * 执行自动滚动，使目标区域处于可视范围内
     */
    private fun performAutoScroll(area: RectF) {
        try {
            val scrollView = middleView.drawAllLayoutView

            if (scrollView !is NestedScrollView) {
                PenLog.e(TAG, "滚动视图类型错误，期望NestedScrollView")
                return
            }

            // Zero means no scroll is needed unless the area starts above the viewport, where
            // zero is the top of the content.
            val targetScrollY = calculateScrollY(area, scrollView)

            // Example: scrollY 500 and area top 20 give calculateScrollY 20 - 50 = -30, which is
            // coerced to 0. The second test still scrolls to the top in that case.
            if (targetScrollY != 0 || area.top < scrollView.scrollY.toFloat()) {
                PenLog.d(TAG, "执行自动滚动，距离: $targetScrollY")
                scrollView.smoothScrollTo(0, targetScrollY)
            }
        }catch (e: Exception) {
            PenLog.e(TAG, "自动滚动失败: ${e.message}")
        }
    }

    /**
     * 限制滚动范围，防止滚动到目标区域之外
     *
     * @param area 目标区域
     */
    private fun limitScrollRange(area: RectF) {
        try {
            val scrollView = middleView.drawAllLayoutView

            if (scrollView !is NestedScrollView) {
                PenLog.e(TAG, "滚动视图类型错误，期望NestedScrollView")
                return
            }

            // The bounds go into fields rather than into the listener, so a later setTargetArea
            // only replaces the numbers and installs a fresh listener.
            val range = calculateLimitedScrollRange(area, scrollView)
            minScrollY = range.first
            maxScrollY = range.second
            isScrollLimited = true

            // 安装反回弹滚动监听器
            installClampScrollListener(scrollView)

            PenLog.d(TAG, "滚动范围已限制: [min=$minScrollY, max=$maxScrollY]")
        } catch (e: Exception) {
            PenLog.e(TAG, "限制滚动范围失败: ${e.message}")
        }
    }

    /**
    * 恢复滚动范围
    */
    private fun restoreScrollRange() {
        try {
            val scrollView = middleView.drawAllLayoutView

            if (scrollView !is NestedScrollView) {
                return
            }

            // Int.MAX_VALUE as the upper bound, together with isScrollLimited false, means no
            // clamping at all.
            isScrollLimited = false
            minScrollY = 0
            maxScrollY = Int.MAX_VALUE

            // 移除滚动监听器
            scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)

            // 隐藏调试覆盖层
            overlayView?.let {
                // The overlay was added to drawFraLayoutView, so it is removed from that same
                // parent.
                val container = (middleView.drawFraLayoutView as? android.view.ViewGroup)
                container?.removeView(it)
            }
            overlayView = null

            PenLog.d(TAG, "滚动范围已恢复")
        } catch (e: Exception) {
            PenLog.e(TAG, "恢复滚动范围失败: ${e.message}")
        }
    }

    /**
     * 计算自动滚动距离
     *
     * @param targetArea 目标区域
     * @param scrollView 滚动容器（确保类型为 NestedScrollView）
     * @return 目标滚动位置；0表示不需要滚动，或区域在视口上方时滚动到顶部
     */
    private fun calculateScrollY(targetArea: RectF, scrollView: NestedScrollView): Int {
        // With no child there is nothing to measure, and the method reports no scroll.
        val childView = scrollView.getChildAt(0) ?: return 0
        val viewHeight = scrollView.height
        val contentHeight = childView.height

        val top = targetArea.top
        val bottom = targetArea.bottom
        val currentScrollY = scrollView.scrollY
        val viewportBottom = currentScrollY + viewHeight

        // An area fully inside the viewport needs no scroll.
        if (top >= currentScrollY.toFloat() && bottom <= viewportBottom.toFloat()) {
            return 0
        }

        val targetScrollY: Float = when {
            // An area above the viewport is checked first. An area taller than the viewport and
            // crossing both edges is therefore aligned to its top. Example: scrollY 500 and top
            // 300 give 250.
            top < currentScrollY.toFloat() -> top - SCROLL_MARGIN
            // Example: height 1000, scrollY 500 and bottom 1700 give 1700 - 1000 + 50 = 750, which
            // leaves a 50px margin under the area.
            bottom > viewportBottom.toFloat() -> bottom - viewHeight + SCROLL_MARGIN
            else -> {
                return 0
            }
        }

        // The cast truncates toward zero. Negative targets from areas near the content top become
        // 0.
        return targetScrollY.toInt().coerceAtLeast(0)
    }

    /**
     * 计算限制后的滚动范围
     *
     * @param targetArea 目标区域
     * @param scrollView 滚动容器（确保类型为 NestedScrollView）
     * @return Pair<minScrollY, maxScrollY>
     */
    private fun calculateLimitedScrollRange(targetArea: RectF, scrollView: NestedScrollView): Pair<Int, Int> {
        val viewHeight = scrollView.height
        // The two candidates are the scroll position that puts the area's top 50px below the
        // viewport top, and the one that puts its bottom 50px above the viewport bottom. Example:
        // height 1000, top 1600 and bottom 1700 give 1550 and 750, so the band is [750, 1550].
        val minScrollY = max(0f, min(targetArea.top - SCROLL_MARGIN, targetArea.bottom + SCROLL_MARGIN - viewHeight)).toInt()
        // The auto-scroll target from calculateScrollY falls on one of these two bounds. With the
        // example above, 750 is the lower bound.
        val maxScrollY = max(0f, max(targetArea.top - SCROLL_MARGIN, targetArea.bottom + SCROLL_MARGIN - viewHeight)).toInt()
        return Pair(minScrollY, maxScrollY)
    }

    /**
     * 安装反回弹滚动监听器
     *
     * @param scrollView 滚动容器（确保类型为 NestedScrollView）
     */
    private fun installClampScrollListener(scrollView: NestedScrollView) {
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int,
                                        oldScrollX: Int, oldScrollY: Int) {
                // Without the flag check, the scrollTo below would re-enter this callback while
                // the correction is still running.
                if (!isScrollLimited || isAdjustingScroll) {
                    return
                }

                // 低于下限取下限，高于上限取上限
                val clampedY = if (scrollY < minScrollY) {
                    minScrollY
                } else if (scrollY > maxScrollY) {
                    maxScrollY
                } else {
                    scrollY
                }

                if (clampedY != scrollY) {
                    // 防止无限递归（双重保险）
                    isAdjustingScroll = true
                    // scrollTo moves the view immediately, and the position the user sees never
                    // rests outside the band.
                    v.scrollTo(0, clampedY)
                    // The flag is cleared on a later main-thread message, so callbacks caused by
                    // this scrollTo are ignored.
                    v.post {
                        isAdjustingScroll = false
                    }
                }
            }
        })
    }

    /**
     * 判断区域是否有效：宽高为正且左上角不为负
     */
    private fun isValidArea(area: RectF): Boolean {
        return area.width() > 0f && area.height() > 0f &&
                area.left >= 0f && area.top >= 0f &&
                area.right > area.left && area.bottom > area.top
    }

    /**
     * 将区域限制在 photoView 图片的固有尺寸范围内，无图片时返回原区域副本
     */
    private fun clampRectToImageBounds(rect: RectF): RectF {
        // The copy keeps the caller's rectangle from being changed when it is returned as is.
        val drawable = middleView.photoView.drawable ?: return RectF(rect)
        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()

        val left = rect.left.coerceIn(0f, imageWidth)
        val top = rect.top.coerceIn(0f, imageHeight)
        val right = rect.right.coerceIn(0f, imageWidth)
        val bottom = rect.bottom.coerceIn(0f, imageHeight)

        // Reordering keeps left ≤ right and top ≤ bottom even when the input rectangle was
        // inverted.
        return RectF(min(left, right), min(top, bottom), max(left, right), max(top, bottom))
    }

    /**
     * 通过 drawView 将原始区域的四个角转换为视图坐标，并取其外接矩形
     */
    private fun convertToViewCoordinates(originalArea: RectF): RectF {
        val drawView = middleView.drawView
        val topLeft: PointF = drawView.convertToViewCoordinates(originalArea.left, originalArea.top)
        val topRight: PointF = drawView.convertToViewCoordinates(originalArea.right, originalArea.top)
        val bottomLeft: PointF = drawView.convertToViewCoordinates(originalArea.left, originalArea.bottom)
        val bottomRight: PointF = drawView.convertToViewCoordinates(originalArea.right, originalArea.bottom)

        // The four corners are converted and their bounding box is taken, so the result stays
        // ordered even if the conversion flips an axis.
        return RectF(
            min(topLeft.x, bottomLeft.x),
            min(topLeft.y, topRight.y),
            max(topRight.x, bottomRight.x),
            max(bottomLeft.y, bottomRight.y)
        )
    }

    /**
     * 辅助方法：将图片像素坐标（如123, 456）映射到 photoView 显示坐标（如180, 680）
     * 用于处理 setTargetArea 接收的原始图片坐标
     */
    fun mapImageRectToPhotoView(originalArea: RectF): RectF {
        val photoView = middleView.photoView
        // 使用像素接口获取原始尺寸
        val middlePhoneView = middleView as IMiddlePhoneView
        val imgW = middlePhoneView.imgPxWidth
        val imgH = middlePhoneView.imgPxHeight
        
        val containerW = photoView.width.toFloat()
        val containerH = photoView.height.toFloat()

        // 按等比缩放计算缩放因子
        val scale = kotlin.math.min(containerW / imgW, containerH / imgH)

        // 计算居中偏移量
        val offsetX = (containerW - imgW * scale) / 2f
        // Example: image 1000x2000 in a 500x1200 view gives scale 0.5, offsetX 0 and offsetY 100.
        // The image rectangle (100,200,300,400) then maps to (50,200,150,300).
        val offsetY = (containerH - imgH * scale) / 2f

        // 执行转换，考虑缩放和偏移
        var nl = originalArea.left.coerceIn(0f, imgW) * scale + offsetX
        var nt = originalArea.top.coerceIn(0f, imgH) * scale + offsetY
        var nr = offsetX + originalArea.right.coerceIn(0f, imgW) * scale
        var nb = offsetY + originalArea.bottom.coerceIn(0f, imgH) * scale

        // 确保坐标的左小于右，上小于下
        val finalLeft = kotlin.math.min(nl, nr)
        val finalTop = kotlin.math.min(nt, nb)
        val finalRight = kotlin.math.max(nl, nr)
        val finalBottom = kotlin.math.max(nt, nb)

        return android.graphics.RectF(finalLeft, finalTop, finalRight, finalBottom)
    }

    /**
     * 将 photoView 坐标（0~photoViewWidth/Height）映射到 container 坐标。
     */
    private fun toContainerFromPhotoView(photoViewRect: RectF): RectF {
        val photoView = middleView.photoView
        // 获取 photoView 单独的 X 和 Y 偏移
        val location = IntArray(2)
        // These are window coordinates, which include every ancestor offset and any current
        // scroll.
        photoView.getLocationInWindow(location) // 使用 getLocationInWindow
        val photoViewOffsetX = location[0]
        val photoViewOffsetY = location[1]

        return RectF(
            photoViewRect.left + photoViewOffsetX,
            photoViewRect.top + photoViewOffsetY,
            photoViewRect.right + photoViewOffsetX,
            photoViewRect.bottom + photoViewOffsetY
        )
    }

    /**
     * 将 drawView 坐标（0~drawViewWidth/Height）映射到 drawFraLayoutView 坐标。
     */
    private fun toContainerFromDrawView(drawViewRect: RectF): RectF {
        val drawView = middleView.drawView // 直接使用 drawView 属性

        // drawView 在 DrawFraLayout 内的偏移量由 View.getLeft() 和 View.getTop() 提供
        // drawView 是一个标准的 View，其 getLeft() 和 getTop() 根据父布局进行测量和布局
        val drawViewOffsetX = drawView.left
        val drawViewOffsetY = drawView.top

        return RectF(
            drawViewRect.left + drawViewOffsetX,
            drawViewRect.top + drawViewOffsetY,
            drawViewRect.right + drawViewOffsetX,
            drawViewRect.bottom + drawViewOffsetY
        )
    }

    /**
     * 将 container 坐标映射到 content 坐标。
     */
    private fun toContentCoordinates(containerRect: RectF): RectF {
        // 纵向加上 drawFraLayoutView 的 top 偏移
        val drawAllLayoutView = middleView.drawFraLayoutView
        val contentTop =
            containerRect.top + drawAllLayoutView.top
        val contentBottom =
            containerRect.bottom + drawAllLayoutView.top

        return RectF(
            containerRect.left,
            contentTop,
            containerRect.right,
            contentBottom
        )
    }

    /**
     * 按需显示调试覆盖层
     */
    private fun maybeShowDebugOverlay(drawViewRect: RectF) {
        if (!debugOverlayEnabled) return
        // The overlay is drawn only in FLEXIBLE_NOTE mode, even when it is enabled.
        if (currentMode != NoteType.FLEXIBLE_NOTE) return

        val container = (middleView.drawFraLayoutView as? android.view.ViewGroup) ?: return // 基于 drawFraLayoutView 添加 Overlay 用于可视化
        // One overlay view is reused across calls and repositioned instead of being added again.
        val overlay = overlayView ?: View(container.context).also {
            overlayView = it
        }
        overlay.setBackgroundColor(0x55FF0000) // 半透明红色
        overlay.elevation = 999f

        // Size and margins place the overlay in drawFraLayoutView's own coordinates, using the
        // rectangle before the content offset was added.
        val lp =
            ViewGroup.MarginLayoutParams(drawViewRect.width().toInt(), drawViewRect.height().toInt())
        lp.leftMargin = drawViewRect.left.toInt()
        lp.topMargin = drawViewRect.top.toInt()

        // The first call adds the view. Later calls only replace its layout params and request a
        // new layout.
        if (overlay.parent == null) {
            container.addView(overlay, lp)
        } else {
            overlay.layoutParams = lp
            overlay.requestLayout()
        }

        overlay.bringToFront()
    }

    /**
     * 设置中间视图
     *
     * @param middleView 中间视图接口实现
     */
    fun setMiddleView(middleView: IMiddleView) {
        // Must be called before setTargetArea, mapImageRectToPhotoView or any overlay change,
        // because middleView is lateinit.
        this.middleView = middleView
    }

    /**
     * 设置当前模式
     */
    fun setCurrentMode(mode: NoteType) {
        currentMode = mode
    }

    /**
     * 控制调试覆盖层的显隐（默认关闭）
     */
    fun setDebugOverlayEnabled(enabled: Boolean) {
        debugOverlayEnabled = enabled
        // Disabling removes the overlay right away. Enabling draws nothing until the next
        // setTargetArea.
        if (!enabled) {
            // 关闭时移除覆盖层，避免干扰原有布局
            overlayView?.let { ov ->
                val container = (middleView.drawFraLayoutView as? android.view.ViewGroup)
                container?.removeView(ov)
            }
            overlayView = null
        }
    }

    /**
     * Suppresses the lint warning for a static singleton that holds View references through
     * middleView and overlayView.
     */
    @SuppressLint("StaticFieldLeak")
    companion object {
        private const val TAG = "PenViewAutoScrollManager"
        private const val SCROLL_DURATION = 300L
        private const val SCROLL_MARGIN = 50f // 滚动边距，避免目标区域贴边

        @Volatile
        private var _instance: PenViewAutoScrollManager? = null

        // 单例模式，避免重复创建

        fun getInstance(): PenViewAutoScrollManager {
            // Double-checked locking: the volatile read avoids taking the lock once the instance
            // exists, and the second check inside the lock stops two threads from both creating
            // one.
            return _instance ?: synchronized(this) {
                _instance ?: PenViewAutoScrollManager().also { _instance = it }
            }
        }
    }

    /**
     * The default NOTE mode keeps the debug overlay hidden until setCurrentMode switches to
     * FLEXIBLE_NOTE.
     */
    private var currentMode: NoteType = NoteType.NOTE

    /**
     * 中间视图引用
     */
    private lateinit var middleView: IMiddleView


    /**
     * 滚动范围是否已限制标识
     */
    private var isScrollLimited = false

    /**
     * 静默设置标识，防止死循环
     */

    private var isAdjustingScroll = false

    /**
     * 最小滚动Y坐标
     */
    private var minScrollY = 0

    /**
     * 最大滚动Y坐标
     */
    private var maxScrollY = Int.MAX_VALUE


    /**
     * 调试覆盖层视图（仅用于可视化检查）
     */
    private var overlayView: View? = null

    /**
     * 坐标类型，默认为设备坐标
     */
    private var coordinateType: CoordinateType = CoordinateType.DEVICE


    /**
     * 调试覆盖层启用标识，默认关闭
     */
    private var debugOverlayEnabled = false

    /**
     * 目标区域，速记模式选中的区域，自动高亮
     */
    private var targetArea: RectF? = null
}
