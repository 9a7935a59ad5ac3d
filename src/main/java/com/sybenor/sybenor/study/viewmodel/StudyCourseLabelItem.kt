/*
 * RecyclerView holder for one label row that keeps the row's binding and stores the label data and
 * show-more flag passed to bind, without updating any views itself.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.recyclerview.widget.RecyclerView

import com.sybenor.sybenor.databinding.StudyCourseFragmentLabelItemBinding
import com.sybenor.sybenor.study.model.StudyCourseListData

class StudyCourseLabelItem(val mBinding: StudyCourseFragmentLabelItemBinding) :
    RecyclerView.ViewHolder(
        mBinding.root
    ) {
    /**
     * Unset until bind first runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mData: StudyCourseListData.StudyCourseData.TaskLabel.Label
    var isShowMore = false

    fun bind(
        data: StudyCourseListData.StudyCourseData.TaskLabel.Label,
        isShowMore: Boolean
    ) {
        this.mData = data
        this.isShowMore = isShowMore
    }


}
