/*
 * Hosts the recent course list as an activity whose layout is set through data binding, with no
 * binding variables assigned here.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity

class StudyCourseRecentListActivity : XueBaseActivity() {
    companion object {
        fun start(context: Context) {
            // Any exception from startActivity, such as one for a missing manifest entry, is
            // caught and dropped, so callers never see a failure.
            kotlin.runCatching {
                context.startActivity(Intent(context, StudyCourseRecentListActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.study_course_recent_list_activity)
    }
}
