/*
 * Course row holder for season lists that binds exactly as the common course holder does, and
 * exposes the parent view it was built from, which may be null, as a public property.
 */
package com.sybenor.sybenor.course.list.season_course

import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.course.list.body.CommonCourseBean
import com.sybenor.sybenor.course.list.holder.CommonCourseHolder

class SeasonCourseHolder(parent: View?) : CommonCourseHolder(parent) {
    val parentView = parent

    private var seasonItemLine: View? = parent?.findViewById(R.id.seasonItemLine)

    override fun bind(itemData: CommonCourseBean?) {
        super.bind(itemData)
    }

}
