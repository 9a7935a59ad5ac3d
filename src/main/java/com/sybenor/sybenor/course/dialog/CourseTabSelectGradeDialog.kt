/*
 * Presents a grade picker with an extra city row, built on SelectGradeDialog, whose grade view
 * supplies the checked item. Tapping the city row opens the area-selection screen. On return,
 * onResume reads the chosen location from ObjectRegistry and shows it. Confirm stores that
 * location, then either uploads the grade when the user has none yet or hands off to
 * submitSelection. On a non-null result the upload updates local grade data, sends a change event
 * and closes the dialog.
 */
package com.sybenor.sybenor.course.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.launchInLifecycle
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.ext.truncate
import com.sybenor.sybenor.grade.GradeItem
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.utils.UserLocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CourseTabSelectGradeDialog : SelectGradeDialog() {

    /**
     * Location picked on the area screen, taken in onResume and saved on confirm; it may be null.
     */
    private var checkedLocation: UserInfoData.Location? = null

    private var locationSwitchView: TextView? = null

    private var locationView: TextView? = null




    override fun getLayoutId(): Int {
        return R.layout.coursetab_select_grade_dialog;
    }

    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        // Replaces the parent's title text and hides its tip line.
        contentView?.findViewById<TextView>(R.id.alert_title_text)?.setText("选择城市/年级")
        contentView?.findViewById<TextView>(R.id.alertSelectGradeTips)?.visibility = View.GONE
        locationSwitchView = contentView?.findViewById(R.id.courseTabGradeDialogLocationSwitch)
        locationSwitchView?.setOnClickListener(this)
        locationView = contentView?.findViewById(R.id.courseTabGradeDialogLocation)
        contentView?.findViewById<View>(R.id.btn_confirm)?.setOnClickListener(this)

        contentView?.findViewById<View>(R.id.select_grade_closeBtn)?.visibility = View.VISIBLE
        contentView?.findViewById<View>(R.id.select_grade_closeBtn)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.courseTabGradeDialogLocationSwitch -> {
                // Set before the launch so the entry exists when the area screen starts.
                ObjectRegistry.put("needRequest", "false")
                SignInComponentActivity.launch(requireActivity(), R.id.selectAreaFragment)
            }

            R.id.btn_confirm -> {
                // The location is saved before the grade check, so it is kept even when confirm is
                // rejected for a missing grade.
                UserLocationUtils.saveLocation(checkedLocation)
                if (gradeView.checkedItem == null) {
                    ToastUtils.show(requireActivity().getString(R.string.course_tab_select_grade))
                    return
                }
                // Users without a stored grade get it written to the server here; others go
                // through the parent's submitSelection.
                if (!LoginUtils.hasGrade()) {
                    saveGradeToServer()
                    return
                }
                submitSelection()
            }
        }
    }

    /**
     * Shows a loading dialog, then sends the checked grade's name with the student id (0 when
     * there is no profile) and the fixed value 1. An error message is shown as a toast, and a
     * reply with neither error nor result leaves the dialog open.
     */
    private fun saveGradeToServer() {
        LoadingDialogHelper.showLoading(context)
        launchInLifecycle({
            val gradeBody = createGradeBody(
                gradeView.checkedItem!!.gradeName,
                gradeView.checkedItem!!.gradeDesc
            )
            withContext(Dispatchers.IO) {
                val profile = LoginUtils.getProfile()
                val response = ApiRequests.getInstance().updateGradeWithSeaStar(
                    profile?.studentId ?: 0L,
                    gradeBody.name, 1
                )
                // Loading is dismissed before the error check, so it closes on every outcome.
                withContext(Dispatchers.Main) {
                    LoadingDialogHelper.dismissLoading()
                }
                response?.error?.let {
                    showToast(it.mErrorMessage)
                    return@withContext
                }
                val result = response?.result
                if (result != null) {
                    DealGradeUtil.saveGradeToAll(gradeBody.name)
                    LoginUtils.updateGradeBody(gradeBody)
                    //发送年级变更事件
                    EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4007))
                    // Local stores are updated before onSaveSuccess runs and the dialog closes.
                    onSaveSuccess()
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    /**
     * Left empty, so checking a grade does nothing until confirm is tapped.
     */
    override fun onGradeChecked(gradeItem: GradeItem?) {
    }

    override fun onResume() {
        super.onResume()
        // The entry is removed when read, so each area pick is applied once.
        checkedLocation =
            ObjectRegistry.remove("tempCheckedArea") as? UserInfoData.Location
        var locationString = UserLocationUtils.formatLocation(checkedLocation)

        val formattedLocation = UserLocationUtils.formattedLocation
        // Fall back to the stored location, then to the profile's location name
        if (TextUtils.isEmpty(locationString)) {
            locationString = if (TextUtils.isEmpty(formattedLocation)) {
                UserLocationUtils.profileLocationName ?: ""
            } else {
                formattedLocation ?: ""
            }
        }
        // The location text is passed through truncate with a limit of 12 before display.
        locationView?.setText(locationString?.truncate(12))
    }

    companion object {

         /**
          * Packs the coupon code, source page and grade list into the fragment arguments, which
          * Android restores when the dialog is recreated. It always returns a new instance despite
          * the nullable type.
          */
         fun newInstance(
            fromPage: Int,
            couponCode: String?,
            courseListResponse: GradeListResponse?
        ): CourseTabSelectGradeDialog? {
            val courseTabSelectGradeDialog = CourseTabSelectGradeDialog()
            val data = Bundle()
            data.putString("couponCode", couponCode)
            data.putInt("SELECT_GRADE_FROM_PAGE", fromPage)
            data.putSerializable("gradeList", courseListResponse)
            courseTabSelectGradeDialog.arguments=data
            return courseTabSelectGradeDialog
        }
    }

}
