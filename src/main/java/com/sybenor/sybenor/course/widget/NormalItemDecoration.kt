package com.sybenor.sybenor.course.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.common.titlebar.DisplayUtils

/**
 * The teachers' row of a course card with few teachers: 8dp between the avatars.
 */
class NormalItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = DisplayUtils.dpToPx(view.context, 8f)
        }
    }
}
