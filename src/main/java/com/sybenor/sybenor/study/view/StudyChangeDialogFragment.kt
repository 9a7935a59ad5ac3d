/*
 * Shows a centred dialog with two actions for a course: change its time and change the course
 * itself. onCreate reads a course detail and a change-check result from the arguments that
 * newInstance writes, and dismisses the dialog when either is missing. bindViews depends on both
 * fields being set first: it shows each action by course type, fills in the texts, and enables
 * each button only when its change code is "0000". A button click passes the product and segment
 * ids to the view model, and the URL LiveData observed in onCreateDialog then closes the dialog
 * and opens that page in a web view.
 */
package com.sybenor.sybenor.study.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.view.ClickSpan
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.study.model.StudyCourseDetailCheckChangeData
import com.sybenor.sybenor.study.model.StudyCourseDetailInfoData
import com.sybenor.sybenor.study.viewmodel.StudyChangeDialogFragmentViewModel
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment

class StudyChangeDialogFragment : BaseCenterDialogFragment(), View.OnClickListener {

    /**
     * Set only in onCreate from the arguments. Its courseType drives the four type flags, and its
     * productId and segmentId are the ids sent when a button is clicked.
     */
    private var courseDetail: StudyCourseDetailInfoData? = null
    /**
     * Holds a changeCode, a message, a button label and counts for each of the two actions, and
     * bindViews reads all of them.
     */
    private var checkChangeInfo: StudyCourseDetailCheckChangeData? = null
    /**
     * Created in onCreateDialog, so every call made through it uses a safe call and does nothing
     * while it is still null.
     */
    private var viewModel: StudyChangeDialogFragmentViewModel? = null

    /**
     * Each flag compares courseType without regard to case, so "drainage_course" matches too. A
     * null detail or a null type gives false.
     */
    private val isDrainageCourse: Boolean
        get() = courseDetail != null && courseDetail?.courseType != null && courseDetail?.courseType?.equals("DRAINAGE_COURSE", ignoreCase = true) == true

    private val isLongTermClazz: Boolean
        get() = courseDetail != null && courseDetail?.courseType != null && courseDetail?.courseType?.equals("LONG_TERM_CLAZZ", ignoreCase = true) == true

    private val isLowPriceClazz: Boolean
        get() = courseDetail != null && courseDetail?.courseType != null && courseDetail?.courseType?.equals("LOW_PRICE_CLAZZ", ignoreCase = true) == true

    private val isProjectCourse: Boolean
        get() = courseDetail != null && courseDetail?.courseType != null && courseDetail?.courseType?.equals("PROJECT_COURSE", ignoreCase = true) == true

    public override fun getLayoutResId(): Int {
        return R.layout.study_change_dialog_layout
    }

