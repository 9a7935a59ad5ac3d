/*
 * Highlights one fill-in-the-blank region of the image in the middle view's PhotoView. The
 * constructor maps originalArea into PhotoView coordinates and schedules a scroll of the nested
 * scroll view that brings the region into view. It then adds a full-size container of four mask
 * strips on top of drawFraLayoutView. Scrolling and mask layout are both debounced through one
 * main-thread Handler, and each keeps its last posted Runnable so that a newer request cancels the
 * older one. mappedRect is the state every step reads, and reset must be called when the page goes
 * away to drop queued work and remove the added views.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil

/**
 * 填空区域遮罩覆盖控制器。
 * 负责将填空题坐标映射到 PhotoView 坐标体系，绘制高亮边框，
 * 并用遮罩盖住填空区域以外的部分。
 */
class FillBlankAreaControllerCover(
    private val middleView: JinshuMiddleView,
    private val originalArea: RectF
) {

    companion object {
        /**
         * The literal is above Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps the same 32
         * bits as an ARGB colour int for setBackgroundColor.
         */
        private const val MASK_COLOR = 0xFFFFFAF0L.toInt()
    }

    private val context: Context = middleView.context
    //遮罩容器（四周遮罩）
    private val maskContainer = FrameLayout(context)
    // 遮罩容器（高亮遮罩）
    private val maskTop: View = View(context)
    private val maskBottom: View = View(context)
    private val maskLeft: View = View(context)
    private val maskRight: View = View(context)
    private val highlightView: View = View(context)

    /**
     * Set only once the container is attached; updateMaskImmediate does nothing while it is false,
     * and reset checks it before removing the container.
     */
    private var isMaskAdded = false

    // 边框 View，用于辅助观察映射后的填空区域坐标。
    private var greenBorderView: View? = null

    private var downX = 0f
    private var downY = 0f

    // 原始区域映射到 PhotoView 内部后的显示区域
    private var mappedRect: RectF? = null

    /**
     * Last scroll task posted by ensureMappedRectVisible, kept so that the next call can cancel it
     * before posting again.
     */
    private var pendingScrollRunnable: Runnable? = null
    private var autoCentered = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Lazy, so the Handler is created on first use; every delayed task in this class goes through
     * it, which lets reset clear them all at once.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Delay shared by the scroll and mask debounces; a new request within 120 ms replaces the
     * pending one, so only the last one runs.
     */
    private val SCROLL_DEBOUNCE_MS = 120L
    /**
     * Last mask refresh posted by scheduleMaskUpdate, cancelled and replaced on each new request.
     */
    private var pendingMaskUpdate: Runnable? = null

    private var activePointerId = -1
    private var decided = false
    private var decidedVertical = false

    init {

        // A mapping failure is logged and swallowed and leaves mappedRect null; the scroll is then
        // skipped and updateMaskImmediate returns early, so the constructor does not throw from
        // here.
        try {
            computeMappedRect()
        } catch (e: Throwable) {
            PenLog.e("FillBlankAreaController", "computeMappedRect error: ${e.message}")
        }
        // Auto-center vertically to the mapped rect on first entry, then ensure visibility
        if (!autoCentered) {
            // The scroll is scheduled before the mask exists, which works because it and the mask
            // refresh run 120 ms later on the Handler, after setupMaskIfNeeded below has set
            // isMaskAdded.
            mappedRect?.let { mr ->
                ensureMappedRectVisible(mr)
            }
            // 初始化遮罩
            setupMaskIfNeeded()
            autoCentered = true
        }
    }

    /**
     * 将原始题目区域映射到 PhotoView 容器内部的真实显示区域。
     */
    private fun computeMappedRect() {
        mappedRect = PenCommonUtil.mapImageRectToPhotoView(middleView, originalArea)
        PenLog.d("FillBlankAreaController---Coordinate--0---","---原始区域:$originalArea")
        PenLog.d("FillBlankAreaController", "mappedRect=$mappedRect")
    }

    /**
     * 在 mid 区域绘制边框，辅助定位映射后的填空区域。
     */
    private fun drawGreenBorder(rect: RectF?) {
        // A failed cast, or a container that is not a ViewGroup, ends the method without drawing.
        val container = try {
            val anyView: Any = middleView.drawFraLayoutView as Any
            anyView as? ViewGroup
        } catch (_: Throwable) {
            null
        } ?: return
        // The previous border is removed first, so at most one is attached; passing null just
        // clears it.
        greenBorderView?.let { container.removeView(it) }
        val r = rect ?: return
        // Grows the rect by 5 px on each side so the 2 px stroke sits outside the region, e.g.
        // (100,300,900,500) gives an 810x210 view placed at photoView.left+95, photoView.top+295.
        val overflow = RectF(
            r.left - 5f,
            r.top - 5f,
            r.right + 5f,
            r.bottom + 5f
        )
        val v = View(context)
        val lp = FrameLayout.LayoutParams(overflow.width().toInt(), overflow.height().toInt())
        lp.leftMargin = (middleView.photoView.left + overflow.left).toInt()
        lp.topMargin = (middleView.photoView.top + overflow.top).toInt()
        v.layoutParams = lp
        v.setBackgroundResource(android.R.color.transparent)
        v.setPadding(2, 2, 2, 2)
        // 设置边框
        val drawable = GradientDrawable()
        drawable.setStroke(2, 0xFFFF8F1FL.toInt())
        drawable.cornerRadius = 0f
        v.background = drawable
        container.addView(v)
        v.bringToFront()
        greenBorderView = v
    }

    /**
     * 把高亮区域滚动到可视区域：
     * 1. 计算 ScrollView 的目标滚动位置并滚动。
     * 2. 以区域中心重新设置 PhotoView 的当前缩放。
     * 3. 最后刷新遮罩。
     */
    private fun ensureMappedRectVisible(mappedRect: RectF) {
        val sv = middleView.nestedScrollView
        fun rectAbsInClipped(mr: RectF): RectF {
            return mappedToContainerAbs(mr)
        }

        val rectAbs = rectAbsInClipped(mappedRect)
        val containerH = sv.height
        // Before the scroll view is laid out its height is 0, so nothing is scheduled and the mask
        // is not refreshed from here.
        if (containerH <= 0) return

        val currentScrollY = sv.scrollY
        val rectCenter = rectAbs.top + rectAbs.height() / 2f
        // A region that fits is centred; otherwise its top is aligned with the viewport top. E.g.
        // with containerH 800, a top of 1000 and a height of 200, the centre is 1100 and the
        // target is 700.
        val targetScrollY = if (rectAbs.height() <= containerH) (rectCenter - containerH / 2f).toInt() else rectAbs.top.toInt()

        val visibleTop = currentScrollY
        val visibleBottom = currentScrollY + containerH
        // A region already fully in view gets its mask refreshed and border drawn at once, but the
        // scroll below is still scheduled and only moves if the clamped target differs.
        val visible = rectAbs.top >= visibleTop && rectAbs.bottom <= visibleBottom
        if (visible) {
            scheduleMaskUpdate()
            drawGreenBorder(mappedRect)
        }

        // debounce scheduling
        pendingScrollRunnable?.let { mainHandler.removeCallbacks(it) }
        val pv = middleView.photoView
        fun applyScroll(targetScrollYPx: Int) {
            val child = sv.getChildAt(0)
            // The scroll range is the content height minus the viewport and never below 0: with
            // content 1500 and viewport 800 the target 700 stays 700, and with content 1200 it is
            // clamped to 400.
            val max = ((child?.height ?: 0) - containerH).coerceAtLeast(0)
            val clamped = targetScrollYPx.coerceIn(0, max)
            // currentScrollY was read when the task was scheduled, not when it runs.
            if (clamped != currentScrollY) sv.scrollTo(0, clamped)
            // 滚动后以区域中心重新设置当前缩放
            pv.post {
                try {
                    val scale = pv.scale
                    pv.setScale(scale, mappedRect.centerX(), mappedRect.centerY(), false)
                } catch (_: Throwable) {
                }
            }
            scheduleMaskUpdate()

        }

        pendingScrollRunnable = Runnable {
            applyScroll(targetScrollY)
            pendingScrollRunnable = null
        }
        mainHandler.postDelayed(pendingScrollRunnable!!, SCROLL_DEBOUNCE_MS)
    }

    /**
     * 监听 PhotoView 矩阵变化并在变化时更新 mappedRect。
     */
    private fun listenPhotoView() {
        middleView.photoView.setOnMatrixChangeListener {
            try {
                computeMappedRect()
                // 矩阵变化后，刷新遮罩
                scheduleMaskUpdate()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * 解析内部坐标映射为“容器绝对坐标”的 RectF。
     */
    private fun mappedToContainerAbs(mr: RectF): RectF {
        val pv = middleView.photoView
        // Shifts the PhotoView-internal rect by the PhotoView's left and top in its parent and
        // keeps its size: a PhotoView at (20,40) and mr (10,30,110,80) give (30,70,130,120).
        val left = pv.left + mr.left
        val top = pv.top + mr.top
        val abs = RectF(
            left,
            top,
            mr.width() + left,
            mr.height() + top
        )
        return abs
    }

    /**
     * 延迟更新遮罩，避免在滚动/缩放过程中频繁重新布局。
     */
    private fun scheduleMaskUpdate() {
        // Cancelling the previous task first turns a burst of calls within 120 ms into a single
        // updateMaskImmediate.
        pendingMaskUpdate?.let { mainHandler.removeCallbacks(it) }
        pendingMaskUpdate = Runnable {
            PenLog.d("FillBlankAreaController", "执行遮罩更新任务")
            updateMaskImmediate()
        }
        mainHandler.postDelayed(pendingMaskUpdate!!, SCROLL_DEBOUNCE_MS)
    }

    /**
     * 立即将遮罩四个分区贴合到 [mappedRect] 的当前可视位置。
     */
    private fun updateMaskImmediate() {
        if (!isMaskAdded) return
        val mr = mappedRect ?: return
        val pv = middleView.photoView
        val containerW = maskContainer.width
        val containerH = maskContainer.height
        if (containerW == 0 || containerH == 0) {
            // Strip sizes come from the container dimensions, so until it has a size the method
            // reposts itself to the container's queue and retries.
            maskContainer.post { updateMaskImmediate() }
            PenLog.d("FillBlankAreaController", "maskContainer未布局，延迟刷新")
            return
        }
        val rectAbs = RectF(
            pv.left + mr.left,
            pv.top + mr.top,
            pv.left + mr.right,
            pv.top + mr.bottom
        )
        // 输出调试信息
        PenLog.d("FillBlankAreaController", "mappedRect=${mr}, abs=${rectAbs}, container=(${containerW}x${containerH})")
        // 遮挡其他区域，高亮显示mappedRect区域
        val topLp = FrameLayout.LayoutParams(containerW, rectAbs.top.toInt().coerceAtLeast(0))
        // The strips frame the region: top and bottom span the full width, left and right only the
        // region's height. With a 1000x2000 container and rect (100,300,900,500) they are 1000x300
        // at y 0, 1000x1500 at y 500, 100x200 at (0,300) and 100x200 at (900,300).
        maskTop.layoutParams = topLp
        maskTop.setBackgroundColor(MASK_COLOR)

        // Sizes and offsets that would go negative when the region extends past the container are
        // clamped to 0.
        val bottomLp = FrameLayout.LayoutParams(containerW, (containerH - rectAbs.bottom).toInt().coerceAtLeast(0))
        bottomLp.topMargin = rectAbs.bottom.toInt().coerceAtLeast(0)
        maskBottom.layoutParams = bottomLp
        maskBottom.setBackgroundColor(MASK_COLOR)

        val leftLp = FrameLayout.LayoutParams(rectAbs.left.toInt().coerceAtLeast(0), rectAbs.height().toInt().coerceAtLeast(0))
        leftLp.topMargin = rectAbs.top.toInt().coerceAtLeast(0)
        maskLeft.layoutParams = leftLp
        maskLeft.setBackgroundColor(MASK_COLOR)

        val rightLp = FrameLayout.LayoutParams((containerW - rectAbs.right).toInt().coerceAtLeast(0), rectAbs.height().toInt().coerceAtLeast(0))
        rightLp.leftMargin = rectAbs.right.toInt().coerceAtLeast(0)
        rightLp.topMargin = rectAbs.top.toInt().coerceAtLeast(0)
        maskRight.layoutParams = rightLp
        maskRight.setBackgroundColor(MASK_COLOR)

        // 隐藏宽/高为 0 的遮罩视图
        maskTop.visibility = if (topLp.height > 0) View.VISIBLE else View.GONE
        maskBottom.visibility = if (bottomLp.height > 0) View.VISIBLE else View.GONE
        maskLeft.visibility = if (leftLp.width > 0) View.VISIBLE else View.GONE
        maskRight.visibility = if (rightLp.width > 0) View.VISIBLE else View.GONE

        maskContainer.requestLayout()

    }

    /**
     * 等待 PhotoView 完成布局并拿到 drawable 后再执行回调。
     */
    private fun waitForDrawableAndLayout(onReady: () -> Unit) {
        val pv = middleView.photoView
        var hasRun = false
        val vto = pv.getViewTreeObserver()
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (pv.getWidth() > 0 && pv.getHeight() > 0 && pv.getDrawable() != null) {
                    if (!hasRun) {
                        hasRun = true
                        if (vto.isAlive()) {
                            vto.removeOnGlobalLayoutListener(this)
                        }
                        // 延迟 300ms 再回调
                        pv.postDelayed({ onReady() }, 300)
                    }
                }
            }
        })
    }

    /**
     * 确保遮罩视图已添加到 drawView 最顶层；只执行一次。
     */
    private fun setupMaskIfNeeded() {
        // 确保 PhotoView 可见（保持用户可见图像）
        middleView.photoView.visibility = View.VISIBLE

        // 确保遮罩只添加一次
        if (isMaskAdded) return
        // Clearing first keeps addView from throwing for strips that are still children after an
        // earlier failed attempt.
        maskContainer.removeAllViews()
        maskContainer.addView(maskTop)
        maskContainer.addView(maskBottom)
        maskContainer.addView(maskLeft)
        maskContainer.addView(maskRight)

        // 将遮罩容器添加到 mid 容器顶层
        try {
            // If the cast or addView throws, the error is logged and isMaskAdded stays false, so
            // the following updateMaskImmediate returns at once and no mask is shown.
            val drawViewContainer: ViewGroup = middleView.drawFraLayoutView as ViewGroup
            val p = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            drawViewContainer.addView(maskContainer, p)
            maskContainer.bringToFront()
            isMaskAdded = true
            PenLog.d("FillBlankAreaController", "遮罩已添加到drawView顶层")
        } catch (e: Throwable) {
            PenLog.e("FillBlankAreaController", "添加遮罩失败: ${e.message}")
        }

        // 初始绘制一次
        updateMaskImmediate()
    }

    /**
     * 释放遮罩、边框和触摸监听，业务页面销毁时调用。
     */
    fun reset() {
        // A null token removes every pending scroll and mask task posted through mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
        try {
            // Each removal is wrapped separately, so a failure while clearing the touch listener
            // still lets the views be removed.
            middleView.photoView.setOnTouchListener(null)
        } catch (_: Throwable) {
        }
        try {
            if (isMaskAdded) {
                (middleView.drawFraLayoutView as ViewGroup).removeView(maskContainer)
            }
            // The border is detached from whatever parent it has, not assumed to be in
            // drawFraLayoutView.
            greenBorderView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        } catch (_: Throwable) {
        }
    }
}
