/*
 * Lists new-user preferential courses in a RecyclerView. Every non-null item gets a factory that
 * inflates the classic season-course layout and wraps it in a SeasonCourseHolder. A null item gets
 * a null factory, so the base adapter handles that position.
 */
package com.sybenor.sybenor.course.newuserpreferential

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.course.list.season_course.SeasonCourseHolder

class NewUserPreferentialAdapter : BasePageAdapter<NewUserPreferentialCourse?>() {
    private fun createSeasonCourseHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_season_course_classic_course_item, parent, false)
        return SeasonCourseHolder(view)
    }

    /**
     * The item's content is not inspected; only whether the item at this position is null decides
     * which result is returned.
     */
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        val item = getItem(position)
        return item?.let{ BaseRecyclerViewAdapter.ViewHolderFactory{ parent: ViewGroup ->
            createSeasonCourseHolder(parent)
        }}
    }
}
