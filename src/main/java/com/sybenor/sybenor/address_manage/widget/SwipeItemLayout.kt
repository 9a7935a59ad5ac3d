/*
 * onInterceptTouchEvent records where a touch began and the row's offset at that moment, and takes
 * over the gesture once it moves sideways past the slop. onTouchEvent then slides the row by
 * translationX and, on release, snaps it with open or close. That translationX is the only open
 * state, and isOpen reads it. The menu shows only where the row has slid off it.
 */
package com.sybenor.sybenor.address_manage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list row that slides left to uncover its menu (the delete button). The first child is the
 * row, the second the menu, which lies at the right under the row. A left swipe past half the
 * menu's width opens it (and tells [setSwipeLeftChangeListener]'s listener); anything else closes
 * it. [OnSwipeItemTouchListener] closes an open row when another one is touched.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told when a left swipe opened the menu. */
    fun interface SwipeLeftChangeListener {
        fun onSwipeLeft()
    }

    /**
     * Pixels a finger must move before a sideways move counts as a swipe rather than a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: SwipeLeftChangeListener? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Offset at touch-down, so dragging an already open row continues from -menuWidth rather than
     * jumping from 0.
     */
    private var startOffset = 0f
    private var dragging = false

    init {
        // Makes the view consult getChildDrawingOrder.
        isChildrenDrawingOrderEnabled = true
    }

    private val content: View? get() = if (childCount > 0) getChildAt(0) else null
    /**
     * 0 with fewer than two children, which clamps every drag to 0 so the row cannot slide.
     */
    private val menuWidth: Int get() = if (childCount > 1) getChildAt(1).width else 0

    val isOpen: Boolean get() = (content?.translationX ?: 0f) < 0f

    fun setSwipeLeftChangeListener(listener: SwipeLeftChangeListener?) {
        this.listener = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 1) {
            val menu = getChildAt(1)
            menu.layout(width - menu.measuredWidth, 0, width, menu.measuredHeight)
        }
    }

    /**
     * Draws child 0 last so the row covers the menu: with two children, position 0 draws the menu
     * and position 1 the row.
     */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int =
        if (drawingPosition == childCount - 1) 0 else drawingPosition + 1

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y
                startOffset = content?.translationX ?: 0f
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // Only a mostly horizontal move past the slop is taken, which leaves vertical
                // moves for list scrolling; the parent then stays out of the rest of the gesture.
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val row = content ?: return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            // Claiming the down event keeps the later moves and the release coming here when no
            // child took it.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                // With a 200 px menu, a drag of -150 from closed gives -150, a drag of -300 gives
                // -200 and a drag of +50 gives 0.
                row.translationX = (startOffset + ev.x - downX).coerceIn(-menuWidth.toFloat(), 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // Opens when more than half the menu is uncovered: 150 > 100 opens, 80 closes.
                    // Only rows that started closed tell the listener.
                    val open = -row.translationX > menuWidth / 2f
                    if (open && startOffset == 0f) listener?.onSwipeLeft()
                    if (open) open() else close()
                }
                dragging = false
            }
        }
        return true
    }

    fun open() {
        content?.animate()?.translationX(-menuWidth.toFloat())?.setDuration(150)?.start()
    }

    fun close() {
        content?.animate()?.translationX(0f)?.setDuration(150)?.start()
    }

    /** Closes the open row of the list when the touch lands anywhere else. */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked != MotionEvent.ACTION_DOWN) return false
            val hit = rv.findChildViewUnder(e.x, e.y)
            for (i in 0 until rv.childCount) {
                val child = rv.getChildAt(i)
                val swipe = child as? SwipeItemLayout ?: continue
                // Closes every open row except the touched one; returning false lets the touch
                // reach its own row as usual.
                if (swipe.isOpen && child != hit) swipe.close()
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
