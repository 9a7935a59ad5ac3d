/*
 * Top dialog that lets the user pick a grade for the course filter. create packs the grade list
 * and the currently checked grade into Serializable arguments, and onAttach reads them back.
 * onViewReady binds the list to the XueGradeView and preselects a grade. Each check on that view
 * is turned into a new GradeBody and passed to closeListener.
 */
package com.sybenor.sybenor.course.more_list

import android.content.Context
import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.body.GradeListResponse.GradeBody
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.grade.GradeItem
import com.sybenor.sybenor.grade.XueGradeView
import com.sybenor.sybenor.widget.dialogfragment.BaseTopDialogFragment

class ScreenGradeDialogFragment : BaseTopDialogFragment(), XueGradeView.GradeSelectListener {

    private var gradeList: GradeListResponse? = null

    private var checkedGrade: GradeBody? = null

    private var gradeView: XueGradeView? = null
    var closeListener: OnGradeSelectListener? = null

    fun setOnCloseListener(listener: OnGradeSelectListener?) {
        closeListener = listener
    }

    private var subject: String? = null


    override fun getDialogHeight() = 98f

    override fun getLayoutId(): Int = R.layout.screen_select_grade_dialog

    override fun onViewReady(view: View?) {
        gradeView = view?.findViewById(R.id.more_course_xue_grade_view)

        // The checked grade's name wins; without one, the name comes from
        // DealGradeUtil.getGradeForCoupon using the subject field.
        var name = ""
        checkedGrade?.let {
            name = it.name
        } ?: run {
            name = DealGradeUtil.getGradeForCoupon(subject)
        }

        // Each call in the chain is null-safe, so if one returns null, the later binding or
        // selection steps are skipped.
        gradeView = gradeView?.also { grade ->
            grade.setOnGradeCheckedListener(this)
                ?.bindData(gradeList)
                ?.selectByGrade(name)
        }
    }

    /**
     * Only name and desc are copied from the item, and a null item notifies nobody.
     */
    override fun onGradeChecked(gradeItem: GradeItem?) {
        gradeItem?.also { item ->
            val grade = GradeBody()
            grade.name = item.gradeName
            grade.desc = item.gradeDesc
            closeListener?.onGradeSelected(grade)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments that are missing or of another type leave the field null, and onViewReady then
        // proceeds as if there were no checked grade.
        arguments?.getSerializable("gradeList")?.also {
            (it as? GradeListResponse)?.also { response ->
                gradeList = response
            }
        }

        arguments?.getSerializable("checkedGrade")?.also {
            (it as? GradeBody)?.also { grade ->
                checkedGrade = grade
            }
        }
    }

    fun interface OnGradeSelectListener {
        fun onGradeSelected(grade: GradeBody?)
    }

    companion object {
        fun create(gradeList: GradeListResponse?, checkedGrade: GradeBody?): ScreenGradeDialogFragment? {
            val fragment = ScreenGradeDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("gradeList", gradeList)
            bundle.putSerializable("checkedGrade", checkedGrade)
            fragment.arguments = bundle
            return fragment
        }
    }
}
