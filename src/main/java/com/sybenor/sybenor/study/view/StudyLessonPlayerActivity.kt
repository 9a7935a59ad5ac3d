/*
 * Opens a full-screen lesson video player, reached through the companion's start(), which on a
 * non-Wi-Fi connection first asks the user to confirm in a dialog. start() packs the lesson
 * identifiers and the serialized video data into Intent extras; onCreate copies them into the view
 * model, builds an ExoPlayer with a custom buffer policy, stores it on the view model and attaches
 * it to the bound video view. The view model then drives playback, with onPause and onResume
 * forwarded to it.
 */
package com.sybenor.sybenor.study.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.sybelio.network.NetworkUtils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.databinding.CommonAlertDialogBinding
import com.sybenor.sybenor.databinding.StudyLessonPlayerActivityBinding
import com.sybenor.sybenor.study.model.StudyLessonVideoData
import com.sybenor.sybenor.study.viewmodel.StudyLessonPlayerActivityViewModel
import com.sybenor.sybenor.widget.BaseBindingDialog

class StudyLessonPlayerActivity : XueBaseActivity() {

    companion object {

        fun start(
            context: Context?,
            lessonName: String?,
            resourcePackageId: String?,
            scheduleId: String?,
            orderId: String?,
            segmentLessonId: String?,
            lessonVideoData: StudyLessonVideoData?
        ) {
            // On Wi-Fi the activity is started at once; otherwise a confirmation dialog is shown
            // first. A null context does nothing in either branch.
            if (NetworkUtils.isUsingWifiNetwork(context)) {
                // Any exception thrown while building or starting the Intent is printed and
                // swallowed, so callers never see a failed launch.
                runCatching {
                    if (context != null) {
                        val intent = Intent(context, StudyLessonPlayerActivity::class.java)
                        intent.putExtra("lessonName", lessonName)
                        intent.putExtra("resourcePackageId", resourcePackageId)
                        intent.putExtra("scheduleId", scheduleId)
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("segmentLessonId", segmentLessonId)
                        intent.putExtra("lessonVideoData", lessonVideoData)
                        context.startActivity(intent)
                    }
                }.onFailure {
                    it.printStackTrace()
                }
            } else if (context != null) {
                // The dialog cannot be dismissed with Back or an outside tap, so the user must
                // pick one of its two buttons.
                val dialog = BaseBindingDialog<CommonAlertDialogBinding>(context)
                dialog.inflateContent(R.layout.common_alert_dialog)
                dialog.setCanBack(false)
                dialog.setCanTouchOutside(false)
                dialog.binding.titleView.text = "提示"
                dialog.binding.descView.text = "当前处于移动网络"
                dialog.binding.leftView.text = "取消"
                dialog.binding.leftView.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.binding.rightView.text = "确定进入"
                // This builds the same extras as the Wi-Fi branch; both copies must keep the keys
                // that onCreate reads.
                dialog.binding.rightView.setOnClickListener {
                    dialog.dismiss()
                    runCatching {
                        val intent = Intent(context, StudyLessonPlayerActivity::class.java)
                        intent.putExtra("lessonName", lessonName)
                        intent.putExtra("resourcePackageId", resourcePackageId)
                        intent.putExtra("scheduleId", scheduleId)
                        intent.putExtra("orderId", orderId)
                        intent.putExtra("segmentLessonId", segmentLessonId)
                        intent.putExtra("lessonVideoData", lessonVideoData)
                        context.startActivity(intent)
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
                dialog.show()
            }
        }

    }

    private val viewModel by viewModels<StudyLessonPlayerActivityViewModel>()

    lateinit var mBinding: StudyLessonPlayerActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are copied into the view model before super.onCreate runs. A missing string
        // extra becomes "". The keys "orderId" and "segmentLessonId" feed unitId and subjectId, so
        // the names differ between the two sides.
        viewModel.lessonName = intent?.getStringExtra("lessonName") ?: ""
        viewModel.resourcePackageId = intent?.getStringExtra("resourcePackageId") ?: ""
        viewModel.scheduleId = intent?.getStringExtra("scheduleId") ?: ""
        viewModel.unitId = intent?.getStringExtra("orderId") ?: ""
        viewModel.subjectId = intent?.getStringExtra("segmentLessonId") ?: ""
        // If the extra is absent this is null, and the indexing loop below is skipped.
        viewModel.mLessonVideoData.value =
            intent?.getSerializableExtra("lessonVideoData") as StudyLessonVideoData?
        viewModel.mLessonVideoData.value?.lessons?.forEachIndexed { index, studyLessonVideoLesson ->
            studyLessonVideoLesson?._index = index
        }
        super.onCreate(savedInstanceState)
        window.decorView.background = null
        resetStatusBar()
        // The player buffers at least 10 s and at most 30 s of media. Playback starts once 1.5 s
        // is buffered, or 2.5 s after a rebuffer. Time thresholds are not favoured over the byte
        // target, which is left unset so the library derives it.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(10000, 30000, 1500, 2500)
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(false)
            .build()
        // The player is owned by the view model and is set before the layout is bound, so the
        // binding and the videoView line below see a non-null player.
        viewModel.player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
            .setTrackSelector(DefaultTrackSelector(this))
            .setLoadControl(loadControl)
            .build()
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.study_lesson_player_activity)
        // data binding variable id of the view model
        mBinding.setVariable(103, viewModel)
        // A lifecycle owner is needed so LiveData used in the layout expressions updates the
        // views.
        mBinding.lifecycleOwner = this
        mBinding.videoView.player = viewModel.player
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume(this)
    }

    /**
     * Hiding the bars can be undone when the window loses focus, so the immersive flags are set
     * again on each regain of focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

}
