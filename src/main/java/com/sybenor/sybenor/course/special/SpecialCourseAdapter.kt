/*
 * Supplies the nested list adapter for special-course items: each non-null item gets the same view
 * holder factory, which inflates one course-item layout and wraps it in a SeasonCourseHolder.
 */
package com.sybenor.sybenor.course.special

import android.view.LayoutInflater
import android.view.ViewGroup

import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.course.list.season_course.SeasonCourseHolder

class SpecialCourseAdapter : BasePageAdapter<SpecialCourseCourseBean>() {

    /**
     * Returns null when no item exists at the position; otherwise the factory ignores the item's
     * fields and always builds the same holder type.
     */
    override fun getFactoryForPosition(position: Int) =
        getItem(position)?.let {
            BaseRecyclerViewAdapter.ViewHolderFactory { parent ->
                createViewHolder(parent)
            }
        }

    private fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
        // Inflated without attaching to the parent, since the RecyclerView adds item views itself.
        val holder = LayoutInflater.from(parent.context).inflate(
            R.layout.xue_stu_season_course_classic_course_item, parent, false
        )

        return SeasonCourseHolder(holder)
    }
}
