package com.sybenor.sybenor.course.list.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.common.titlebar.DisplayUtils

/**
 * The gap, in dp, below each card of a vertical course list.
 */
class CourseClassicalItemDecoration(private val spaceDp: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = DisplayUtils.dpToPx(view.context, spaceDp.toFloat())
    }
}
