/*
 * Lets the user resize the view that contains this one by dragging, by rewriting that view's
 * matchConstraintPercentHeight. onAttachedToWindow looks up the target, its ConstraintLayout and
 * its layout params once and caches them. onTouchEvent relies on those cached references and does
 * nothing special while any of them is null. A gesture counts as a drag only after it moves past
 * the touch slop. Each move then recomputes the percent from the total distance since the finger
 * went down, clamped to the min/max bounds, which the setters keep ordered.
 */
package com.sybenor.sybenor.correct.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

/**
 * 作业批改结果页的“上下拖拽”控件。
 *
 * 本控件的直接 parent 为拖拽目标，目标的 parent 为 ConstraintLayout；拖拽本控件会修改目标的
 * matchConstraintPercentHeight，从而使其占父布局高度的百分比随拖拽上下变化。
 *
 * - ACTION_DOWN 时请求 parent 不拦截事件，避免父布局抢走触摸
 * - 拖拽时只更新目标的 layoutParams
 * - ACTION_UP/CANCEL 时恢复 parent 的事件拦截
 */
class JztCorrectResultDragIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pixels a finger must travel before a gesture counts as a drag, so a plain tap never resizes
     * the target.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Set in onAttachedToWindow; while any of these three is null, onTouchEvent falls back to
     * default handling.
     */
    private var targetView: View? = null
    private var parentLayout: ConstraintLayout? = null
    private var targetLayoutParams: ConstraintLayout.LayoutParams? = null

    /**
     * Raw screen Y is used because this view moves as the target resizes, so a view-relative Y
     * would shift under the finger.
     */
    private var downRawY: Float = 0f
    /**
     * Each move is computed from this starting value plus the total displacement, not by adding up
     * per-move deltas, so rounding does not drift.
     */
    private var startPercent: Float = 0f
    private var dragging: Boolean = false

    // 目标区域高度百分比的上下限
    private var maxTargetPercent: Float = 0.75f
    private var minTargetPercent: Float = 0.3f

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 直接 parent 即为拖拽目标，目标的 parent 需为 ConstraintLayout；条件不满足时禁用拖拽
        try {
            targetView = parent as? View
            val target = targetView
            if (target != null) {
                parentLayout = target.parent as? ConstraintLayout
                targetLayoutParams = target.layoutParams as? ConstraintLayout.LayoutParams
            }
            // Any failed lookup disables the view, which also makes the isEnabled check in
            // onTouchEvent take the default path.
            if (targetView == null || parentLayout == null || targetLayoutParams == null) {
                isEnabled = false
            }
        } catch (e: ClassCastException) {
            isEnabled = false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parent = parentLayout
        val params = targetLayoutParams
        if (!isEnabled || targetView == null || parent == null || params == null) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawY = event.rawY
                startPercent = params.matchConstraintPercentHeight
                dragging = false
                // 让父布局不拦截触摸
                this.parent.requestDisallowInterceptTouchEvent(true)
                // Consuming DOWN is required to receive the following MOVE and UP events.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downRawY
                // With a slop of 8 px, dy of -5 is still ignored and dy of -12 starts the drag;
                // once started, it stays on until UP or CANCEL.
                if (!dragging && abs(dy) > touchSlop) {
                    dragging = true
                }
                if (dragging) {
                    // 手指上滑（dy 负）=> percent 变大；按起始百分比与总位移计算
                    val parentHeight = parent.height
                    // The parent has not been laid out yet, so division is skipped; the event is
                    // still consumed.
                    if (parentHeight == 0) return true
                    val dragRatio = dy / parentHeight
                    // Worked example: start 0.5, parent height 1000, dy -200 gives ratio -0.2 and
                    // a percent of 0.7; dy -400 would give 0.9, which is clamped to 0.75.
                    val newPercent = (startPercent - dragRatio).coerceIn(minTargetPercent, maxTargetPercent)
                    // Assigning layoutParams requests a layout, so it is skipped when clamping
                    // leaves the value unchanged.
                    if (newPercent != params.matchConstraintPercentHeight) {
                        params.matchConstraintPercentHeight = newPercent
                        targetView?.layoutParams = params
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // This branch does not return, so UP and CANCEL still reach the default handling
                // below.
                dragging = false
                // 恢复父布局的事件拦截
                this.parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        return super.onTouchEvent(event)
    }

    fun setMaxTargetPercent(percent: Float) {
        // The new max is checked against the current min, so call order matters. To move from
        // 0.3–0.75 to 0.8–0.9, set max first, then min. Changing the bounds does not re-clamp the
        // current percent; the new bounds apply on the next move.
        if (percent > 0f && percent <= 1f && percent > minTargetPercent) {
            maxTargetPercent = percent
        } else {
            Log.w(TAG, "setMaxTargetPercent failed: percent must be between 0 and 1, and greater than minTargetPercent.")
        }
    }

    fun setMinTargetPercent(percent: Float) {
        // Invalid values are only logged, and the current min stays unchanged.
        if (percent > 0f && percent < 1f && percent < maxTargetPercent) {
            minTargetPercent = percent
        } else {
            Log.w(TAG, "setMinTargetPercent failed: percent must be between 0 and 1, and less than maxTargetPercent.")
        }
    }

    companion object {
        private const val TAG = "DragIndicatorView"
    }
}
