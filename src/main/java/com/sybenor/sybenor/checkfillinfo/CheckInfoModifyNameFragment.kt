/*
 * Fills in the name step of the info flow by reusing the student-name editing screen. On view
 * setup it shows the progress strip with type 2 as the current step and sets a title bar with a
 * skip action that this fragment handles. Going back marks the name step through
 * CheckInfoNavigator and moves to the next step. Skipping reports a stats event with the student
 * id and closes the whole activity.
 */
package com.sybenor.sybenor.checkfillinfo

import android.os.Bundle
import android.view.View
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.mine.modifyname.ModifyStudentNameFragment
import com.sybenor.sybenor.signin.utils.LoginUtils

class CheckInfoModifyNameFragment : ModifyStudentNameFragment(), CustomTitleBar.TitleClickListener {

    private var progressView: CheckInfoProgressView? = null
    private var titleBar: CustomTitleBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beginPageStat()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        progressView = view.findViewById(R.id.checkProgressView)
        titleBar = view.findViewById(R.id.titleBar)

        progressView?.apply {
            visibility = View.VISIBLE
            // Type 2 is this step: every body up to and including it is drawn as selected.
            setProgress(LoginUtils.getProgressBodies(), 2)
        }
        titleBar?.apply {
            setMiddleTitle("完善个人信息")
            setRightTitle("跳过")
            this.setTitleClickListener(this@CheckInfoModifyNameFragment)
        }
    }

    override fun getLayoutId() = R.layout.fragment_checkinfo_modify_name

    override fun onLeftClick() {

    }

    override fun onRightImageClick() {
    }

    /**
     * Here going back advances the flow: fillName is recorded first, then navigateNext moves on
     * from this fragment.
     */
    override fun goBack() {
        CheckInfoNavigator.fillName()
        CheckInfoNavigator.navigateNext(this)
    }

    override fun onRightClick() {
        StatsHelper.reportKibanaEvent("m_mlDKdxYBcZ", "o_AqeZqbWlXG", true, "SELECT_COURSE_PAGE_FILL_INFO_SKIP_UPDATE_NAME", LoginUtils.getStudentId().toString())
        // Finishing the activity ends the entire flow, not just this step.
        requireActivity().finish()
    }

    override fun updateName(name: String) {
        // Forwards the edited name straight to the inherited view model.
        viewModel.updateName(name)
    }


}
