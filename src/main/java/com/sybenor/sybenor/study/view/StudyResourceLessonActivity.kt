/*
 * Hosts the lesson screen for one resource: start passes an id and a season-card flag as extras,
 * onCreate copies them into the view model before binding the layout, and each onResume calls the
 * view model's onResume. The keys "orderId" and "seasonCard" must match between start and
 * onCreate.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.StudyResourceLessonActivityBinding
import com.sybenor.sybenor.study.viewmodel.StudyResourceLessonActivityViewModel

class StudyResourceLessonActivity : XueBaseActivity() {

    private val viewModel: StudyResourceLessonActivityViewModel by viewModels()

    lateinit var mBinding: StudyResourceLessonActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before the layout binds, so the view model already holds the id when bindings first
        // read it; a missing extra becomes an empty string.
        viewModel.resourceId = intent?.getStringExtra("orderId") ?: ""
        viewModel.isSeasonCard.value = intent?.getBooleanExtra("seasonCard", false) ?: false

        window.decorView.background = null
        resetStatusBar()

        mBinding = DataBindingUtil.setContentView(this, R.layout.study_resource_lesson_activity)
        // 113 is the generated data binding id of the view model variable
        mBinding.setVariable(113, viewModel)
        mBinding.lifecycleOwner = this
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    companion object {
        fun start(context: Context, orderId: String?, seasonCard: Boolean?) {
            kotlin.runCatching {
                context.startActivity(Intent(context, StudyResourceLessonActivity::class.java).apply {
                    putExtra("orderId", orderId)
                    // A null flag is stored as false, the same default onCreate uses when the
                    // extra is absent.
                    putExtra("seasonCard", seasonCard ?: false)
                })
            }
        }
    }
}
