/*
 * Fragment for the grade step of the profile-completion flow. It loads the grade list into a
 * XueGradeView and sets the progress view. When the user picks a named grade, it sends that grade
 * to the server on an IO coroutine. On success it saves the grade locally, posts an event and lets
 * CheckInfoNavigator mark the step filled and move on. The layout's own title bar offers a skip
 * that closes the activity.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.checkfillinfo.CheckInfoNavigator
import com.sybenor.sybenor.checkfillinfo.CheckInfoProgressView
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.TitleBarHelper
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.grade.GradeItem
import com.sybenor.sybenor.grade.XueGradeView
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

open class CheckInfoSelectGradeFragment : SignBasicFragment(), View.OnClickListener,
    XueGradeView.GradeSelectListener, CustomTitleBar.TitleClickListener {


    private var gradeView: XueGradeView? = null
    private var titleBar: CustomTitleBar? = null
    private var titleView: TextView? = null
    private val defaultTitle: String? = ""
    private val layoutResId: Int = R.layout.login_reg_select_grade_fragment
    /**
     * Returned by shouldShowTitleBar. Nothing in this class sets it to true, so the base class
     * title bar stays hidden and the layout's titleBar is the one configured in onViewReady.
     */
    private var skippable: Boolean = false

    override fun getContentLayoutId(): Int {
        return layoutResId
    }

    override fun getTitle(): String? {
        return defaultTitle
    }

    override fun shouldShowTitleBar(): Boolean {
        return skippable
    }

    override fun onRightClick() {
        // The "跳过" right title set in onViewReady leads here. Finishing the activity leaves the
        // flow without sending any grade.
        requireActivity().finish()//跳过检查页面
    }

    override fun onLeftClick() {
    }

    override fun onRightImageClick() {
        TitleBarHelper.attachListener(this)
    }

    override fun onClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load event is reported once each time the fragment is created, tagged with the
        // current student id, before page timing starts.
        StatsHelper.reportKibanaEvent(
            "m_mlDKdxYBcZ",
            "o_W0c3H3c00r",
            true,
            "SELECT_COURSE_PAGE_FILL_INFO_GRADE_LOAD",
            LoginUtils.getStudentId().toString()
        )
        beginPageStat()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        gradeView = view.findViewById(R.id.xue_grade_view)
        titleBar = view.findViewById(R.id.checkInfoGradeGradeTitleBar)
        titleView = view.findViewById(R.id.title)
        val checkInfoProgressView = view.findViewById<CheckInfoProgressView>(R.id.CheckGradeprogressView)
        checkInfoProgressView.setProgress(LoginUtils.getProgressBodies(), 0)
        DealGradeUtil.loadGradeData(this, object : DealGradeUtil.GradeListener {
            override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
                // A null response leaves the picker empty and keeps the default empty title. A
                // failed load reaches onNoGrade instead and only shows a toast.
                if (gradeListResponse != null) {
                    gradeView?.bindData(gradeListResponse)
                    titleView?.text = getStringById(R.string.login_reg_complete_grade_title)
                }
            }

            override fun onNoGrade() {
                showToast("获取年级失败，请重试")
            }

        })
        returnView?.visibility = View.GONE
        // This anonymous listener, not the fragment's own onGradeChecked override, handles picks.
        // A picked item with an empty or null gradeName is ignored, so only named grades start a
        // server update.
        gradeView?.setOnGradeCheckedListener(object : XueGradeView.GradeSelectListener {
            override fun onGradeChecked(item: GradeItem?) {
                if (item != null && !TextUtils.isEmpty(item.gradeName)) {
                    modifyGradeToServer()
                }
            }
        })
        titleBar?.apply {
            setMiddleTitle("完善个人信息")
            setRightTitle("跳过")
            // Registering the fragment here routes right and left title clicks to onRightClick and
            // onLeftClick.
            setTitleClickListener(this@CheckInfoSelectGradeFragment)
        }
    }

    override fun onGradeChecked(item: GradeItem?) {
    }

    /**
     * Reads the current selection from the view instead of taking the picked item. It returns
     * early when nothing is checked or the fragment is detached, because requireActivity would
     * throw once the fragment is no longer added.
     */
    private fun modifyGradeToServer() {
        if (gradeView?.checkedItem == null || !isAdded) {
            return
        }
        // Shown on the calling thread before the coroutine starts. It is dismissed on Main right
        // after the request returns, whatever the outcome.
        LoadingDialogHelper.showLoading(requireActivity())
        val gradeBody = GradeListResponse.GradeBody(
            gradeView?.checkedItem?.gradeName,
            gradeView?.checkedItem?.gradeDesc
        )
        launchInLifecycle({
            withContext(Dispatchers.IO) {
                // Falls back to student id 0L when no profile is cached.
                val respBody: RespBody<XueError, JSONObject>? = ApiRequests.getInstance()
                    .updateGradeWithSeaStar(LoginUtils.getProfile()?.studentId ?: 0L, gradeBody.name, 1)

                withContext(Dispatchers.Main) { LoadingDialogHelper.dismissLoading() }

                // An error takes precedence over a result. A null respBody, or one with neither
                // field set, only dismisses the dialog and the user stays on this page.
                if (respBody != null && respBody.error != null) {
                    showToast((respBody.error as XueError).mErrorMessage)
                    return@withContext
                }
                if (respBody != null && respBody.result != null) {
                    // Order on success: the grade is stored through DealGradeUtil, the cached body
                    // is updated, event 4007 is posted, then the navigator marks the grade filled.
                    // The isAdded check comes after fillGrade because the request can outlive the
                    // fragment. In that case the grade is still recorded, but there is no
                    // navigation from a detached fragment.
                    DealGradeUtil.saveGradeToAll(gradeBody.name)
                    LoginUtils.updateGradeBody(gradeBody)
                    EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4007))
                    CheckInfoNavigator.apply {
                        fillGrade()
                        if (!isAdded) {
                            return@withContext
                        }
                        navigateNext(this@CheckInfoSelectGradeFragment)
                    }
                }
            }
        })
    }




}
