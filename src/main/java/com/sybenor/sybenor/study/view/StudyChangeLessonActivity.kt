/*
 * Opens a screen for changing a lesson. The launcher puts an order id and a segment lesson id into
 * the intent. onCreate copies them into the view model before the base class runs, then binds the
 * view model to the layout. Pause and resume are passed on to the view model.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.StudyChangeLessonActivityBinding
import com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel

class StudyChangeLessonActivity : XueBaseActivity() {

    lateinit var mBinding: StudyChangeLessonActivityBinding

    companion object Launcher {
        fun start(context: Context, orderId: String?, segmentLessonId: String?) {
            // Any exception from startActivity is caught and dropped, so a failed launch returns
            // to the caller without a sign.
            runCatching {
                context.startActivity(
                    Intent(context, StudyChangeLessonActivity::class.java)
                        .apply {
                            putExtra("orderId", orderId)
                            putExtra("segmentLessonId", segmentLessonId)
                        })
            }
        }
    }

    private val viewModel: StudyChangeLessonViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Filled before super.onCreate, so both fields are set before any base-class setup runs; a
        // missing extra becomes an empty string rather than null, and the order id is stored in
        // requestUrl.
        intent?.apply {
            viewModel.requestUrl = getStringExtra("orderId") ?: ""
            viewModel.selectedSegmentLessonId = getStringExtra("segmentLessonId") ?: ""
        }
        super.onCreate(savedInstanceState)
        // Removes the decor view's background drawable, so only the inflated layout paints the
        // window.
        window.decorView.background = null
        resetStatusBar()
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.study_change_lesson_activity)
        // 74 is the generated binding id of the view model variable
        mBinding.setVariable(74, viewModel)
        // Lets lifecycle-aware values in the binding update only while this activity is started.
        mBinding.lifecycleOwner = this
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }
}
