/*
 * A bottom panel whose height is a fraction of its ConstraintLayout parent, set through
 * matchConstraintPercentHeight, which the user drags between up to three anchor fractions.
 * onInterceptTouchEvent watches moves past the touch slop and decides whether to take the gesture
 * from child views. When the panel is fully open, it leaves the gesture to an attached WebView
 * unless that WebView is at its top. onTouchEvent maps finger travel to a new fraction, and on
 * release settleAfterRelease picks an anchor by distance and direction. animateToPercent then
 * animates to that anchor and reports it to the listener. The touch methods share startRawY,
 * startPercent and isDragging, and parentHeight is cached on first need.
 */
package com.sybenor.sybenor.correct.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybelio.webkit.BaseWebView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * JztCorrectResultBottomDragView 扩展 ConstraintLayout，支持：
 * - minPercent，默认0.3
 * - middlePercent，默认0.5
 * - maxPercent，默认0.75
 * - 三档固定定位
 */
class JztCorrectResultBottomDragView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val logTag = "BottomDragView"
        private const val animationDuration = 300L
    }

    /**
     * Set when the intercept takes the gesture, or on a DOWN that reaches onTouchEvent; MOVE
     * handling in onTouchEvent runs only while it is true.
     */
    private var isDragging = false
    private var startRawY = 0f
    private var startPercent = 0f
    /**
     * Updated only while the finger stays inside the slop, so the intercept's deltaY is measured
     * from the last position within the slop.
     */
    private var lastRawY = 0f
    /**
     * A value of 0 means the parent has not been measured yet; canDrag then refuses touches until
     * a height is read.
     */
    private var parentHeight = 0
    private var heightAnimator: ValueAnimator? = null

    private var dragFinishListener: DragPercentListener? = null

    /**
     * The three values may be set in any order or be equal, because getActiveAnchors sorts them
     * and removes duplicates.
     */
    private var minTargetPercent: Float = 0.3f
    private var middleTargetPercent: Float = 0.5f
    private var maxTargetPercent: Float = 0.75f

    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    private var webView: BaseWebView? = null
    /**
     * Read only in the intercept, when a WebView is attached and the panel is at its top anchor.
     */
    private var isWebViewAtTop: Boolean = false // 记录 WebView 是否在顶部

    fun setWebview(webView: BaseWebView?) {
        this.webView = webView
    }

    /**
     * 设置 WebView 是否需要在顶部才能滑动的标志。
     * @param isTop 如果为 true，表示 WebView 内容在顶部
     */
    fun setIsWebViewAtTop(isTop: Boolean) {
        isWebViewAtTop = isTop
    }

    fun setDragFinish(listener: DragPercentListener?) {
        dragFinishListener = listener
    }

    /**
     * Values outside (0, 1] are logged and ignored, so the previous value stays; NaN also fails
     * the check because every comparison with it is false. The two setters below apply the same
     * rule.
     */
    fun setMinTargetPercent(percent: Float) {
        if (!(percent > 0 && percent <= 1)) {
            Log.w(logTag, "setMinTargetPercent failed: percent must be between 0 and 1.")
            return
        }
        minTargetPercent = percent
    }

    fun setMiddleTargetPercent(percent: Float) {
        if (!(percent > 0 && percent <= 1)) {
            Log.w(logTag, "setMiddleTargetPercent failed: percent must be between 0 and 1.")
            return
        }
        middleTargetPercent = percent
    }

    fun setMaxTargetPercent(percent: Float) {
        if (!(percent > 0 && percent <= 1)) {
            Log.w(logTag, "setMaxTargetPercent failed: percent must be between 0 and 1.")
            return
        }
        maxTargetPercent = percent
    }

    /**
     * Cancelling here stops the animator from writing layout params after detach.
     */
    override fun onDetachedFromWindow() {
        cancelHeightAnimator()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        (parent as? ConstraintLayout)?.let {
            parentHeight = it.height
        }
    }

    private fun cancelHeightAnimator() {
        heightAnimator?.cancel()
        heightAnimator = null
    }

    private fun canDrag(): Boolean {
        if (parentHeight > 0) {
            return true
        }
        val parentLayout = parent as? ConstraintLayout ?: return false
        parentHeight = parentLayout.height
        return parentHeight > 0
    }

    /**
     * Always returns one to three anchors, so first() and last() are defined. For example, 0.5,
     * 0.3 and 0.5 give [0.3, 0.5].
     */
    private fun getActiveAnchors(): List<Float> {
        val anchors = mutableListOf<Float>()
        // 根据配置添加锚点
        listOf(minTargetPercent, middleTargetPercent, maxTargetPercent).sorted().forEach { percent ->
            // 确保不重复添加
            if (anchors.none { abs(it - percent) < 0.001f }) {
                anchors.add(percent)
            }
        }
        return anchors
    }

    private fun findNearestAnchor(currentPercent: Float, anchors: List<Float>): Float {
        // minByOrNull keeps the first of equal distances, so a point exactly between two anchors
        // settles on the lower one.
        return anchors.minByOrNull { abs(currentPercent - it) } ?: currentPercent
    }

    private fun findAnchorAbove(currentPercent: Float, anchors: List<Float>): Float {
        // With anchors [0.3, 0.5, 0.75], 0.52 gives 0.75; at or above the top anchor, the top
        // anchor itself is returned.
        return anchors.firstOrNull { it > currentPercent + 0.001f } ?: anchors.last()
    }

    private fun findAnchorBelow(currentPercent: Float, anchors: List<Float>): Float {
        // With anchors [0.3, 0.5, 0.75], 0.52 gives 0.5; at or below the bottom anchor, the bottom
        // anchor itself is returned.
        return anchors.lastOrNull { it < currentPercent - 0.001f } ?: anchors.first()
    }

    private fun animateToPercent(targetPercent: Float) {
        val params = layoutParams as? LayoutParams ?: return
        val current = params.matchConstraintPercentHeight
        // When the panel is already at the target, the listener is still notified and no animation
        // runs.
        if (abs(current - targetPercent) < 0.001f) {
            dragFinishListener?.onTargetPercentChanged(this, targetPercent)
            return
        }

        cancelHeightAnimator()

        val animator = ValueAnimator.ofFloat(current, targetPercent).apply {
            duration = animationDuration
            addUpdateListener {
                params.matchConstraintPercentHeight = it.animatedValue as Float
                this@JztCorrectResultBottomDragView.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // The identity check keeps a callback from an old animator from clearing the
                    // reference to a newer one.
                    if (heightAnimator == animation) {
                        heightAnimator = null
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (heightAnimator == animation) {
                        heightAnimator = null
                    }
                    dragFinishListener?.onTargetPercentChanged(
                        this@JztCorrectResultBottomDragView,
                        targetPercent
                    )
                }
            })
            start()
        }
        heightAnimator = animator
    }

    /**
     * A negative totalDeltaY means the finger moved up, which grows the panel. Example:
     * parentHeight is 2000 and anchors are [0.3, 0.5, 0.75]. If the panel is released at 0.55
     * after a 100 px upward move, the nearest anchor is 0.5. The distance 0.05 is within 0.15, and
     * 100 < 200, so the panel snaps back to 0.5. After a 300 px upward move to 0.65, 300 is not
     * under 200, so the direction decides, and findAnchorAbove gives 0.75.
     */
    private fun settleAfterRelease(currentHeightPercent: Float, finalRawY: Float) {
        val anchors = getActiveAnchors()
        if (anchors.isEmpty()) return

        val totalDeltaY = finalRawY - startRawY
        val nearestAnchor = findNearestAnchor(currentHeightPercent, anchors)
        val distanceToNearest = abs(currentHeightPercent - nearestAnchor)
        // The middle anchor gets a wider snap zone (0.15) than the two end anchors (0.1).
        val proximityTolerance = if (anchors.size >= 3) {
            if (nearestAnchor == anchors.first()) {
                0.1f
            } else if (nearestAnchor == anchors.last()) {
                0.1f
            } else {
                0.15f
            }
        } else {
            0.1f
        }

        val hasSignificantTotalDrag = abs(totalDeltaY) > touchSlop
        val isCloseToAnchor = distanceToNearest <= proximityTolerance
        val isDeltaTooSmallGlobal = abs(totalDeltaY) < parentHeight * 0.1 // 10% 的全局阈值

        // 滑动距离不足，或接近锚点且滑动幅度较小时，吸附到最近的锚点。
        if (!hasSignificantTotalDrag || (isCloseToAnchor && isDeltaTooSmallGlobal)) {
            animateToPercent(nearestAnchor)
            return
        }

        // 否则，根据滑动方向决定。
        if (totalDeltaY < 0) {
            animateToPercent(findAnchorAbove(currentHeightPercent, anchors))
        } else {
            animateToPercent(findAnchorBelow(currentHeightPercent, anchors))
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.onInterceptTouchEvent(ev)
        if (!canDrag()) return super.onInterceptTouchEvent(ev)

        val params = layoutParams as? LayoutParams ?: return super.onInterceptTouchEvent(ev)
        val currentPercent = params.matchConstraintPercentHeight

        val anchors = getActiveAnchors()
        val minPercent = anchors.first() // 最小可滑动百分比
        val maxPercent = anchors.last()  // 最大可滑动百分比

        when (ev.action) {
            // Returning false lets children receive the DOWN; only the baseline for a later
            // intercept is recorded.
            MotionEvent.ACTION_DOWN -> {
                cancelHeightAnimator()
                startRawY = ev.rawY
                lastRawY = ev.rawY
                startPercent = currentPercent
                isDragging = false
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                val totalDeltaY = ev.rawY - startRawY // 总滑动量
                val deltaY = ev.rawY - lastRawY // 本次移动量

                if (abs(totalDeltaY) > touchSlop) {
                    // At the bottom anchor, any move past the slop is taken, whether up or down.
                    if (currentPercent <= minPercent + 0.01f) {
                        isDragging = true
                        return true
                    }

                    // When the panel is fully open with a WebView, upward moves go to the WebView.
                    // Downward moves are taken only when the page is at its top, so the panel
                    // closes only then.
                    if (currentPercent >= maxPercent - 0.01f && webView != null) {
                        if (deltaY < 0) {
                            return false
                        } else {
                            if (isWebViewAtTop) {
                                isDragging = true
                                return true
                            } else {
                                return false
                            }
                        }
                    }

                    isDragging = true
                    return true
                } else {
                    // 没有超过 touchSlop，更新 lastRawY 准备计算下次微小移动
                    lastRawY = ev.rawY
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isDragging = false
        }

        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        if (!canDrag()) return super.onTouchEvent(event)

        val params = layoutParams as? LayoutParams ?: return super.onTouchEvent(event)

        when (event.action) {
            // A DOWN reaches here only when no child consumed it; returning true keeps the rest of
            // the gesture here.
            MotionEvent.ACTION_DOWN -> {
                cancelHeightAnimator()
                startRawY = event.rawY
                startPercent = params.matchConstraintPercentHeight
                isDragging = true
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) return super.onTouchEvent(event)

                val deltaY = event.rawY - startRawY

                // Example: parentHeight is 2000, startPercent is 0.5 and the finger moves up 200
                // px, so deltaY is -200 and (1000 + 200) / 2000 = 0.6.
                val newPercent = (startPercent * parentHeight - deltaY) / parentHeight
                // The lower clamp is 0, not the bottom anchor, so the panel can be dragged below
                // it; release then settles it back onto an anchor.
                params.matchConstraintPercentHeight = max(
                    0f, min(getActiveAnchors().last(), newPercent)
                ) // 限制最大值
                requestLayout()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // The settle uses the height reached during the drag and the total travel from
                    // startRawY.
                    settleAfterRelease(params.matchConstraintPercentHeight, event.rawY)
                    isDragging = false
                    return true
                }
                isDragging = false
                return super.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }
}
