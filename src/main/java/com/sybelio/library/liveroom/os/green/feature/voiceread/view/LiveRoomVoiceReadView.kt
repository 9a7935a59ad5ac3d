/*
 * Runs the read-aloud question panel in the live room: it shows the sentence, records the
 * student's voice against a countdown, and uploads and submits the recording. A start broadcast
 * goes to startReadSentence, which fills the text and sets the time limit. The status button then
 * steps through its states: status 1 starts recording, status 2 stops it, status 3 submits, and
 * statuses 4 and 5 cover uploading and success. Recording, countdown and submission share
 * mLiveRecordUtil, the timing fields and mHandler. The handler also drives the one-shot line-count
 * check and removes the view three seconds after submitSuccess.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP
import com.sybelio.library.liveroom.os.green.feature.praise.generatePraiseSpKey
import com.sybelio.library.liveroom.os.green.feature.voiceread.VoiceReadFeature
import com.sybelio.library.liveroom.os.http.LiveLogReportManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.widget.GifImageView
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast
import com.sybelio.library.liveroom.utils.LiveRecordUtil
import com.sybelio.network.NetworkUtils
import com.sybelio.statuscode.StatusMessage
import com.sybelio.utils.Utils

import org.json.JSONException
import org.json.JSONObject

/**
 * Also listens for course layout refreshes, and on each one re-fits itself to the teacher area.
 */
