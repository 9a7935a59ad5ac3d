/*
 * Base for the course lists opened from the home "more" screen: it keeps the grade, subject and
 * book version filter, plus a black overlay view that dims the list. onCreate must run before
 * onActivityCreated, because the overlay is created in the former and then styled and attached in
 * the latter. applyFilter stores new filter values and then calls cancelRefresh(true).
 */
package com.sybenor.sybenor.course.more_list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseRequestListFragment
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.list.recommend.NewUserResponse
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.getStringById

/**
 * Description: 首页-更多界面来源的课程界面
 */
abstract class BaseScreenListFragment<Model, Extra> : BaseRequestListFragment<Any, Any>() {

    private var overlayView: View? = null

    var gradeName: String? = ""
    var subject: String? = ""
    var bookVersion: String? = ""
    var bookVersionList: List<NewUserResponse.BookVersionBody>? = null


    /**
     * Alpha 0.5 dims the list through the black overlay and 0 hides it. Calls made before the
     * fragment is added are ignored.
     */
    fun setOverlayDarkMode(isDarkMode: Boolean) {
        if (!isAdded) return
        overlayView?.alpha = if (isDarkMode) 0.5f else 0f
    }

    /**
     * Null arguments leave the stored value unchanged, so passing only a subject keeps the current
     * grade and book version.
     */
    fun applyFilter(grade: GradeListResponse.GradeBody?, subject: String?, textBook: String?) {
        grade?.also {
            this.gradeName = it.name
        }
        subject?.also {  this.subject = it }

        textBook?.also {
            this.bookVersion = it
        }
        cancelRefresh(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView.background = null
        gradeName = DealGradeUtil.getCourseGrade()
        overlayView?.background = resources.getDrawable(R.color.black)
        (ptrLayout?.parent as? ViewGroup)?.also { parent ->
            parent.addView(overlayView)
        }
        setOverlayDarkMode(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overlayView = View(requireContext())
        setEmptyHintText(getStringById(R.string.list_empty_course_hint))
        setEmptyHintImage(R.drawable.empty_no_course)
    }

}
