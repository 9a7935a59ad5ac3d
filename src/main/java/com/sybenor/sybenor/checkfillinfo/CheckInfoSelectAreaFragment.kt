/*
 * Runs the area step of the info flow by extending the area picker. It shows progress with type 1
 * as the current step and reports a load stats event on create. It passes level 1 when saving.
 * Once a save succeeds, it marks the location step filled and moves on instead of sending the area
 * to Flutter. Skip closes the activity.
 */
package com.sybenor.sybenor.checkfillinfo

import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.signin.utils.LoginUtils

class CheckInfoSelectAreaFragment : SelectAreaFragment(), CustomTitleBar.TitleClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beginPageStat()
        StatsHelper.reportKibanaEvent("m_mlDKdxYBcZ", "o_qGfSqt4qWn", true, "SELECT_COURSE_PAGE_FILL_INFO_AREA_LOAD", LoginUtils.getStudentId().toString())
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        val progressView: CheckInfoProgressView = view.findViewById(R.id.checkInfoAreaProgress)
        progressView.apply {
            visibility = View.VISIBLE
            setProgress(LoginUtils.getProgressBodies(), 1)
        }

        // This listener is set after super.onViewReady has set its own, so it is the last one
        // applied to the shared title bar.
        getTitleBar()?.apply {
            setMiddleTitle("完善个人信息")
            setRightTitle("跳过")
            this.setTitleClickListener(this@CheckInfoSelectAreaFragment)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_checkinfo_select_area
    }

    /**
     * Level 1 is what saveArea receives for this flow, instead of the base default of 0.
     */
    override fun getLevel() = 1

    override fun onAreaSelected(areaString: String) {
        // The area text is not used here; only the step is marked and the flow advanced.
        CheckInfoNavigator.fillLocation()
        CheckInfoNavigator.navigateNext(this)
    }

    override fun onLeftClick() {

    }

    /**
     * Skip here finishes without reporting a stats event.
     */
    override fun onRightClick() = requireActivity().finish()

    override fun onRightImageClick() {
    }

}