    override fun bindViews(rootView: View) {
        val changeSegmentTitle = rootView.findViewById<TextView>(R.id.change_segment_title)
        val changeSegmentSubmitBtn = rootView.findViewById<TextView>(R.id.change_segment_btn)
        changeSegmentSubmitBtn.setOnClickListener(this)
        val changeCourseTitle = rootView.findViewById<TextView>(R.id.change_course_title)
        val changeCourseSubmitBtn = rootView.findViewById<TextView>(R.id.change_course_btn)
        changeCourseSubmitBtn.setOnClickListener(this)
        // The time action shows for four types but the course action only for three. A project
        // course therefore gets the time button alone, and any other type gets neither button.
        if (!isLowPriceClazz && !isLongTermClazz && !isProjectCourse && !isDrainageCourse) {    // 除低价班、长期班、项目课、引流课以外的商品不显示换时间操作
            changeSegmentTitle.visibility = View.GONE
            changeSegmentSubmitBtn.visibility = View.GONE
        } else {
            changeSegmentTitle.visibility = View.VISIBLE
            changeSegmentSubmitBtn.visibility = View.VISIBLE
        }
        if (!isLowPriceClazz && !isLongTermClazz && !isDrainageCourse) {
            // 只有低价班、长期班、引流课显示换课提示和换课按钮，其他隐藏
            changeCourseTitle.visibility = View.GONE
            changeCourseSubmitBtn.visibility = View.GONE
        } else {
            changeCourseTitle.visibility = View.VISIBLE
            changeCourseSubmitBtn.visibility = View.VISIBLE
        }
        // Texts and button states are set only when both info parts are present; otherwise the
        // buttons keep their layout text but still take the visibility chosen above.
        if (null != checkChangeInfo && null != checkChangeInfo?.changeCourseSegmentInfo && null != checkChangeInfo?.changeCourseInfo) {
            val changeSegmentInfo = checkChangeInfo?.changeCourseSegmentInfo!!
            val changeCourseInfo = checkChangeInfo?.changeCourseInfo!!
            changeSegmentTitle.text = changeSegmentInfo.changeInfo
            changeCourseTitle.text = changeCourseInfo.changeInfo

            // 换时间的模块需要变成禁用状态的转态
            // 接口返回0000就不用禁用，而非0000按钮要禁用
            if ("0000".equals(changeSegmentInfo.changeCode, ignoreCase = true)) {
                // The label fills the format with buttonChangeInfo, changeNum and totalChangeNum,
                // each turned into a string. For example, changeNum 1 and totalChangeNum 3 pass
                // "1" and "3" into the format.
                changeSegmentSubmitBtn.isEnabled = true
                changeSegmentSubmitBtn.setTextColor(Color.WHITE) //设置按钮字体颜色
                changeSegmentSubmitBtn.text = requireActivity().resources.getString(R.string.change_segment_title, changeSegmentInfo.buttonChangeInfo, changeSegmentInfo.changeNum.toString() + "", changeSegmentInfo.totalChangeNum.toString() + "")
            } else {
                // Any code other than "0000" disables the button and greys its text. Codes 20052
                // to 20054 show only buttonChangeInfo, and every other code still shows the
                // counts.
                changeSegmentSubmitBtn.isEnabled = false
                changeSegmentSubmitBtn.setTextColor(resources.getColor(R.color.xue_stu_change_dialog_txt_color)) //设置按钮字体颜色
                if ("20052".equals(changeSegmentInfo.changeCode, ignoreCase = true) ||
                        "20053".equals(changeSegmentInfo.changeCode, ignoreCase = true) ||
                        "20054".equals(changeSegmentInfo.changeCode, ignoreCase = true)) {
                    // 不需要展示多余的换课抵课券文字
                    changeSegmentSubmitBtn.text = changeSegmentInfo.buttonChangeInfo
                } else {
                    // 直接展示接口返回的是没有有几张都多少张
                    changeSegmentSubmitBtn.text = requireActivity().resources.getString(R.string.change_segment_title, changeSegmentInfo.buttonChangeInfo, changeSegmentInfo.changeNum.toString() + "", changeSegmentInfo.totalChangeNum.toString() + "")
                }
            }

            // 换课禁用了只显示提示信息
            if ("0000".equals(changeCourseInfo.changeCode, ignoreCase = true)) {
                changeCourseSubmitBtn.isEnabled = true
                changeCourseSubmitBtn.setTextColor(Color.WHITE) //设置按钮文块颜色
                changeCourseSubmitBtn.text = requireActivity().resources.getString(R.string.change_course_title, changeCourseInfo.buttonChangeInfo, changeCourseInfo.changeNum.toString() + "", changeCourseInfo.totalChangeNum.toString() + "")
            } else {
                // Same rule as the time button, but here the codes 20055 to 20057 are the ones
                // that drop the counts.
                changeCourseSubmitBtn.isEnabled = false
                changeCourseSubmitBtn.setTextColor(resources.getColor(R.color.xue_stu_change_dialog_txt_color)) //设置按钮文块颜色
                if ("20055".equals(changeCourseInfo.changeCode, ignoreCase = true) ||
                        "20056".equals(changeCourseInfo.changeCode, ignoreCase = true) ||
                        "20057".equals(changeCourseInfo.changeCode, ignoreCase = true)) {
                    // 不需要展示多余的换课抵课券文字
                    changeCourseSubmitBtn.text = changeCourseInfo.buttonChangeInfo
                } else {
                    // 直接展示接口返回的是没有有几张都多少张
                    changeCourseSubmitBtn.text = requireActivity().resources.getString(R.string.change_course_title, changeCourseInfo.buttonChangeInfo, changeCourseInfo.changeNum.toString() + "", changeCourseInfo.totalChangeNum.toString() + "")
                }
            }
        }
        rootView.findViewById<View>(R.id.close_btn).setOnClickListener(this)
        val customerTel = rootView.findViewById<TextView>(R.id.customer_service_tel)
        // The bare number is formatted into a longer title and then found again inside it, so only
        // the number's own character range becomes clickable.
        val originPhone = requireActivity().resources.getString(R.string.common_customer_phone_num)
        val phone = requireActivity().resources.getString(R.string.common_service_tel_title, originPhone)
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(originPhone)) {
            val index = phone.indexOf(originPhone)
            val spannableString = SpannableString(phone)
            // If the title does not contain the number, the text is shown without any clickable
            // part.
            if (index >= 0) {
                spannableString.setSpan(object : ClickSpan() {
                    override fun onClick(view: View) {
                        // 打电话
                        ActivityUtils.callPhone(requireActivity(), originPhone)
                    }
                }, index, index + originPhone.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            customerTel.text = spannableString
            // LinkMovementMethod is what passes touches to the ClickSpan; without it, tapping the
            // number would do nothing.
            customerTel.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window exists only once the dialog has been created. Its width becomes 30 percent of
        // the screen on a pad and 85 percent elsewhere, set through applyWindowWidth.
        dialog?.window?.let {
            val widthPercent: Float = if (DisplayUtils.isPad(requireActivity())) {
                0.3f//大屏时候宽度占30%
            } else {
                0.85f//大约窄屏占85%
            }
            applyWindowWidth(it, widthPercent)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_btn -> {
                // Allowing state loss keeps the dismiss from throwing when it runs after the
                // activity has saved its state.
                dismissAllowingStateLoss()
            }
            R.id.change_segment_btn -> {
                // Nothing is requested while the fragment is not attached.
                if (!isAdded) {
                    return
                }
                if (null != courseDetail) {
                    // The segmentId is sent as the courseClazzLessonRelId parameter. The click is
                    // logged right after the request is made, whatever the request's outcome.
                    requestSegmentChange(courseDetail!!.productId, courseDetail!!.segmentId)
                    logTimeClick()
                }
            }
            R.id.change_course_btn -> {
                if (!isAdded) {
                    return
                }
                if (null != courseDetail) {
                    requestCourseChange(courseDetail!!.productId, courseDetail!!.segmentId)
                    logCourseClick()
                }
            }
            else -> {
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (null != args) {
            // A missing "detail" or "check_info" entry is read as null and reaches the dismiss
            // check below. The keys must match those written in newInstance.
            courseDetail = args.getSerializable("detail") as? StudyCourseDetailInfoData
            checkChangeInfo = args.getSerializable("check_info") as? StudyCourseDetailCheckChangeData
        }
        // Either value missing closes the dialog at once, so the rest of the code can expect both
        // to be set.
        if (null == courseDetail || null == checkChangeInfo) {
            dismissAllowingStateLoss()
        }
    }


    /**
     * Only starts the request; the dialog reacts later, through the changeCourseUrl observer.
     */
    private fun requestCourseChange(productId: Long, courseClazzLessonRelId: Long) {
        viewModel?.openChangeCoursePage(productId, courseClazzLessonRelId)
    }

    private fun requestSegmentChange(productId: Long, courseClazzLessonRelId: Long) {
        viewModel?.openChangeSegmentPage(productId, courseClazzLessonRelId)
    }

    private fun logCourseClick() {
        // Exceptions are swallowed so that a stats failure cannot break the click. With a null
        // detail, productId.toString() sends the text "null".
        try {
            StatsUtil.logRealTimeStats("CourseDetail_Toast_Course_Click", courseDetail?.courseType, courseDetail?.subject, courseDetail?.productId.toString());
        } catch (e: Exception) {
        }
    }

    private fun logTimeClick() {
        try {
            StatsUtil.logRealTimeStats("CourseDetail_Toast_Time_Click", courseDetail?.courseType, courseDetail?.subject, courseDetail?.productId.toString());
        } catch (e: Exception) {
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //观察打开链接的请求结果
        viewModel = ViewModelProvider(this).get(StudyChangeDialogFragmentViewModel::class.java)
        // Both observers use this fragment as lifecycle owner, so they are removed when it is
        // destroyed. The isAdded check skips the callback if it fires while detached.
        viewModel?.changeCourseUrl?.observe(this, Observer {
            if (!isAdded) {
                return@Observer
            }
            // The dialog closes first, and then the URL returned by the view model opens in
            // CommonWebViewActivity.
            dismissAllowingStateLoss()
            //打开网页
            CommonWebViewActivity.openUrl(requireActivity(), it)
        })
        viewModel?.changeSegmentUrl?.observe(this, Observer {
            if (!isAdded) {
                return@Observer
            }
            // Same handling as the course URL; the two actions differ only in which LiveData
            // delivers the URL.
            dismissAllowingStateLoss()
            //打开网页
            CommonWebViewActivity.openUrl(requireActivity(), it)
        })
        return super.onCreateDialog(savedInstanceState)
    }

    companion object Factory {
        /**
         * Null arguments are still stored, and onCreate then dismisses the dialog. The keys
         * "detail" and "check_info" must match the ones read in onCreate.
         */
        fun newInstance(detailInfoData: StudyCourseDetailInfoData?,
                        checkInfo: StudyCourseDetailCheckChangeData?): StudyChangeDialogFragment {
            val fragment = StudyChangeDialogFragment()
            val extras = Bundle()
            extras.putSerializable("detail", detailInfoData)
            extras.putSerializable("check_info", checkInfo)
            fragment.arguments = extras
            return fragment
        }
    }
}
