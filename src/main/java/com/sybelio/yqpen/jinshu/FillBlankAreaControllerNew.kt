/*
 * Confines a scrollable page image to one fill-in region. The region arrives in image coordinates
 * and is mapped into PhotoView coordinates. That mapped rect then drives scrolling, the white
 * masks and an outline border. Construction maps the region and schedules a debounced scroll that
 * centres it, then refreshes the masks and outline through one main-thread handler. Pending work
 * is kept in pendingScrollRunnable and pendingMaskUpdate so that a newer request cancels the older
 * one. Callers then lock or clamp scrolling with one of the two limit methods, and reset detaches
 * listeners, pending work, the outline and the mask container.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.graphics.Color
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
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil

/**
 * originalArea is in image pixel coordinates; middleView supplies the PhotoView, scroll views and
 * overlay layouts that every method works on.
 */
class FillBlankAreaControllerNew(
    private val middleView: JinshuMiddleView,
    private val originalArea: RectF
) {

    private var decided = false
    private var decidedVertical = false

    private var mappedRect: RectF? = null              // PhotoView 坐标系
    private val context = middleView.context

    /**
     * Last posted runnable of each kind, kept so that a newer request or reset can cancel it with
     * removeCallbacks.
     */
    private var pendingMaskUpdate: Runnable? = null
    private var pendingScrollRunnable: Runnable? = null
    /**
     * Held so that limitScrollToMappedRectCompat and reset can detach the clamp from the nested
     * scroll view's ViewTreeObserver; without it, repeated calls would stack clamps.
     */
    private var scrollClampListener: ViewTreeObserver.OnScrollChangedListener? = null

    // 四遮罩
    private val maskContainer = FrameLayout(context)
    /**
     * Only the top and bottom masks are ever shown by updateMaskImmediate; the left and right
     * masks are added to the container but kept GONE.
     */
    private val maskTop = View(context)
    private val maskBottom = View(context)
    private val maskLeft = View(context)
    private val maskRight = View(context)
    private val highlightView = View(context)
    /**
     * Current outline view, kept so that the next drawGreenBorder call removes it before adding a
     * new one.
     */
    private var greenBorderView: View? = null

    /**
     * Set only after the container is attached; updateMaskImmediate does nothing until then.
     */
    private var isMaskAdded = false

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Delay shared by the scroll and mask debounce: a burst of requests yields one run 120 ms
     * after the last one.
     */
    private val SCROLL_DEBOUNCE_MS = 120L
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var autoCentered = false

    init {
        try {
            computeMappedRect()
        } catch (t: Throwable) {
            PenLog.e("FillBlankAreaController", "computeMappedRect error: ${t.message}")
        }


        // autoCentered is still false at this point, so the first centring always runs during
        // construction.
        if (!autoCentered) {
            ensureMappedRectVisible()
            autoCentered = true
        }

    }

    /**
     * Stores the region in PhotoView coordinates; it runs at construction and again on each
     * PhotoView matrix change, so it follows the current zoom and pan.
     */
    private fun computeMappedRect() {
        mappedRect = PenCommonUtil.mapImageRectToPhotoView(middleView, originalArea)
        PenLog.d("FillBlankAreaController---Coordinate--0---","---原始区域:$originalArea")
        PenLog.d("FillBlankAreaController", "mappedRect=$mappedRect")
    }
    // 绘制填空区域边框
    private fun drawGreenBorder(rect: RectF?) {
        // Remove old green border
        var drawViewForTopLayer: ViewGroup? = null
        // The outline lives in drawFraLayoutView; if that view is missing or is not a ViewGroup,
        // nothing is removed or drawn.
        try {
            val pv = middleView.drawFraLayoutView
            if (pv is ViewGroup) drawViewForTopLayer = pv
        } catch (_: Throwable) {}
        val parent = drawViewForTopLayer ?: return
        // Removing the previous outline first keeps at most one on screen, so passing null simply
        // clears it.
        greenBorderView?.let { parent.removeView(it) }

        if (rect == null) return
        // Pads 5 px on each side so the 2 px stroke sits outside the region, e.g. rect
        // (100,200,400,260) gives a 310x70 view.
        val border = RectF(
            rect.left - 5f, rect.top - 5f,
            rect.right + 5f, rect.bottom + 5f
        )
        val view = View(context)
        val lp = FrameLayout.LayoutParams(border.width().toInt(), border.height().toInt())
        // Margins add the PhotoView's offset so the PhotoView-space rect lands in parent
        // coordinates, the same shift mappedToContainerAbs applies.
        lp.leftMargin = (middleView.photoView.left + border.left).toInt()
        lp.topMargin = (middleView.photoView.top + border.top).toInt()
        view.layoutParams = lp
        view.setBackgroundResource(android.R.color.transparent)
        view.setPadding(2, 2, 2, 2)
        val d = GradientDrawable()
        d.setStroke(2, 0xFFFF8F1F.toInt())
        d.cornerRadius = 0f
        view.background = d
        parent.addView(view)
        // Brought to front so it draws above the mask container.
        view.bringToFront()
        greenBorderView = view
    }
    /** 确保 mappedRect 完整可见：底层 scrollView + PhotoView 同时居中 */
    private fun ensureMappedRectVisible() {
        val r = mappedRect ?: return
        val scroll = middleView.nestedScrollView
        val rectAbs = mappedToContainerAbs(r)
        // A scroll view that has not been laid out has height 0, and no target can be computed
        // from it.
        val viewportH = scroll.height
        if (viewportH <= 0) return

        val scrollY = scroll.scrollY
        // When the region fits it is centred, otherwise its top is aligned: e.g. rect top 1000,
        // height 400, viewport 800 gives 1000 + 200 - 400 = 800.
        val rectH = rectAbs.height()

        // 垂直居中
        val targetScrollY = if (rectH <= viewportH) {
            (rectAbs.top + rectH / 2f - viewportH / 2f).toInt()
        } else {
            rectAbs.top.toInt()
        }

        // 只在需要时才遮罩/画边框
        if (rectAbs.top >= scrollY && rectAbs.bottom <= scrollY + viewportH) {
            // The region is already fully on screen, so the mask and outline are refreshed now
            // instead of only after the delayed scroll.
            scheduleMaskUpdate()
            // 绘制区域边框
            drawGreenBorder(r)
        }

        // 避免重复调度
        pendingScrollRunnable?.let { mainHandler.removeCallbacks(it) }

        // 延时执行滚动+PhotoView居中
        val photoView = middleView.photoView
        // Captured here so the delayed runnable uses the rect from scheduling time, even if a
        // matrix change assigns a new mappedRect meanwhile.
        val photoRect = mappedRect!!
        val scheduledRunnable = Runnable {
            val childHeight = scroll.getChildAt(0)?.height ?: 0
            // Limits the target to the scrollable range [0, childHeight - viewportH]; e.g. child
            // 1500 and viewport 800 turn a target of 800 into 700.
            val clampedTarget = targetScrollY.coerceIn(0, (childHeight - viewportH).coerceAtLeast(0))

            // Compared against the scrollY read when the runnable was scheduled, not the live
            // position.
            if (clampedTarget != scrollY) {
                scroll.scrollTo(0, clampedTarget)
            }

            photoView.post {
                try {
                    // Re-applies the current scale with the region centre as focal point;
                    // exceptions from PhotoView are ignored.
                    photoView.setScale(photoView.scale, photoRect.centerX(), photoRect.centerY(), false)
                } catch (_: Throwable) {}
            }
            // 再刷新遮罩/边框
            scheduleMaskUpdate()
            drawGreenBorder(photoRect)
            // Cleared so that reset and the next call find nothing pending.
            pendingScrollRunnable = null
        }
        pendingScrollRunnable = scheduledRunnable

        mainHandler.postDelayed(scheduledRunnable, SCROLL_DEBOUNCE_MS)
    }

    /** 监听 PhotoView 缩放/平移变化后更新 mappedRect + 遮罩 */
    private fun listenPhotoView() {
        // Each matrix change recomputes the region and debounces one mask refresh; errors are
        // swallowed inside the listener.
        middleView.photoView.setOnMatrixChangeListener {
            try {
                computeMappedRect()
                scheduleMaskUpdate()
            } catch (_: Throwable) {}
        }
    }

    /** PhotoView 坐标 -> 容器绝对坐标 */
    private fun mappedToContainerAbs(mapped: RectF): RectF {
        // Shifts by the PhotoView's position in its parent, e.g. left 0 and top 200 turn
        // (10,50,110,150) into (10,250,110,350).
        val pv = middleView.photoView
        val l = pv.left + mapped.left
        val t = pv.top + mapped.top
        return RectF(l, t, l + mapped.width(), t + mapped.height())
    }

    private fun scheduleMaskUpdate() {
        // Cancelling the previous runnable means only the last call within 120 ms reaches
        // updateMaskImmediate.
        pendingMaskUpdate?.let { mainHandler.removeCallbacks(it) }

        val runnable = Runnable {
            PenLog.d("FillBlankAreaController", "执行遮罩更新任务")
            updateMaskImmediate()
        }
        pendingMaskUpdate = runnable

        // 延时执行遮罩更新
        mainHandler.postDelayed(runnable, SCROLL_DEBOUNCE_MS)
    }


    /** 加载四遮罩 */
    private fun setupMaskIfNeeded() {
        // Once attached this returns at once; a failed attach leaves isMaskAdded false, so a later
        // call tries again.
        if (isMaskAdded) return

        // 容器 4 条
        maskContainer.removeAllViews()
        maskContainer.addView(maskTop)
        maskContainer.addView(maskBottom)
        maskContainer.addView(maskLeft)
        maskContainer.addView(maskRight)

        // 添加到 drawView
        try {
            // The cast throws if drawFraLayoutView is not a ViewGroup; the catch logs it and the
            // masks stay detached.
            val parent = middleView.drawFraLayoutView  as ViewGroup
            parent.addView(maskContainer, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            maskContainer.bringToFront()
            isMaskAdded = true
            PenLog.d("FillBlankAreaController", "遮罩已添加到drawView顶层")
        } catch (t: Throwable) {
            PenLog.e("FillBlankAreaController", "添加遮罩失败: ${t.message}")
        }

        // Runs even when attaching failed, but then stops at its own isMaskAdded check.
        updateMaskImmediate()
    }

    /** 即时更新四遮罩尺寸（严格填空区域） */
    private fun updateMaskImmediate() {
        if (!isMaskAdded) return
        val r = mappedRect ?: return
        val pv = middleView.photoView
        val cw = maskContainer.width
        val ch = maskContainer.height
        // Before the first layout the container has zero size, so the update re-posts itself to
        // the view's queue instead of sizing masks against 0.
        if (cw == 0 || ch == 0) {
            maskContainer.post { updateMaskImmediate() }
            PenLog.d("FillBlankAreaController", "maskContainer未布局，延迟刷新")
            return
        }

        // 按原比例还原到容器的绝对区域
        val abs = RectF(
            pv.left + r.left, pv.top + r.top,
            pv.left + r.right, pv.top + r.bottom
        )
        PenLog.d("FillBlankAreaController", "mappedRect=$r, abs=$abs, container=(${cw}x$ch)")

        // The top mask covers from 0 down to the region top and is hidden when the region starts
        // at or above 0.
        maskTop.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, abs.top.toInt().coerceAtLeast(0))
        maskTop.setBackgroundColor(Color.WHITE)
        maskTop.visibility = if (abs.top > 0f) View.VISIBLE else View.GONE
        maskTop.bringToFront()
        maskTop.requestLayout()

        // The bottom mask runs from the region bottom to the container height, e.g. ch 2000 and
        // region 300..900 give a 1100 px mask at margin 900; a zero height hides it.
        val bottomHeight = (ch - abs.bottom).toInt().coerceAtLeast(0)
        val bottomLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight)
        bottomLp.topMargin = abs.bottom.toInt().coerceAtLeast(0)
        maskBottom.layoutParams = bottomLp
        maskBottom.setBackgroundColor(Color.WHITE)
        maskBottom.visibility = if (bottomHeight <= 0) View.GONE else View.VISIBLE
        maskBottom.bringToFront()
        maskBottom.requestLayout()

        // The side masks stay hidden, so the full width between the top and bottom masks stays
        // uncovered.
        maskLeft.visibility = View.GONE
        maskRight.visibility = View.GONE

        maskContainer.requestLayout()
    }

    /** 等待 PhotoView 布局完成且已有图片后再回调 */
    private fun waitForDrawableAndLayout(onReady: () -> Unit) {
        val pv = middleView.photoView
        // Guards against layout passes that arrive before removal takes effect, so onReady runs at
        // most once.
        var hasRun = false

        val viewTreeObserver = pv.viewTreeObserver
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Earlier layout passes without a size or drawable are ignored and the listener
                // stays registered.
                if (pv.width > 0 && pv.height > 0 && pv.drawable != null) {
                    if (!hasRun) {
                        hasRun = true
                        // The observer captured at registration can be dead after the view tree
                        // changes, and removing from a dead one throws, hence the isAlive check.
                        if (viewTreeObserver.isAlive) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                        // 延时 300ms 后回调
                        pv.postDelayed({ onReady() }, 300)
                    }
                }
            }
        }

        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * View.setOnScrollChangeListener needs API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun limitScrollToMappedRect() {
        // 确保滚动条在限制滚动后可见
        middleView.scrollView?.visibility = View.VISIBLE

        val r = mappedRect ?: return
        val scroll = middleView.scrollView
        val areaAbs = mappedToContainerAbs(r)

        // A missing or not yet laid-out scroll view returns here, after it has already been made
        // visible.
        val viewportH = scroll?.height ?: 0
        if (viewportH <= 0) return

        val rectH = areaAbs.height()
        // minY..maxY is the allowed scrollY range, from the region top to where the region bottom
        // meets the viewport bottom; e.g. region 300..1500 with viewport 800 gives 300..700.
        val minY = areaAbs.top.toInt().coerceAtLeast(0)
        // When the region is shorter than the viewport, maxY would fall below minY, so it is
        // raised to minY and the clamp pins scrollY at the region top.
        val maxY = (areaAbs.bottom - viewportH).toInt().coerceAtLeast(minY)
        val currentY = scroll?.scrollY ?: 0

        // 区域是否超出当前可视范围
        fun isOutOfRect(y: Int): Boolean {
            val viewportBottom = y + viewportH
            return areaAbs.top < y || areaAbs.bottom > viewportBottom
        }

        // Locks only when the region fits and is fully visible now: the touch listener consumes
        // every event, and the no-op scroll listener replaces any earlier clamp.
        if (rectH <= viewportH && !isOutOfRect(currentY)) {
            // 完全在区域内，才锁死触摸滚动
            scroll?.setOnTouchListener { v, event -> true }
            // 同时替换onScrollChangeListener，避免滚动时做裁剪
            scroll?.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> }
        } else {
            // 区域 > 一屏 或 当前滚动越界，不锁死触摸，用 setOnScrollChangeListener 处理越界裁剪
            scroll?.setOnTouchListener(null)
            // Any scroll outside minY..maxY is snapped back with scrollTo, which calls this
            // listener again with an in-range value and so does nothing more.
            scroll?.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                val clampedY = when {
                    scrollY < minY -> minY
                    scrollY > maxY -> maxY
                    else -> scrollY
                }
                if (clampedY != scrollY) {
                    v?.scrollTo(0, clampedY)
                }
            }
        }
    }
    // 兼容所有版本的 限制滚动到映射区域内
    fun limitScrollToMappedRectCompat() {
        middleView.scrollView?.visibility = View.VISIBLE

        val r = mappedRect ?: return
        // Same range rules as limitScrollToMappedRect, but on nestedScrollView, with the clamp
        // attached through ViewTreeObserver instead of the API 23 listener.
        val scroll = middleView.nestedScrollView
        val areaAbs = mappedToContainerAbs(r)

        val viewportH = scroll?.height ?: 0
        if (viewportH <= 0) return

        val rectH = areaAbs.height()
        val minY = areaAbs.top.toInt().coerceAtLeast(0)
        val maxY = (areaAbs.bottom - viewportH).toInt().coerceAtLeast(minY)
        val currentY = scroll?.scrollY ?: 0

        // 区域是否超出当前可视范围
        fun isOutOfRect(y: Int): Boolean {
            val viewportBottom = y + viewportH
            return areaAbs.top < y || areaAbs.bottom > viewportBottom
        }

        // Detaches a previous call's clamp first so repeated calls do not stack listeners.
        scrollClampListener?.let { scroll?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollClampListener = null

        // 1. 结果仍在范围，就永久锁死滚动
        if (rectH <= viewportH && !isOutOfRect(currentY)) {
            // In this branch scrollClampListener stays null, so no earlier clamp is still applied.
            scroll?.setOnTouchListener { _, _ -> true }
        } else {
            // 2. 结果区域 > 一屏 或 滚动越界，用 ViewTreeObserver 做越界裁剪
            scroll?.setOnTouchListener(null)
            val listener = object : ViewTreeObserver.OnScrollChangedListener {
                override fun onScrollChanged() {
                    // The observer callback carries no position, so the listener reads this scroll
                    // view's scrollY itself.
                    val scrollY = scroll.scrollY
                    val clampedY = when {
                        scrollY < minY -> minY
                        scrollY > maxY -> maxY
                        else -> scrollY
                    }
                    if (clampedY != scrollY) {
                        scroll.scrollTo(0, clampedY)
                    }
                }
            }
            scrollClampListener = listener
            scroll?.viewTreeObserver?.addOnScrollChangedListener(listener)
        }
    }


    /** 解除（包含遮罩） */
    fun reset() {
        // Each step is guarded separately so one failure does not skip the others.
        try {
            middleView.photoView.setOnTouchListener(null)
        } catch (_: Throwable) {}
        try {
            middleView.scrollView?.setOnTouchListener(null)
            middleView.nestedScrollView?.setOnTouchListener(null)
        } catch (_: Throwable) {}
        try {
            scrollClampListener?.let { middleView.nestedScrollView?.viewTreeObserver?.removeOnScrollChangedListener(it) }
            scrollClampListener = null
        } catch (_: Throwable) {}
        try {
            // Cancelling pending runnables stops a delayed scroll or mask refresh from redrawing
            // after reset.
            pendingScrollRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingScrollRunnable = null
            pendingMaskUpdate?.let { mainHandler.removeCallbacks(it) }
            pendingMaskUpdate = null
            // Passing null only removes the outline; the reference is cleared separately because
            // that call returns early when the overlay parent is unavailable.
            drawGreenBorder(null)
            greenBorderView = null
        } catch (_: Throwable) {}
        try {
            // Removes the mask container only if it was attached.
            if (isMaskAdded) middleView.drawAllLayoutView.removeView(maskContainer)
        } catch (_: Throwable) {}
    }
}
