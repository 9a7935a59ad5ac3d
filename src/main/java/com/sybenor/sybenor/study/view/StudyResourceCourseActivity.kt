/*
 * Hosts the course screen: onCreate inflates a data-bound layout, hands it the activity-scoped
 * view model and makes the activity its lifecycle owner, and each onResume calls the view model's
 * onResume. The companion start launches it with no extras.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.StudyResourceCourseActivityBinding
import com.sybenor.sybenor.study.viewmodel.StudyResourceCourseActivityViewModel

class StudyResourceCourseActivity : XueBaseActivity() {

    private val viewModel: StudyResourceCourseActivityViewModel by viewModels()

    lateinit var mBinding: StudyResourceCourseActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()

        mBinding = DataBindingUtil.setContentView(this, R.layout.study_resource_course_activity)
        // 111 is the generated data binding id of the view model variable
        mBinding.setVariable(111, viewModel)
        // Without a lifecycle owner, LiveData expressions in the layout would not update the
        // views.
        mBinding.lifecycleOwner = this
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    companion object {
        fun start(context: Context) {
            // runCatching drops any exception from startActivity, so a failed launch is silently
            // ignored.
            kotlin.runCatching {
                context.startActivity(Intent(context, StudyResourceCourseActivity::class.java))
            }
        }
    }
}
