/*
 * A LinearLayoutManager that reports no scrolling in either direction. The RecyclerView still lays
 * out its items but ignores drag and fling scrolling. It also catches IndexOutOfBoundsException
 * thrown during layout.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @function  RecyclerView 设置不滚动
 */
open class NoScrollLinearLayoutManagerWrapper : LinearLayoutManager {

    constructor(context: Context) : super(context) {}

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    ) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    /**
     * The exception is printed and swallowed, so that layout pass stops instead of crashing the
     * app.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
