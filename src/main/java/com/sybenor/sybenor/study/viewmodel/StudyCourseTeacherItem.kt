/*
 * RecyclerView holder for a teacher row that keeps the row's data binding and the teacher it was
 * last bound to.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.databinding.StudyCourseFragmentTeacherItemBinding
import com.sybenor.sybenor.study.model.StudyCourseListData

class StudyCourseTeacherItem(val mBinding: StudyCourseFragmentTeacherItemBinding) :
    RecyclerView.ViewHolder(mBinding.root) {

    /**
     * Unset until bindTeacher runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mData: StudyCourseListData.StudyCourseData.Teacher
    fun bindTeacher(data: StudyCourseListData.StudyCourseData.Teacher) {
        mData = data
    }
}
