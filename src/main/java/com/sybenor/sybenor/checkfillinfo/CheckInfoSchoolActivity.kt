/*
 * Shows the school step of the info flow on top of the school list screen. It swaps in its own
 * layout, ignores the back key and adds a skip button that closes the screen and reports a stats
 * event. It also hides the location title and shows a not-found entry that opens
 * SchoolCustomerActivity. The progress strip is set with type 3 as the current step.
 */
package com.sybenor.sybenor.checkfillinfo

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.mine.school.SchoolCustomerActivity
import com.sybenor.sybenor.mine.school.SchoolListActivity
import com.sybenor.sybenor.signin.utils.LoginUtils

class CheckInfoSchoolActivity : SchoolListActivity() {

    override fun getLayoutId() = R.layout.activity_check_info_school_list

    /**
     * Left empty without super, so pressing back does not close this screen.
     */
    override fun onBackPressed() {
    }

    /**
     * Returns false for every key without calling super, so the activity's default key handling
     * does not run here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun initView() {
        super.initView()

        val titleBar: CustomTitleBar = findViewById(R.id.checkInfoSchoolTitleBar)
        titleBar.setRightTitle("跳过")
        titleBar.setTitleClickListener(object : CustomTitleBar.TitleClickListener {
            override fun onLeftClick() {

            }

            override fun onRightImageClick() {
            }

            override fun onRightClick() {
                // The activity is finished first and the skip event is reported afterwards.
                this@CheckInfoSchoolActivity.finish()
                StatsHelper.reportKibanaEvent("m_mlDKdxYBcZ", "o_M7nGkZPBVJ", true, "SELECT_COURSE_PAGE_FILL_INFO_SKIP_CHECK_SCHOOL", LoginUtils.getStudentId().toString())
            }
        })
        (findViewById<View>(R.id.checkInfoSchoolLocLayoutTitle) as TextView)
                .visibility = View.GONE
        (findViewById<View>(R.id.checkInfoSchoolLocLayoutTitle_not_found) as TextView)
                .apply {
                    visibility = View.VISIBLE
                    setOnClickListener { SchoolCustomerActivity.launcher.start(this@CheckInfoSchoolActivity) }
                }
        // The inherited title bar is hidden because checkInfoSchoolTitleBar takes its place.
        findViewById<CustomTitleBar>(R.id.titleBar).visibility = View.GONE
        findViewById<CheckInfoProgressView>(R.id.checkInfoSchoolProgress)
                .setProgress(LoginUtils.getProgressBodies(), 3)
    }

    companion object {

        @JvmStatic
        fun start(context: Context?, source: String) {
            // A null context makes start do nothing; source is passed on as an intent extra.
            if (context != null) {
                val intent = Intent(context, CheckInfoSchoolActivity::class.java)
                intent.putExtra("source", source)
                context.startActivity(intent)
            }
        }

    }
}
