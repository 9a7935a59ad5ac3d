/*
 * Shows a centered dialog that cannot be cancelled, which prompts the student to fill in missing
 * profile items and opens the fill-in screen. refreshProgress hides the row for each item already
 * present and rebuilds the shared progress list in LoginUtils with one entry per missing item.
 * onResume checks the state again each time the dialog returns to the foreground. Once grade and
 * location both exist, it hands off to CheckSingleInfoDialogFragment. Once the shown flag in
 * AppConfigStore is set, it simply closes. The optional DismissListener is told about every close.
 */
package com.sybenor.sybenor.course.dialog

import android.os.Bundle
import android.view.View
import app.prefs.AppConfigStore
import com.sybenor.sybenor.R
import com.sybenor.sybenor.checkfillinfo.CheckFillInfoComponentActivity
import com.sybenor.sybenor.checkfillinfo.progressview.CheckInfoProgressBody
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment
import kotlin.jvm.JvmStatic

class CheckInfoDialogFragment : BaseCenterDialogFragment(), View.OnClickListener {
    /**
     * These rows are hidden by refreshProgress once the matching item is filled, and they stay
     * null until bindViews runs.
     */
    private var gradeLayout: View? = null
    private var cityLayout: View? = null
    private var nameLayout: View? = null
    private var schoolLayout: View? = null

    /**
     * Set through setListener. It is called on the close button and on both closing paths in
     * onResume.
     */
    private var listener: DismissListener? = null

    override fun getLayoutResId(): Int = R.layout.dialog_check_fill_info

    override fun bindViews(view: View) {
        gradeLayout = view.findViewById(R.id.fillUserDialogGradeLayout)
        cityLayout = view.findViewById(R.id.fillUserDialogCityLayout)
        nameLayout = view.findViewById(R.id.fillUserDialogNameLayout)
        schoolLayout = view.findViewById(R.id.fillUserDialogSchoolLayout)
        view.findViewById<View>(R.id.fill_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.close_btn).setOnClickListener(this)
        // Runs before the dialog appears, so the rows and the progress list already match the
        // login state.
        refreshProgress()
    }

    fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyDialogWidth(60f)
    }

    override fun onClick(view: View) {
        // A missing grade takes priority: the fill screen opens on grade selection, and it opens
        // on area selection only once a grade exists.
        if (view.id == R.id.fill_btn) {
            if (!LoginUtils.hasGrade()) {
                CheckFillInfoComponentActivity.start(
                    requireActivity(),
                    R.id.checkInfoSelectGradeFragment,
                    ""
                )
            } else {
                CheckFillInfoComponentActivity.start(
                    requireActivity(),
                    R.id.checkInfoselectAreaFragment,
                    ""
                )
            }
            // Marking the dialog shown means the next onResume closes it. If grade and location
            // are both set by then, the single-info dialog is shown first.
            AppConfigStore.markCheckInfoDialogShown()
            StatsHelper.reportKibanaEvent(
                "m_mlDKdxYBcZ",
                "o_M7Ck5MYTy6",
                true,
                "SELECT_COURSE_PAGE_FILL_INFO_CLICK_COMMIT",
                LoginUtils.getStudentId().toString()
            )
        } else if (view.id == R.id.close_btn) {
            // The listener is notified before dismissing. dismissAllowingStateLoss avoids an
            // exception if the host state was already saved.
            AppConfigStore.markCheckInfoDialogShown()
            listener?.onDismiss()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The load event is reported once per fragment creation, with the student id as the last
     * argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatsHelper.reportKibanaEvent(
            "m_mlDKdxYBcZ",
            "o_Z4XQWKstM0",
            true,
            "SELECT_COURSE_PAGE_FILL_INFO_LOAD",
            LoginUtils.getStudentId().toString()
        )
    }

    override fun onResume() {
        super.onResume()
        // With both items present, the total from LoginUtils goes to the follow-up dialog. This
        // dialog then closes, firing both the listener and notifyDismiss.
        if (LoginUtils.hasLocation() && LoginUtils.hasGrade()) {
            CheckSingleInfoDialogFragment.newInstance(LoginUtils.getCheckInfoTotal())
                .show(parentFragmentManager, "seafishDialog")
            listener?.onDismiss()
            notifyDismiss()
            dismissAllowingStateLoss()
        } else if (AppConfigStore.isCheckInfoDialogShown()) {
            listener?.onDismiss()
            notifyDismiss()
            dismissAllowingStateLoss()
        } else {
            // Still incomplete and not yet acted on, so the rows and the progress list are synced
            // again.
            refreshProgress()
        }
    }

    private fun refreshProgress() {
        // Clearing first stops repeated calls from adding duplicates. For example, with only a
        // grade set, the list ends with types 1, 2 and 3 in that order.
        LoginUtils.getProgressBodies().clear()
        if (LoginUtils.hasGrade()) {
            gradeLayout?.visibility = View.GONE
        } else {
            LoginUtils.getProgressBodies().add(
                CheckInfoProgressBody().apply {
                    // The type numbers follow the check order: 0 for grade, 1 for city, 2 for
                    // name, 3 for school.
                    type = 0
                    content = "填写年级"
                }
            )
        }
        if (LoginUtils.hasLocation()) {
            cityLayout?.visibility = View.GONE
        } else {
            LoginUtils.getProgressBodies().add(
                CheckInfoProgressBody().apply {
                    type = 1
                    content = "填写城市"
                }
            )
        }
        if (LoginUtils.hasName()) {
            nameLayout?.visibility = View.GONE
        } else {
            LoginUtils.getProgressBodies().add(
                CheckInfoProgressBody().apply {
                    type = 2
                    content = "姓名或昵成"
                }
            )
        }
        if (LoginUtils.hasSchool()) {
            schoolLayout?.visibility = View.GONE
        } else {
            LoginUtils.getProgressBodies().add(
                CheckInfoProgressBody().apply {
                    type = 3
                    content = "填写学校"
                }
            )
        }
    }

    interface DismissListener {
        fun onDismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(): CheckInfoDialogFragment {
            return CheckInfoDialogFragment().apply {
                // The outside listener always answers false, and isCancelable false blocks
                // back-press cancel, so only the buttons or onResume close the dialog.
                setOutsideListener { alwaysFalse() }
                isCancelable = false
            }
        }

        private fun alwaysFalse(): Boolean = false
    }
}