class LiveRoomVoiceReadView(
    context: Context,
    var mFeature: VoiceReadFeature
) : BaseObserverView(context), CourseRefreshLayoutObserver {

    private var mViewLayout: View? = null
    private var mBackLayout: View? = null
    private var mContentLayout: View? = null
    /**
     * The four shape views stay as inflated until the first draw finds more than two text lines;
     * only then are they made visible.
     */
    private var mTvShapeTop: View? = null
    private var mTvShapeTop2: View? = null
    private var mTvShapeBottom: View? = null
    private var mTvShapeBottom2: View? = null
    private var mContentTv: TextView? = null
    /**
     * The status value of this button is the state machine that statusBtnClick switches on.
     */
    private var mStatusBtn: LiveRoomVoiceReadSubmitBtn? = null
    private var mReReadBtn: TextView? = null
    private var mLabelTv: TextView? = null
    private var mGIFImageView: GifImageView? = null
    private var mMaxHeightScrollView: MaxHeightScrollView? = null

    /**
     * The start time, taken when recording begins; recordTime is measured from here.
     */
    private var mMotionEvenDownTime: Long = 0L
    private var mMotionEvenUpTime: Long = 0L
    /**
     * Seconds left on the countdown. It is reloaded from max_record_time / 1000 when the sentence
     * starts and again at every recording start.
     */
    private var mTotalTime = 60L
    /**
     * The value stopRecoding returns; stopRecord checks it to reject a recording that is too
     * short.
     */
    private var mRecordVoiceLength = 0
    private var mRecordVoicePath: String? = null
    /**
     * The recorded duration in milliseconds. It is passed as the time argument of
     * submitReadSentence.
     */
    private var recordTime: Long = 0L

    /**
     * The broadcast being answered. It is kept so recording can reread max_record_time and
     * submission can pass it to the feature.
     */
    private var readSentenceStartBroadcast: ResponseMessage.ReadSentenceStartBroadcast? = null
    private var readingQuestionId: String? = null
    /**
     * Set once the scroll view has been capped at 105dp, so the cap is applied only once per view
     * instance.
     */
    private var isResetLp: Boolean = false

    override fun init(context: Context?) {
        super.init(context)
        mViewLayout =
            LayoutInflater.from(context).inflate(R.layout.live_os_green_voice_read_view, this, false)
        mMaxHeightScrollView =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_content_tv_layout)
        mTvShapeTop =
            mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_topshape1)
        mTvShapeTop2 =
            mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_topshape2)
        mTvShapeBottom =
            mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_bottomshape1)
        mTvShapeBottom2 =
            mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_bottomshape2)
        mContentLayout =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_content_layout)
        mContentTv =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_content_tv)
        mStatusBtn =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_status_btn)
        mReReadBtn =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_reread_btn)
        mLabelTv =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_status_tv)
        mGIFImageView =
            mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_voice_gif)
        mBackLayout =
            mViewLayout?.findViewById<FrameLayout>(R.id.liveroom_voice_read_back_layout_3s)
        // Toggles the content panel between VISIBLE and INVISIBLE. The back arrow turns 180° per
        // tap, so its rotation goes 0 → 180 → 360, and each half turn matches one toggle.
        mBackLayout?.setOnClickListener {
            if (mContentLayout?.visibility == View.VISIBLE) {
                mContentLayout?.visibility = View.INVISIBLE
            } else {
                mContentLayout?.visibility = View.VISIBLE
            }
            var restore = mBackLayout?.rotation ?: 0f
            restore += 180f
            mBackLayout?.rotation = restore
        }

        mStatusBtn?.setOnClickListener {
            statusBtnClick()
        }

        mReReadBtn?.setOnClickListener {
            resetVoiceRecord()
        }
        // The callback receives a height. The first time that height exceeds 105dp, the scroll
        // view's height is fixed at 105dp through a handler post, not inside the callback.
        mMaxHeightScrollView?.setCallBack {
            val maxScrollViewHeight =
                Utils.dip2px(context, 105f)
            val paddingInScrollView =
                Utils.dip2px(getContext(), 20f)
            if (it > maxScrollViewHeight && !isResetLp) {
                isResetLp = true
                mHandler.post {
                    val layoutParams: ViewGroup.LayoutParams? = mMaxHeightScrollView?.layoutParams
                    layoutParams?.height = maxScrollViewHeight
                    mMaxHeightScrollView?.layoutParams = layoutParams
                }
            }
        }
        val backImg = mViewLayout?.findViewById<ImageView>(R.id.liveroom_voice_read_back_img)
        var layoutParams = backImg?.layoutParams
        // On pad layouts the back image is forced to 24dp square; other layouts keep the inflated
        // size.
        if (LiveCourseGlobalConfig.isPadLayout) {
            layoutParams?.width = Utils.dip2px(context, 24f)
            layoutParams?.height = Utils.dip2px(context, 24f)
            backImg?.layoutParams = layoutParams
        }
        addView(mViewLayout)
        // The wave GIF is loaded but paused and hidden; it only plays while a recording is in
        // progress.
        mGIFImageView?.setGifResource(R.drawable.live_os_common_voice_read_record_wave)
        mGIFImageView?.pause()
        mGIFImageView?.visibility = View.INVISIBLE
    }

    /**
     * Entry point for a new sentence: stores the broadcast, logs the show event, sets the time
     * limit and text, and asks for the mic permission if missing. It resets the button to its
     * ready drawable with status label text and re-lays out the view.
     */
    fun startReadSentence(
        readSentenceStartBroadcast: ResponseMessage.ReadSentenceStartBroadcast
    ) {
        this.readSentenceStartBroadcast = readSentenceStartBroadcast
        this.readingQuestionId = readSentenceStartBroadcast.question_id
        LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SHOW, readingQuestionId)
        // Milliseconds become whole seconds: max_record_time 60000 gives 60 and 15500 gives 15.
        mTotalTime = readSentenceStartBroadcast.max_record_time / 1000
        // The draw listener is attached before the text is set, so the first draw after this sees
        // the new line count.
        postInvalidataTextLines()
        mContentTv?.text = readSentenceStartBroadcast.text ?: ""
        // The dialog is shown only when an activity exists and is not finishing, because
        // getMICPermssionDialog dereferences activity with !!.
        val activity = activity
        if (activity != null && !activity.isFinishing && !OpenClassPermissionsDispatcher.hasSelfPermissions(
                activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ
            )
        ) {
            getMICPermssionDialog().show()
        }
        mStatusBtn?.setCenterDrawable(R.drawable.live_os_common_vocie_read_ready_btn)
        mLabelTv?.text = "点击录音"
        mLabelTv?.visibility = View.VISIBLE

        val courseLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // Sets the width to the course layout's landscapeFirstWidth before updateViewLayout
        // positions the view.
        mViewLayout?.layoutParams?.apply {
            width = courseLayoutData.landscapeFirstWidth
        }
        updateViewLayout()
    }

    /**
     * Cancels every pending countdown, removal and listener message, then stops and releases the
     * recorder.
     */
    override fun releaseView() {
        mHandler.removeCallbacksAndMessages(null)
        mLiveRecordUtil.stopRecoding()
        mLiveRecordUtil.realease()
    }

    /**
     * Runs on status 1. It refuses without the mic permission or an sdcard, otherwise switches to
     * status 2 and starts recording, the wave GIF and the one-second countdown.
     */
    private fun clickStartVoiceRecord() {
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(
                activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ
            )
        ) {
            getMICPermssionDialog().show()
            return
        }
        if (!LiveRecordUtil.isExitsSdcard()) {
            showVoiceErrorToast("录音失败", "录音需要sdcard支持")
            return
        }
        // The countdown is reloaded here because the previous attempt decremented it. With no
        // broadcast it becomes 0, and the first tick goes to -1, which ends the recording.
        mTotalTime = (readSentenceStartBroadcast?.max_record_time ?: 0L) / 1000
        mStatusBtn?.updateStatus(2)
        mStatusBtn?.setCenterContent("${mTotalTime}s")
        mLabelTv?.text = "点击停止录音"
        mLabelTv?.visibility = View.VISIBLE
        mMotionEvenDownTime = System.currentTimeMillis()
        mLiveRecordUtil.startRecording(getContext(), LiveCourseGlobalConfig.COURSE_DATA.userId)
        mGIFImageView?.visibility = View.VISIBLE
        mGIFImageView?.play()
        loopCountDown()
    }

    /**
     * Runs on status 2. The pending tick is removed first, so the countdown cannot call
     * countDownEnd after a manual stop.
     */
    private fun clickStopVoiceRecord() {
        mHandler.removeMessages(MSG_UPDATE_COUNT_DOWN)
        mMotionEvenUpTime = System.currentTimeMillis()
        // A recording that stopRecord rejects returns to status 1 with the GIF hidden; an accepted
        // one goes through the same end path as a timeout.
        if (stopRecord()) {
            countDownEnd()
        } else {
            mStatusBtn?.updateStatus(1)
            mLabelTv?.text = "点击录音"
            mLabelTv?.visibility = View.VISIBLE
            mGIFImageView?.visibility = View.INVISIBLE
            mGIFImageView?.pause()
        }
    }

    /**
     * Common end of a recording, reached by a manual stop or by the countdown reaching 0. It moves
     * to status 3 (submit), shows the re-read button and captures duration, length and file path.
     */
    private fun countDownEnd() {
        stopRecord()
        mStatusBtn?.setCenterContent("提交")
        mStatusBtn?.updateStatus(3)
        mLabelTv?.visibility = View.GONE
        mReReadBtn?.visibility = View.VISIBLE
        mMotionEvenUpTime = System.currentTimeMillis()
        // For example, a start at 1000 ms and an end at 16000 ms gives recordTime 15000.
        recordTime = mMotionEvenUpTime - mMotionEvenDownTime

        mRecordVoiceLength = mLiveRecordUtil.stopRecoding()
        mRecordVoicePath = mLiveRecordUtil.voiceFilePath
        mGIFImageView?.pause()
        mGIFImageView?.visibility = View.INVISIBLE
    }

    private val mLiveRecordUtil = LiveRecordUtil()

    /**
     * Handles the countdown tick, the delayed removal of the view and the deferred removal of the
     * draw listener. Every branch returns true.
     */
    @SuppressLint("HandlerLeak")
    private var mHandler: Handler = Handler { msg ->
        when(msg.what) {
            MSG_UPDATE_COUNT_DOWN -> {
                // Each tick takes one second off and shows the rest. From 2, the ticks show 1s
                // then 0s, and the 0 ends the recording.
                mTotalTime--
                mStatusBtn?.setCenterContent("${mTotalTime}s")
                if (mTotalTime > 0) {
                    loopCountDown()
                } else {
                    countDownEnd()
                }
            }
            MSG_REMOVE_VIEW -> {
                mFeature.removeSpecificView(this);
            }
            // The listener is removed here, not inside onDraw, because ViewTreeObserver does not
            // allow removing an OnDrawListener during draw dispatch; isAlive is checked because an
            // observer that is no longer alive cannot be used.
            MSG_REMOVE_ONDRAWLISTENER_CALLBACK -> {
                val viewTreeObserver = mContentTv?.viewTreeObserver
                if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnDrawListener(mDrawListener)
                }
            }

        }
        true
    }

    /**
     * Removing before sending keeps at most one tick queued, so repeated calls cannot speed up the
     * countdown.
     */
    private fun loopCountDown() {
        mHandler.removeMessages(MSG_UPDATE_COUNT_DOWN)
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_COUNT_DOWN, 1000)
    }

    private fun postInvalidataTextLines() {
        val viewTreeObserver = mContentTv?.viewTreeObserver
        viewTreeObserver?.addOnDrawListener(mDrawListener)
    }

    private fun statusBtnClick() {
        when (mStatusBtn?.status) {
            1 -> {
                clickStartVoiceRecord()
            }
            2 -> {
                clickStopVoiceRecord()
            }
            3 -> {
                submitResult()
            }
        }
    }

    /**
     * Returns to status 1 and re-enables the button. The previous path and length are left as they
     * are, and the next recording overwrites them.
     */
    private fun resetVoiceRecord() {
        mReReadBtn?.visibility = View.GONE
        mStatusBtn?.updateStatus(1)
        mStatusBtn?.isEnabled = true
        mStatusBtn?.isClickable = true
        mLabelTv?.text = "点击录音"
        mLabelTv?.visibility = View.VISIBLE
    }

    /**
     * Runs on status 3. It disables the button and shows status 4 with zero progress, then takes
     * one of three paths: offline (error and reset), live (upload) or not live (local success).
     */
    private fun submitResult() {
        mStatusBtn?.isEnabled = false
        mStatusBtn?.isClickable = false
        mStatusBtn?.updateStatus(4)
        mStatusBtn?.updateProgress(0f)
        mLabelTv?.text = "提交中"
        mLabelTv?.visibility = View.VISIBLE
        mReReadBtn?.visibility = View.GONE
        if (NetworkUtils.isNetworkAvailable()) {
            if (LiveCourseGlobalConfig.isLiving) {
                submitRequest(mRecordVoicePath, recordTime)
            } else {
                // When not living, nothing is uploaded; a response with is_right = true is built
                // locally and handed to the feature.
                val builder = ResponseMessage.ReadSentenceSubmitRes.Builder().apply {
                    is_right = true
                }
                mFeature.showReadSentenceSubmitOk(readingQuestionId, builder.build())
            }
        } else {
            showVoiceErrorToast("提交失败", "请检查网络")
            resetVoiceRecord()
        }
    }

    /**
     * Stops the recorder and records length and path. It returns whether the recording is
     * accepted: playback always accepts it, and otherwise the lengths 0, 400 and 401 are rejected
     * with a toast.
     */
    fun stopRecord(): Boolean {
        mRecordVoiceLength = mLiveRecordUtil.stopRecoding()
        mRecordVoicePath = mLiveRecordUtil.voiceFilePath
        if (LiveCourseGlobalConfig.isPlayback) {
            return true
        }
        if (mRecordVoiceLength == 0 || mRecordVoiceLength == 400 || mRecordVoiceLength == 401) {
            val entity = ToastEntity().apply {
                setToastContent("录音时间过短\n请重新录音")
                setToastIcon(R.drawable.live_voice_permission_denied)
            }
            // The rejection toast goes out as event 5004 through CourseMessageDispatch, not
            // through showVoiceErrorToast.
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, entity)
            return false
        } else {
            return true
        }
    }

    /**
     * A one-shot check: on the first draw it shows the shapes when the text runs past two lines,
     * then queues its own removal.
     */
    private val mDrawListener = ViewTreeObserver.OnDrawListener {
        LiveLog.d("LiveRoomVoiceReadView", "ViewTreeObserver.OnDrawListener")
        if ((mContentTv?.lineCount ?: 0) > 2) {
            mTvShapeTop?.visibility = View.VISIBLE
            mTvShapeTop2?.visibility = View.VISIBLE
            mTvShapeBottom?.visibility = View.VISIBLE
            mTvShapeBottom2?.visibility = View.VISIBLE
        }
        mHandler.sendEmptyMessage(MSG_REMOVE_ONDRAWLISTENER_CALLBACK)
    }

    /**
     * Uploads the recording file. The callbacks may arrive after the view is detached, so each one
     * returns early when isDetached is set.
     */
    private fun submitRequest(file: String?, time: Long) {
        LiveSocketManager.uploadAudio(file, object : GetResourcesObserver {
            override fun onResourcesCompleted(s1: String, completedResource: CompletedResource) {
                if (isDetached) {
                    return
                }
                var mOssUrl = ""
                var result = ""
                var code = 0
                var jsonObject: JSONObject? = null
                try {
                    jsonObject = JSONObject(completedResource.data)
                    code = jsonObject.optInt("code")
                    // Code 0 means the upload succeeded. Only while living is the returned
                    // data.uri sent on as the audio URL, together with the praise-history "answer"
                    // flag for this question.
                    if (code == 0) {
                        if (LiveCourseGlobalConfig.isLiving) {
                            mOssUrl = jsonObject.optJSONObject("data").optString("uri")
                            LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SUBMIT, readingQuestionId)
                            if (null != readSentenceStartBroadcast) {
                                PraiseHistorySP.getInstance().putBoolean(
                                    context,
                                    generatePraiseSpKey(readingQuestionId, "answer"),
                                    true
                                )
                                mFeature.submitReadSentence(
                                    readSentenceStartBroadcast,
                                    time,
                                    mOssUrl,
                                    null,
                                    code,
                                    result
                                )
                            }
                        } else {
                            LiveCourseGlobalConfig.isPlayback
                            resetVoiceRecord()
                        }
                    } else {
                        // A non-zero code shows the server msg and returns the panel to status 1
                        // so the student can record again.
                        result = jsonObject.optString("msg")
                        showVoiceErrorToast("提交失败", result)
                        resetVoiceRecord()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    result = jsonObject?.optString("msg") ?: ""
                    showVoiceErrorToast("提交失败", result)
                    resetVoiceRecord()
                }
            }

            override fun onProgress(i: Int, s3: String) {
                if (isDetached) {
                    return
                }
                // Progress is clamped to 0..100; for example -5 shows as 0 and 120 shows as 100.
                // Reaching 100 also switches the label text.
                var progress = i
                if (progress < 0) {
                    progress = 0
                }
                if (progress >= 100) {
                    progress = 100
                    mLabelTv?.text = "提交成功"
                }
                mStatusBtn?.updateProgress(progress.toFloat())
            }

            // An upload error shows the status message and resets to status 1.
            override fun onResourcesError(s2: String, statusMessage: StatusMessage) {
                if (isDetached) {
                    return
                }
                val result = statusMessage.statusMessage
                showVoiceErrorToast("提交失败", result)
                resetVoiceRecord()
            }
        })
    }

    /**
     * Shows a long custom toast with the two texts on separate lines, and does nothing without a
     * live, non-finishing activity.
     */
    private fun showVoiceErrorToast(errorText1: String, errorText2: String) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }
        val toast = LiveCommonToast.getCustomToast(
            activity, R.drawable.live_voice_permission_denied,
            "$errorText1\n$errorText2", Toast.LENGTH_LONG, true
        )
        toast?.show()
    }

    /**
     * Marks success with status 5 and removes the view through the feature after 3000 ms.
     * releaseView cancels this if it runs first.
     */
    fun submitSuccess() {
        mStatusBtn?.setCenterDrawable(R.drawable.live_os_common_voice_read_upload_success)
        mStatusBtn?.updateStatus(5)
        mHandler.sendEmptyMessageDelayed(MSG_REMOVE_VIEW, 3000)
    }

    /**
     * Needs a non-null activity. The close listener requests the mic permission whatever the
     * confirm value, then dismisses the dialog.
     */
    private fun getMICPermssionDialog(): LiveCommonDialog {
        val activity = activity!!
        return LiveCommonDialog(
            activity,
            R.style.dialog,
            activity.resources.getString(R.string.live_os_green_mic_permission_text),
            LiveCommonDialog.OnCloseListener { dialog, confirm ->
                OpenClassPermissionsDispatcher.checkWithPermission(
                    activity,
                    OpenClassPermissionState.AUDIO_IN_VOICE_READ
                )
                dialog?.dismiss()
            }
        ).apply {
            setPositiveButton("好的")
            setIsSingleBtn(true)
            setBtnVisiable(View.VISIBLE, View.GONE)
        }
    }

    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, isPortrait: Boolean) {
        updateViewLayout()
    }

    override fun updateViewLayout() {
        LiveRoomLayoutHelper.layoutMatchTeacherArea(this)
    }

    /**
     * What values the handler uses to tell its messages apart; removeMessages depends on them to
     * cancel only the countdown.
     */
    companion object {
        private const val MSG_UPDATE_COUNT_DOWN = 4001
        private const val MSG_REMOVE_VIEW = 4002
        private const val MSG_REMOVE_ONDRAWLISTENER_CALLBACK = 4003
    }
}
