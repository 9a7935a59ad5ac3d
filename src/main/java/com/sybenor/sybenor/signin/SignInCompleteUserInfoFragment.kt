/*
 * Shows the user's name, area, school and grade from the stored login profile on a sign-in step,
 * and lets each field be edited. Name and area open other fragments through navigation, school
 * opens an activity, and grade is picked in a dialog and sent to the server. Limit data from the
 * view model decides whether an edit goes ahead or a dialog offering a phone call is shown
 * instead. onResume re-reads the profile each time the screen returns, and commit finishes the
 * host activity with result type 1.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.EventObserver
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.TitleBarHelper
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.dialog.SelectGradeDialog
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInFragment
import com.sybenor.sybenor.ext.navigate
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.mine.school.SchoolListActivity
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.utils.UserLocationUtils
import com.sybenor.sybenor.signin.viewmodel.SignCompleteUserInfoViewModel
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInCompleteUserInfoFragment : SignBasicFragment(), CustomTitleBar.TitleClickListener {

    /**
     * Lazy, so the ViewModelProvider call runs on first use in onViewReady. The view model is
     * scoped to this fragment.
     */
    private val limitViewModel: SignCompleteUserInfoViewModel by lazy {
        ViewModelProvider(this).get(SignCompleteUserInfoViewModel::class.java)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.signin_complete_userinfo_fragment
    }

    override fun getTitle(): String? {
        return ""
    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    override fun onBackAction() {

    }

    override fun getMoveViewId(): Int {
        return R.id.main_content
    }

    /**
     * Set to the grade chosen in SelectGradeDialog just before the update request is sent.
     */
    private var gradeBody: GradeListResponse.GradeBody? = null
    /**
     * The view references stay null until onViewReady binds them. onResume and updateGradeView use
     * safe calls, so they skip any view that is not bound.
     */
    private var commitButton: View? = null
    private var cityText: TextView? = null
    private var gradeText: TextView? = null
    private var schoolText: TextView? = null
    private var nameText: TextView? = null

    private fun callLimitPhone(limitData:UserInfoLimitResponseData?) {
        // Falls back to an empty number when the limit data or its phone is null.
        ActivityUtils.callPhone(requireContext(), limitData?.phone ?: "")
    }

    private fun modifyGradeToServer(selectGradeBody: GradeListResponse.GradeBody) {
        // The loading dialog is closed on Main right after the request returns, before the result
        // is checked. That way it closes on both the error path and the success path.
        LoadingDialogHelper.showLoading(requireActivity())
        launchInFragment {
            withContext(Dispatchers.IO) {
                val response = ApiRequests.getInstance().updateGradeName(selectGradeBody.name)
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.dismissLoading()
                }
                // A null response gives a null error and a null result, so neither branch runs and
                // only the loading dialog is dismissed.
                val error = response?.error as XueError?
                if (error != null) {
                    showToast(error.mErrorMessage)
                    return@withContext
                }
                // Only the view update is switched to Main. Saving the grade, sending event 4007
                // and updating LoginUtils stay on the IO dispatcher.
                if (response?.result != null) {
                    withContext(Dispatchers.Main) {
                        updateGradeView(selectGradeBody.desc)
                    }
                    DealGradeUtil.saveGradeToAll(selectGradeBody.name)
                    EventCenterManager.asynSendEvent(
                        EventCenterManager.EventMessage(4007)
                    )
                    LoginUtils.updateGradeBody(selectGradeBody)
                }
            }
        }
    }

    private fun showLimitDialog(data:UserInfoLimitResponseData?){
        // Returns when the fragment is detached, because childFragmentManager and the string
        // lookups need an attached fragment.
        if(isAdded.not()) return
        val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(getStringById (R.string.person_profile_limit_call), getStringById(R.string.button_cancel), data?.info
            ?: "")
        dialog.setOkListener {
            callLimitPhone(data)
        }
        dialog.show(childFragmentManager, "limitDialogFragment")
    }

    /**
     * Type 1 opens the name editor with the limit data passed as a serializable argument. Type 2
     * leads to the grade picker. Any other type does nothing.
     */
    private fun handleModifyLimit(type: Int, limitData:UserInfoLimitResponseData?) {
        if (isAdded.not()) return
        if (type == 1) {
            val bundle = Bundle()
            bundle.putSerializable("limitData", limitData)
            navigateWithAnim(
                R.id.modifyNameFragment,
                bundle
            )
        } else if (type == 2) {
            // With no stored grade, the picker opens directly. With a grade, a confirmation
            // showing limitData.info must be accepted first.
            if (LoginUtils.hasGrade().not()) {
                showGradeDialog()
                return
            }
            val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(getStringById (R.string.button_ok),getStringById (R.string.button_cancel), limitData?.info
                ?: "")
            dialog.setOkListener {
                showGradeDialog()
            }
            dialog.show(childFragmentManager, "limitDialogFragment")
        }
    }

    private fun showGradeDialog() {
        // Loading can finish after the fragment is detached, so the callback checks isAdded before
        // building a dialog. A null response is dropped without any message, while onNoGrade shows
        // a toast.
        DealGradeUtil.loadGradeData(this@SignInCompleteUserInfoFragment, object :
            DealGradeUtil.GradeListener {
            override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
                if (isAdded.not()) {
                    return
                }
                if (gradeListResponse == null) {
                    return
                }
                val selectGradeDialog =
                    SelectGradeDialog.newInstance(2,"", gradeListResponse)
                selectGradeDialog.setListener {
                    // A null selection leaves gradeBody unchanged and sends nothing to the server.
                    if (it == null) {
                        return@setListener
                    }
                    gradeBody = it
                    modifyGradeToServer(it)
                }
                selectGradeDialog.show(childFragmentManager, "SelectGradeDialog")
            }

            override fun onNoGrade() {
                showToast("获取年级信息失败")
            }
        })
    }

    private fun onCommitClicked() {
        if (isAdded.not()) {
            return
        }
        // Commit proceeds only when both a location and a grade are stored; otherwise a toast is
        // shown and the screen stays open.
        if (LoginUtils.hasLocation().not() || LoginUtils.hasGrade().not()) {
            showToast("")
        } else if (LoginUtils.hasGrade().not()) {
            showToast("")
        } else {
            (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
            requireActivity().finish()
        }
    }

    /**
     * The right title action ends the flow with the same result type as commit, without checking
     * location or grade.
     */
    override fun onRightClick() {
        (requireActivity() as? SignInComponentActivity)?.handleResultType(1)
        requireActivity().finish()
    }


    override fun onLeftClick() {

    }

    override fun onRightImageClick() {
        TitleBarHelper.attachListener(this)
    }

    private fun updateGradeView(newGradeName: String) {
        gradeText?.setText(newGradeName)
        // The button is disabled only when all four texts are empty. For example, a name alone
        // with empty area, school and grade still enables it.
        commitButton?.isEnabled =
            !(TextUtils.isEmpty(nameText?.getText()) && TextUtils.isEmpty(cityText?.getText()) && TextUtils.isEmpty(
                schoolText?.getText()
            ) && TextUtils.isEmpty(gradeText?.getText()))
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val titleBar = view.findViewById<CustomTitleBar>(R.id.titleBar)
        this.commitButton = view.findViewById<View>(R.id.signCompleteCommitBtn)
        this.cityText = view.findViewById<TextView>(R.id.signCompleteCityContent)
        this.gradeText = view.findViewById<TextView>(R.id.signCompleteGradeContent)
        this.schoolText = view.findViewById<TextView>(R.id.signCompleteSchoolContent)
        this.nameText = view.findViewById<TextView>(R.id.signCompleteNameContent)
        titleBar.showLeftTitle()
        // This fragment is the click listener for all five views, and onClick dispatches on the
        // view id.
        commitButton?.setOnClickListener(this)
        cityText?.setOnClickListener(this)
        gradeText?.setOnClickListener(this)
        schoolText?.setOnClickListener(this)
        nameText?.setOnClickListener(this)
        // canUpdate true passes the view model's stored limit type to handleModifyLimit. false
        // shows the call dialog built from the same data.
        limitViewModel.getLimitData().observe(viewLifecycleOwner, EventObserver {
            if(it.canUpdate){
                handleModifyLimit(limitViewModel.getLimitType(), it)
            }else{
                showLimitDialog(it)
            }
        })
        // Observed with the activity as owner, so this observer stays registered for the
        // activity's lifetime rather than this view's. Only the school text is refreshed here.
        UserInfoLiveData.userInfoUpdateData.observe(requireActivity(), Observer {
            schoolText?.text = LoginUtils.getProfile()?.school
        })
        titleBar.setRightTitle("")
        titleBar.setTitleClickListener(this)
    }

    /**
     * Each known id runs its action first and then reports its event name. Unknown ids return
     * after super.onClick without reporting anything.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        val eventName: String
        when (id) {
            R.id.signCompleteGradeContent -> {
                eventName = "COMPLETE_INFO_PAGE_CLICK_GRADE"
                showGradeDialog()
                StatsHelper.reportKibanaEvent("", "", true, eventName)
            }
            R.id.signCompleteNameContent -> {
                eventName = "COMPLETE_INFO_PAGE_CLICK_NAME"
                val bundle = Bundle()
                // An empty UserInfoLimitResponseData is passed here rather than limit data from
                // the view model.
                bundle.putSerializable("limitData", UserInfoLimitResponseData())
                navigateWithAnim (
                    R.id.modifyNameFragment,
                    bundle
                )
                StatsHelper.reportKibanaEvent("", "", true, eventName)
            }
            R.id.signCompleteCommitBtn -> {
                eventName = "COMPLETE_INFO_PAGE_CLICK_COMMIT"
                onCommitClicked()
                StatsHelper.reportKibanaEvent("", "", true, eventName)
            }
            R.id.signCompleteCityContent ->{
                eventName = "COMPLETE_INFO_PAGE_CLICK_AREA"
                navigate(this, R.id.selectAreaFragment)
                StatsHelper.reportKibanaEvent("", "", true, eventName)
            }
            R.id.signCompleteSchoolContent -> {
                eventName = "COMPLETE_INFO_PAGE_CLICK_SCHOOL"
                SchoolListActivity.launch(this.requireActivity(), 1, "notSeastar")
                StatsHelper.reportKibanaEvent("", "", true, eventName)
            }
            else -> {
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported in onCreate, so the load event fires once per fragment instance and not on
        // every resume.
        StatsHelper.reportKibanaEvent("", "o_zkPxHrdeEr", true, "COMPLETE_INFO_PAGE_LOAD")
        beginPageStat()
    }

    override fun onResume() {
        super.onResume()
        // Re-reading the profile here makes changes made in the name, area or school screens
        // appear on return. The commit button state is then recomputed with the same rule as
        // updateGradeView.
        nameText?.text = LoginUtils.getProfile()?.name
        cityText?.text = UserLocationUtils.profileLocationName
        schoolText?.text = LoginUtils.getProfile()?.school
        gradeText?.text = LoginUtils.getProfile()?.gradeDesc
        commitButton?.isEnabled =
            !(TextUtils.isEmpty(nameText?.getText()) && TextUtils.isEmpty(cityText?.getText()) && TextUtils.isEmpty(
                schoolText?.getText()
            ) && TextUtils.isEmpty(gradeText?.getText()))
    }

}
