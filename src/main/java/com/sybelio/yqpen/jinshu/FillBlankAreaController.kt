package com.sybelio.yqpen.jinshu

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView

import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.manager.MultiViewManager

/**
 * 金书作答区域控制器。
 * 功能：
 * - 将作答区域映射到 PhotoView 缩放后的坐标
 * - 在绘制层叠加遮罩，遮挡非作答区
 * - 仅允许在作答区域内进行滚动，越过作答区后滚动被阻止
 */
class FillBlankAreaController(
    private val middleView: JinshuMiddleView,
    private val originalArea: RectF,
    private val isHistory: Boolean = true,
    private var pageId: String? = "",
    private val pageIndex: Int = 0
) {
    companion object {
        /**
         * Background colour shared by all four mask strips, so the area outside the answer
         * rectangle is painted over evenly.
         */
        private const val MASK_COLOR = 0xFFFFFAF0.toInt()
    }

    /**
     * Used both to build the mask views and to read the touch slop.
     */
    private val context: Context = middleView.context


    // 缩放后在 PhotoView 中的映射区域
    private var mappedRect: RectF? = null

    /**
     * This container is added to drawFraLayoutView at MATCH_PARENT. It also serves as the Handler
     * for pendingScrollRunnable, so that task must be cancelled through
     * maskContainer.removeCallbacks and not through mainHandler.
     */
    private val maskContainer: FrameLayout = FrameLayout(context)
    private val maskTop: View = View(context)
    private val maskBottom: View = View(context)
    private val maskLeft: View = View(context)
    private val maskRight: View = View(context)

    /**
     * Set only after maskContainer has actually been added. updateMaskImmediate does nothing while
     * it is false, and reset clears it after removal.
     */
    private var isMaskAdded = false
    private var autoCentered = false
    private var decided = false
    private var decidedVertical = false
    private var downX = 0f
    private var downY = 0f
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var activePointerId: Int = MotionEvent.INVALID_POINTER_ID
    /**
     * Delay shared by the scroll task and the mask refresh. Calls that arrive within 120 ms of
     * each other collapse into the last one.
     */
    private val SCROLL_DEBOUNCE_MS = 120L
    private var pendingScrollRunnable: Runnable? = null
    /**
     * Posted on mainHandler. Because reset calls removeCallbacksAndMessages(null) on this private
     * handler, every pending mask refresh is dropped there.
     */
    private var pendingMaskUpdate: Runnable? = null
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val highlightView: View = View(context)
    private var greenBorderView: View? = null

    /**
     * Setup is deferred twice: first until the PhotoView has a size and a drawable (plus 300 ms),
     * then by one post to the scroll view. The order inside the post matters: the history overlap
     * test and the scroll limits both read mappedRect, and the matrix listener is registered last,
     * so it only tracks changes made after the first mapping.
     */
    init {
        // 在 Jinshu 模式下，等待 drawable 与布局稳定后再计算映射与添加遮罩/监听
        waitForDrawableAndLayout {
            // If mapping throws, the error is logged and mappedRect keeps its previous value (null
            // on first run). Every later step that reads it returns early on null.
            try {
                computeMappedRect()
            } catch (t: Throwable) {
                PenLog.e("FillBlankAreaController", "computeMappedRect error: ${t.message}")
            }
            (middleView.scrollView as View).post {
                // The autoCentered flag makes this one-time block run at most once per controller,
                // even if the post were delivered again.
                if (!autoCentered) {
                    ensureMappedRectVisible()
                    initHistoryViewData()
                    initStopZoom()
                    setupMaskIfNeeded()
                    listenPhotoView()
                    autoCentered = true
                }
            }
        }
    }

    /**
     * mappedRect is expressed in the PhotoView's own coordinates. Callers add photoView.left/top
     * when they need parent coordinates.
     */
    private fun computeMappedRect() {
        mappedRect = PenCommonUtil.mapImageRectToPhotoView(middleView, originalArea)
        // 仅记录映射结果
        PenLog.d("FillBlankAreaController---Coordinate--0---", "---原始区域:$originalArea")
        PenLog.d("FillBlankAreaController", "mappedRect=$mappedRect")
    }

    // 绘制作答区域边框
    private fun drawGreenBorder(rect: RectF?) {
        val container = try {
            middleView.drawFraLayoutView as? ViewGroup
        } catch (_: Throwable) {
            null
        }
        if (container == null) return
        // 先移除旧的边框
        greenBorderView?.let { container.removeView(it) }
        if (rect == null) return
        // 以 mappedRect 为基础，向外扩展 5px 作为边框边界
        val border = 5f
        val r = RectF(rect.left - border, rect.top - border, rect.right + border, rect.bottom + border)
        val borderView = View(context)
        val lp = FrameLayout.LayoutParams(r.width().toInt(), r.height().toInt())
        lp.leftMargin = (middleView.photoView.left + r.left).toInt()
        lp.topMargin = (middleView.photoView.top + r.top).toInt()
        borderView.layoutParams = lp
        borderView.setBackgroundResource(android.R.color.transparent)
        borderView.setPadding(2, 2, 2, 2)
        val stroke = GradientDrawable()
        val green_color = 0xFFFF8F1F.toInt()
        stroke.setStroke(2, green_color)
        stroke.cornerRadius = 0f
        borderView.background = stroke
        container.addView(borderView)
        borderView.bringToFront()
        greenBorderView = borderView
    }

    /**
     * Chooses a scroll target that centres the area vertically, or aligns its top when the area is
     * taller than the viewport. Example: viewH=1000 and an area from 1500 to 1900 (height 400)
     * gives 1500+200-500=1200. A 1200-high area starting at 1500 gives 1500.
     */
    private fun ensureMappedRectVisible() {
        val rect = mappedRect ?: return
        // 切换到 NestedScrollView 统一滚动
        val ns: NestedScrollView = middleView.nestedScrollView
        val rectAbs = mappedToContainerAbs(rect)

        // 若 NestedScrollView 未布局完成，暂不执行滚动
        val viewH = ns.height
        // When the scroll view has no height yet, nothing is scheduled, including the mask refresh
        // and the scroll limit.
        if (viewH <= 0) return

        val scrollY = ns.scrollY
        // 计算"视口中心优先"的目标滚动位置：
        // 目标是把 rectAbs 的垂直中心放到视口高度的中心（居中对齐）。
        // 若矩形高于视口，则对齐矩形顶部。
        val rectH = rectAbs.height()
        val centerTarget = if (rectH <= viewH) {
            (rectAbs.top + rectH / 2f - viewH / 2f).toInt()
        } else {
            rectAbs.top.toInt()
        }

        // 仅在目标 rect 超出当前视口时才触发滚动；若已可见则不重复滚动
        if (rectAbs.top >= scrollY && rectAbs.bottom <= scrollY + viewH) {
            scheduleMaskUpdate()
            limitScrollToMappedRect()
            return
        }

        // 取消已有延迟触发的任务
        pendingScrollRunnable?.let { maskContainer.removeCallbacks(it) }

        val photo = middleView.photoView
        Runnable {
            // 计算并限制目标滚动位置，避免超过 scrollRange
            val child = ns.getChildAt(0)
            // The content height is taken from the first child, which is how NestedScrollView
            // holds its content. With totalH=2000 and viewH=1000, maxScroll=1000, so a target of
            // 1200 is clamped to 1000. An empty child list gives 0.
            val totalH = child?.height ?: 0
            val maxScroll = (totalH - viewH).coerceAtLeast(0)
            val safeTarget = centerTarget.coerceIn(0, maxScroll)

            // 仅在目标位置与当前不同时调用 scrollTo，把 rectAbs 移至视口居中位置。
            if (safeTarget != scrollY) {
                ns.scrollTo(0, safeTarget)
            }

            // 确保 PhotoView 缩放中心为 rect 中心（仅改变缩放中心，以便放大时内容向同一中心展开）
            photo.post {
                try {
                    val scale = photo.scale
                    photo.setScale(scale, rect.centerX(), rect.centerY(), false)
                } catch (_: Throwable) {
                }
            }

            // 滚动完成后再更新遮罩与 scroll 限制
            scheduleMaskUpdate()
            limitScrollToMappedRect()
            // Cleared once the task has run, so a later call has nothing stale to cancel.
            pendingScrollRunnable = null
        }.also { runnable ->
            pendingScrollRunnable = runnable
            maskContainer.postDelayed(runnable, SCROLL_DEBOUNCE_MS)
        }
    }

    /**
     * Zoom is turned off for the PhotoView once setup has run.
     */
    private fun initStopZoom() {
        middleView.photoView.setZoomable(false)
    }

    // 初始化缩放监听
    private fun listenPhotoView() {
        val photo = middleView.photoView
        photo.setOnMatrixChangeListener {
            try {
                computeMappedRect()
                scheduleMaskUpdate()
            } catch (_: Throwable) {
            }
        }
    }

    // 将 mappedRect 映射为相对 maskContainer 容器的绝对视图坐标：加上 PhotoView 的左上偏移即可。
    private fun mappedToContainerAbs(mapped: RectF): RectF {
        val photo = middleView.photoView
        val absLeft = photo.left + mapped.left
        val absTop = photo.top + mapped.top
        return RectF(absLeft, absTop, absLeft + mapped.width(), absTop + mapped.height())
    }

    /**
     * Debounce: each call cancels the previous pending refresh, so only the last call within 120
     * ms redraws the mask.
     */
    private fun scheduleMaskUpdate() {
        // 取消之前的任务，避免堆积
        pendingMaskUpdate?.let { mainHandler.removeCallbacks(it) }

        pendingMaskUpdate = Runnable {
            PenLog.d("FillBlankAreaController", "执行遮罩更新任务")
            updateMaskImmediate()
        }

        // The non-null assertion relies on pendingMaskUpdate having been assigned just above on
        // the same thread.
        mainHandler.postDelayed(pendingMaskUpdate!!, SCROLL_DEBOUNCE_MS)
    }

    /**
     * If adding to the container throws, isMaskAdded stays false, so a later call retries.
     * removeAllViews keeps the container at exactly four children on each attempt.
     */
    private fun setupMaskIfNeeded() {
        if (isMaskAdded) return
        // 清除旧视图，防止重复添加
        maskContainer.removeAllViews()
        maskContainer.addView(maskTop)
        maskContainer.addView(maskBottom)
        maskContainer.addView(maskLeft)
        maskContainer.addView(maskRight)

        try {
            val container = middleView.drawFraLayoutView as ViewGroup
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            container.addView(maskContainer, lp)

            // Raised above the drawing content already in drawFraLayoutView so that the strips
            // cover it.
            maskContainer.bringToFront()


            isMaskAdded = true
            com.sybelio.library.yqpensdk.utils.PenLog.d("FillBlankAreaController", "遮罩已添加到drawView顶层")
        } catch (t: Throwable) {
            com.sybelio.library.yqpensdk.utils.PenLog.e("FillBlankAreaController", "添加遮罩失败: ${t.message}")
        }

        updateMaskImmediate()
    }

    /**
     * 立即更新遮罩（不防抖）
     */
    private fun updateMaskImmediate() {
        if (!isMaskAdded) return
        val mrDefault = mappedRect ?: return
        val photo = middleView.photoView
        val mr = mrDefault

        val containerW = maskContainer.width
        val containerH = maskContainer.height
        // A zero-size container means layout has not happened yet. The method re-posts itself and
        // keeps retrying once per post until the container has a size.
        if (containerW == 0 || containerH == 0) {
            // 如果布局未完成，延迟刷新
            maskContainer.post { updateMaskImmediate() }
            com.sybelio.library.yqpensdk.utils.PenLog.d("FillBlankAreaController", "maskContainer未布局，延迟刷新")
            return
        }

        // Same offset arithmetic as mappedToContainerAbs, repeated inline.
        val abs = RectF(
            photo.left + mr.left,
            photo.top + mr.top,
            photo.left + mr.right,
            photo.top + mr.bottom
        )

        // 仅更新遮罩的布局参数以覆盖非作答区域（已映射到容器坐标系）
        com.sybelio.library.yqpensdk.utils.PenLog.d(
            "FillBlankAreaController",
            "mappedRect=$mr, abs=$abs, container=(${containerW}x$containerH)"
        )

        // 上边
        maskTop.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, abs.top.toInt().coerceAtLeast(0)).apply { }
        maskTop.setBackgroundColor(MASK_COLOR)
        // When the area starts at or above the container top, the top strip would have no height,
        // so it is hidden with GONE.
        val showTop = abs.top > 0
        maskTop.visibility = if (showTop) View.VISIBLE else View.GONE
        maskTop.bringToFront()
        maskTop.requestLayout()

        // 下边
        val bottomHeight = (containerH - abs.bottom).toInt().coerceAtLeast(0)
        val bottomLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight).apply { topMargin = abs.bottom.toInt().coerceAtLeast(0) }
        maskBottom.layoutParams = bottomLp
        maskBottom.setBackgroundColor(MASK_COLOR)
        val showBottom = bottomHeight > 0
        maskBottom.visibility = if (showBottom) View.VISIBLE else View.GONE
        maskBottom.bringToFront()
        maskBottom.requestLayout()

        // 左侧
        val leftWidth = abs.left.toInt().coerceAtLeast(0)
        // Side strips span only the area's height, starting at abs.top, so they do not overlap the
        // top and bottom strips.
        maskLeft.layoutParams = FrameLayout.LayoutParams(leftWidth, abs.height().toInt()).apply { leftMargin = 0; topMargin = abs.top.toInt() }
        maskLeft.setBackgroundColor(MASK_COLOR)
        val showLeft = leftWidth > 0
        maskLeft.visibility = if (showLeft) View.VISIBLE else View.GONE
        maskLeft.bringToFront()
        maskLeft.requestLayout()

        // 右侧
        // 作答区域超出容器右侧时，将右侧遮罩的起始 X 坐标限制在容器宽度减 5 像素处。
        // 确保计算的 rightStart 最小不小于 abs.left + 50 来避免负宽度或溢出。
        val rightStart = if (abs.right > containerW - 5) (containerW - 5f).coerceAtLeast(abs.left + 50f) else abs.right
        val rightWidth = (containerW - rightStart.toInt()).coerceAtLeast(0)
        // The leftMargin is capped at the container width so the strip never starts beyond the
        // right edge.
        maskRight.layoutParams = FrameLayout.LayoutParams(rightWidth, abs.height().toInt()).apply { leftMargin = rightStart.toInt().coerceAtMost(containerW); topMargin = abs.top.toInt() }
        maskRight.setBackgroundColor(MASK_COLOR)
        val showRight = rightWidth > 0
        maskRight.visibility = if (showRight) View.VISIBLE else View.GONE
        maskRight.bringToFront()
        maskRight.requestLayout()

        maskContainer.requestLayout()
    }

    /**
     * 等待 PhotoView drawable 与 view 布局稳定后再执行回调。
     */
    private fun waitForDrawableAndLayout(onReady: () -> Unit) {
        val photo = middleView.photoView
        var hasRun = false
        val vto = photo.viewTreeObserver
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!hasRun && photo.width > 0 && photo.height > 0 && photo.drawable != null) {
                    hasRun = true
                    // 仅在 viewTreeObserver 仍有效时移除监听器
                    if (vto.isAlive) vto.removeOnGlobalLayoutListener(this)
                    photo.postDelayed({ onReady() }, 300)
                }
            }
        }
        vto.addOnGlobalLayoutListener(listener)
    }

    /**
     * Only in history mode: each stored message is measured by drawView and kept only if it
     * overlaps mappedRect. Kept messages go into both MultiViewManager maps and are drawn.
     */
    fun initHistoryViewData() {
        var drawCount = 0
        if (isHistory) {
            val historyLst = PenCommonUtil.getHistoryData(pageId?:"", 0)
            for (msg in historyLst) {
                val viewRect = middleView.drawView.measureMsgView(msg)
                val result = PenCommonUtil.checkAreaOverlap(viewRect, mappedRect)
                if (result) {
                    MultiViewManager.pageMsgMap.getOrPut(pageId as String) { ArrayList() }.add(msg)
                    MultiViewManager.pageMsgPositionMap.getOrPut(pageIndex) { ArrayList() }.add(msg)
                    middleView.drawView.addPenMessages(msg)
                    drawCount += 1
                }
            }
            // The first-pen notification is sent only when at least one message was drawn.
            if (drawCount > 0) {
                JinshuLiveInfoManager.getInstance().sentPenFirstJson()
            }
            // 数据每加载一次，记录元素一次
            val currentCount = MultiViewManager.pageWriterNum[pageId ?: ""] ?: 0
            MultiViewManager.pageWriterNum[pageId?:""] = currentCount + drawCount
        }
    }

    /**
     * 将 scrollView 的滚动限制在作答区域范围内
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun limitScrollToMappedRect() {
        middleView.scrollView?.visibility = View.VISIBLE
        val mapped = mappedRect ?: return
        val sv = middleView.scrollView
        val rectAbs = mappedToContainerAbs(mapped)

        val viewH = sv?.height ?: 0
        if (viewH <= 0) return

        val rectH = rectAbs.height()
        // Area bounds
        val minScroll = rectAbs.top.toInt().coerceAtLeast(0)
        val maxScroll = (rectAbs.bottom - viewH).toInt().coerceAtLeast(minScroll)

        // 当矩形高于视口或超出当前视口时才启用滚动限制
        val scrollY = sv?.scrollY ?: 0
        // When the area fits and is already fully visible, a no-op listener replaces any earlier
        // clamping listener, which lifts the limit.
        if (rectH <= viewH && rectAbs.top >= scrollY && rectAbs.bottom <= scrollY + viewH) {
            // 矩形完全可见：不限制滚动
            sv?.setOnScrollChangeListener { _: View, _: Int, _: Int, _: Int, _: Int -> }
        } else {
            // 滚动位置超出 [minScroll, maxScroll] 时拉回到范围内
            sv?.setOnScrollChangeListener { view: View, _: Int, newY: Int, _: Int, _: Int ->
                var desired = newY
                if (newY < minScroll) {
                    desired = minScroll
                } else if (newY > maxScroll) {
                    desired = maxScroll
                }
                // scrollTo fires the listener again with the clamped value. That value is inside
                // the range, so the second call does nothing.
                if (desired != newY) {
                    view.scrollTo(0, desired)
                }
            }
        }
    }

    // 基于 NestedScrollView 的滚动限制
    fun limitScrollToMappedRectCompat() {
        middleView.scrollView?.visibility = View.VISIBLE
        val mapped = mappedRect ?: return
        val nsv = middleView.nestedScrollView
        val rectAbs = mappedToContainerAbs(mapped)

        val viewH = nsv.height
        if (viewH <= 0) return

        val rectH = rectAbs.height()
        val minScroll = rectAbs.top.toInt().coerceAtLeast(0)
        val maxScroll = (rectAbs.bottom - viewH).toInt().coerceAtLeast(minScroll)

        val scrollY = nsv.scrollY
        if (rectH <= viewH && rectAbs.top >= scrollY && rectAbs.bottom <= scrollY + viewH) {
            // 矩形完全可见：拦截触摸事件，禁止滚动
            nsv.setOnTouchListener { _, _ -> true }
        } else {
            nsv.setOnTouchListener(null)
            val listener = object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    val curY = nsv.scrollY
                    var desired = curY
                    if (curY < minScroll) desired = minScroll
                    else if (curY > maxScroll) desired = maxScroll
                    if (desired != curY) {
                        nsv.scrollTo(0, desired)
                    }
                }
            }
            // Registered on the view tree observer and not on the view, and a new listener is
            // added on each call that takes this branch.
            nsv.viewTreeObserver.addOnScrollChangedListener(listener)
        }
    }

    /**
     * Cancels the delayed scroll task and every pending main-handler callback, detaches the touch,
     * matrix and scroll listeners, and removes the mask. Each step is wrapped so a failure in one
     * does not stop the rest.
     */
    fun reset() {
        pendingScrollRunnable?.let { maskContainer.removeCallbacks(it) }
        pendingScrollRunnable = null
        mainHandler.removeCallbacksAndMessages(null)
        pendingMaskUpdate = null
        try {
            middleView.photoView.setOnTouchListener(null)
        } catch (_: Throwable) { }
        try {
            middleView.photoView.setOnMatrixChangeListener(null)
        } catch (_: Throwable) { }
        try {
            middleView.scrollView?.setOnScrollChangeListener(null as View.OnScrollChangeListener?)
        } catch (_: Throwable) { }
        try {
            // The removal is guarded by isMaskAdded, so calling reset again does nothing to the
            // container.
            if (isMaskAdded) {
                (middleView.drawFraLayoutView as ViewGroup).removeView(maskContainer)
                isMaskAdded = false
            }
        } catch (_: Throwable) { }
    }
}
