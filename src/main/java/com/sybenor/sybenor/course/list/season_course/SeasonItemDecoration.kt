/*
 * Spaces and draws dividers between the cells of a RecyclerView grid, using the theme's list
 * divider drawable. getItemOffsets gets the span count from getSpanCount, then calls isLastRow and
 * isLastColumn, both of which rely on lastGroupStart, to choose which of the right and bottom gaps
 * a cell gets. onDraw paints a divider strip under every visible child. The position checks count
 * the adapter's items and assume that each item fills one span.
 */
package com.sybenor.sybenor.course.list.season_course

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class SeasonItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var cachedSpanCount: Int? = null
    private var divider: Drawable? = null

    init {
        // ATTRS holds only listDivider, so index 0 is that drawable. It is null if the theme
        // defines none, and the later non-null assertions would then throw.
        val a = context.obtainStyledAttributes(ATTRS)
        divider = a.getDrawable(0)
        a.recycle()
    }

    /**
     * Draws a strip of divider height under each laid-out child. The strip runs from the child's
     * left margin edge to the divider width past its right margin, so it also covers the corner
     * where the right gap meets the bottom gap.
     */
    private fun drawVertical(canvas: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        val childCount = parent!!.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left - params.leftMargin
            val right = child.right + params.rightMargin + divider!!.intrinsicWidth
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider?.setBounds(left, top, right, bottom)
            canvas?.let {
                divider?.draw(canvas)
            }
        }
    }

    private fun drawHorizontal(canvas: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        val childCount = parent!!.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + divider!!.intrinsicWidth
            val top = child.top - params.topMargin
            val bottom = child.bottom + params.bottomMargin
            divider?.setBounds(left, top, right, bottom)
            canvas?.let {
                divider?.draw(canvas)
            }
        }
    }

    /**
     * Any other layout manager gives -1, and isLastRow and isLastColumn then return false, so
     * every item gets both gaps. A missing layout manager throws at the non-null assertion.
     */
    private fun getSpanCount(parent: RecyclerView?): Int {
        val layoutManager = parent?.layoutManager!!

        return when (layoutManager) {
            is GridLayoutManager -> {
                layoutManager.spanCount
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.spanCount
            }
            else -> {
                -1
            }
        }
    }

    private fun lastGroupStart(spanCount: Int, childCount: Int): Int {
        val leaveCount = childCount % spanCount
        // With 10 items and 3 spans, leaveCount is 1 and the last group starts at position 9.
        // With 9 items it starts at 6.
        return if (leaveCount == 0) childCount - spanCount else childCount - leaveCount
    }

    /**
     * Grid layouts test the position modulo the span count and ignore orientation and span sizes.
     * With 3 spans, position 5 gives 6 % 3 == 0 and counts as last.
     */
    private fun isLastColumn(parent: RecyclerView?, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent?.layoutManager!!
        if (layoutManager is GridLayoutManager) {
            return (pos + 1) % spanCount == 0
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return if (layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL) {
                (pos + 1) % spanCount == 0
            } else {
                // In a horizontal staggered grid, the trailing partial group of items counts as
                // the last column, or the final full group when nothing is left over.
                pos >= lastGroupStart(spanCount, childCount)
            }
        }
        return false
    }

    /**
     * Mirrors isLastColumn. For grids and vertical staggered grids, the last group of positions is
     * the last row, so with 10 items and 3 spans only position 9 qualifies; horizontal staggered
     * grids use the modulo test instead.
     */
    private fun isLastRow(parent: RecyclerView?, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent?.layoutManager!!

        if (layoutManager is GridLayoutManager) {
            return pos >= lastGroupStart(spanCount, childCount)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return if (layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL) {
                pos >= lastGroupStart(spanCount, childCount)
            } else {
                (pos + 1) % spanCount == 0
            }
        }
        return false
    }

    /**
     * The last-row test wins. A last-row cell gets only the right gap even when it is also last in
     * its column, a last-column cell gets only the bottom gap, and every other cell gets both.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = getSpanCount(parent)
        // Counts every adapter item rather than only the attached children, so the last row is
        // found in the whole data set; with no adapter the count is 0.
        val childCount = parent.adapter?.itemCount ?: 0
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        if (isLastRow(parent, position, spanCount, childCount)) {
            outRect.set(0, 0, divider!!.intrinsicWidth, 0)
        } else if (isLastColumn(parent, position, spanCount, childCount)) {
            outRect.set(0, 0, 0, divider!!.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider!!.intrinsicWidth, divider!!.intrinsicHeight)
        }
    }

    /**
     * Only the strips under items are drawn; the right-hand gaps stay as empty space.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawVertical(canvas, parent, state)
    }

    companion object {
        private var ATTRS = intArrayOf(
                android.R.attr.listDivider
        )
    }


}
