/*
 * Shows one lesson's detail screen through a data-bound view model that receives a course id, a
 * lesson id and an optional lesson object. Other screens open it with start, which packs these
 * into the three extras that onCreate reads back. When the view model fires changeLessonEvent, the
 * activity opens StudyChangeLessonActivity with the current ids. On an OK result it copies the
 * returned lesson or ids into the view model and calls loadData. Every onResume is also forwarded
 * to the view model.
 */
package com.sybenor.sybenor.study.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.StudyCourseDetailActivityBinding
import com.sybenor.sybenor.study.model.StudyLessonData
import com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel

class StudyCourseDetailActivity : XueBaseActivity() {
    private val viewModel by viewModels<StudyCourseDetailActivityViewModel>()
    lateinit var binding: StudyCourseDetailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are copied before super.onCreate and before binding, so the layout sees them at
        // once. A missing string becomes "" and a missing or wrongly typed lesson becomes null. An
        // exception while reading is discarded, keeping whatever was already assigned.
        runCatching {
            intent?.let {
                viewModel.courseId = it.getStringExtra(EXTRA_ORDER_ID) ?: ""
                viewModel.lessonId = it.getStringExtra(EXTRA_SEGMENT_LESSON_ID) ?: ""
                viewModel.lesson = it.getSerializableExtra(EXTRA_STUDY_LESSON_DATA) as? StudyLessonData
            }
        }
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        binding = DataBindingUtil.setContentView(this, R.layout.study_course_detail_activity)
        // 81 is the generated binding variable id of the view model
        binding.setVariable(81, viewModel)
        binding.lifecycleOwner = this

        viewModel.changeLessonEvent.observe(this) {
            launchChangeLesson()

        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * Registered as a property initializer, so it happens during construction, before the activity
     * is started, as registerForActivityResult requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val lesson = it.data?.getSerializableExtra(EXTRA_STUDY_LESSON_DATA) as? StudyLessonData
            // Ids inside the returned lesson win over the plain extras. For example, if the lesson
            // has orderId "A" and the extra says "B", then "A" is used. The extra is used only
            // when the lesson or its field is null.
            val orderId = lesson?.orderId ?: it.data?.getStringExtra(EXTRA_ORDER_ID)
            val segmentLessonId = lesson?.segmentLessonId ?: it.data?.getStringExtra(EXTRA_SEGMENT_LESSON_ID)
            // If either id is null or empty, the result is ignored and the current lesson stays
            // loaded.
            if (!orderId.isNullOrEmpty() && !segmentLessonId.isNullOrEmpty()) {
                viewModel.courseId = orderId
                viewModel.lessonId = segmentLessonId
                // This may be null when only ids came back, which clears any earlier lesson
                // object.
                viewModel.lesson = lesson
                viewModel.loadData()
            }
        }
    }

    private fun launchChangeLesson() {
        val intent = Intent(this, StudyChangeLessonActivity::class.java).apply {
            putExtra(EXTRA_ORDER_ID, viewModel.courseId)
            putExtra(EXTRA_SEGMENT_LESSON_ID, viewModel.lessonId)
        }
        launcher.launch(intent)
    }

    companion object {
        /**
         * The lesson extra is added only when non-null. Any exception from building or starting
         * the intent is discarded, so the call then silently does nothing.
         */
        fun start(context: Context, orderId: String, segmentLessonId: String, studyLessonData: StudyLessonData? = null) {
            runCatching {
                val intent = Intent(context, StudyCourseDetailActivity::class.java).apply {
                    putExtra(EXTRA_ORDER_ID, orderId)
                    putExtra(EXTRA_SEGMENT_LESSON_ID, segmentLessonId)
                    if (studyLessonData != null) {
                        putExtra(EXTRA_STUDY_LESSON_DATA, studyLessonData)
                    }
                }
                context.startActivity(intent)
            }
        }

        const val EXTRA_ORDER_ID = "orderId"
        const val EXTRA_SEGMENT_LESSON_ID = "segmentLessonId"
        const val EXTRA_STUDY_LESSON_DATA = "studyLessonData"
    }
}
