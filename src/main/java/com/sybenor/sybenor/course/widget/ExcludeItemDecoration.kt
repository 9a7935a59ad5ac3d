package com.sybenor.sybenor.course.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.common.titlebar.DisplayUtils

/**
 * The teachers' row of a course card with many teachers: the first [shown] avatars overlap a
 * little, and the ones after them are laid under the last shown one, so the row keeps its width
 * (the card then names the count).
 */
class ExcludeItemDecoration(private val shown: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) {
            return
        }
        outRect.left = if (position < shown) {
            -DisplayUtils.dpToPx(view.context, 6f)
        } else {
            -(view.layoutParams?.width?.takeIf { it > 0 } ?: DisplayUtils.dpToPx(view.context, 28f))
        }
    }
}
