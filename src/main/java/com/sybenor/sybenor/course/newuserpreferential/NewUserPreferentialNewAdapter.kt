/*
 * Uses the same null-checking factory scheme as NewUserPreferentialAdapter. Here every non-null
 * course is inflated from the new-user preferential new layout and shown in a
 * NewUserPreferentialNewCourseHolder, and a null item gets no factory.
 */
package com.sybenor.sybenor.course.newuserpreferential

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BasePageAdapter
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder

class NewUserPreferentialNewAdapter : BasePageAdapter<NewUserPreferentialCourse?>() {
    private fun createNewCourseHolder(parent: ViewGroup): BaseRecyclerViewHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.xue_stu_season_course_new_user_preferential_new, parent, false)
        return NewUserPreferentialNewCourseHolder(view)
    }

    /**
     * Only the item's nullness matters here; the course fields are not read when choosing the
     * factory.
     */
    override fun getFactoryForPosition(position: Int): BaseRecyclerViewAdapter.ViewHolderFactory? {
        val item = getItem(position)
        return item?.let{ BaseRecyclerViewAdapter.ViewHolderFactory{ parent: ViewGroup->
            createNewCourseHolder(parent)
        }}
    }
}
