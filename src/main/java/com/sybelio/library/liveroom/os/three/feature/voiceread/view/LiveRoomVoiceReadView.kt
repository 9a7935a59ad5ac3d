/*
 * Shows a read-aloud question panel in the live room and drives its record, count-down and submit
 * cycle. The panel holds the sentence text, a multi-state button, a re-read button and a collapse
 * toggle. startReadSentence loads a server broadcast and resets the button to its ready state.
 * Button presses are routed by the button's numeric status: 1 starts recording, 2 stops it and 3
 * submits, while 4 and 5 are shown during upload and after success. One Handler carries the
 * per-second countdown, the delayed self-removal and the deferred removal of a draw listener, so
 * releaseView clearing it stops all pending work; live sessions upload the recording through
 * LiveSocketManager and pass the result to VoiceReadFeature, and other sessions build a success
 * result locally.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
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
import com.sybelio.library.liveroom.os.http.LiveLogReportManager
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity
import com.sybelio.library.liveroom.os.three.feature.praise.generatePraiseSpKey
import com.sybelio.library.liveroom.os.three.feature.voiceread.VoiceReadFeature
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
 * Owns one LiveRecordUtil for its whole life; releaseView must run once the view is discarded, to
 * stop and release the recorder and drop queued handler messages.
 */
class LiveRoomVoiceReadView(context: Context, var mFeature: VoiceReadFeature) : BaseObserverView(context), CourseRefreshLayoutObserver {

    private var mTvShapeTop: View? = null
    private var mTvShapeTop2: View? = null
    private var mTvShapeBottom: View? = null
    private var mTvShapeBottom2: View? = null

    /**
     * Path and length reported by the recorder when recording last stopped; the path is what
     * submitRequest uploads.
     */
    private var mRecordVoicePath: String? = null
    private var mRecordVoiceLength = 0
    /**
     * Milliseconds between starting and ending the take, sent along with the upload.
     */
    private var recordTime: Long = 0

    /**
     * Wall-clock start and end of recording in milliseconds; recordTime is their difference.
     */
    private var mMotionEvenDownTime: Long = 0
    private var mMotionEvenUpTime: Long = 0

    /**
     * Seconds left on the countdown, reset from the broadcast's max_record_time in milliseconds,
     * so 60000 gives 60.
     */
    private var mTotalTime = 60L

    private var mMaxHeightScrollView: MaxHeightScrollView? = null

    private var mViewLayout: View? = null
    //答题内容视图布局
    private var mContentLayout: View? = null
    private var mContentTv: TextView? = null

    //状态按钮
    private var mStatusBtn: LiveRoomVoiceReadSubmitBtn? = null

    //重读按钮
    private var mReReadBtn: TextView? = null

    //返回按钮布局
    private var mBackLayout: View? = null

    private var mLabelTv: TextView? = null

    //录音时播放的gif
    private var mGIFImageView: GifImageView? = null


    /**
     * One-shot flag, so the scroll view height is clamped only the first time its content grows
     * past the limit instead of posting a layout change on every callback.
     */
    private var isResetLp = false


    /**
     * Broadcast for the current question; submitRequest only calls the feature's submit when it is
     * set.
     */
    private var readSentenceStartBroadcast: ResponseMessage.ReadSentenceStartBroadcast? = null

    /**
     * Question id used for log reports, the praise history key and the local fake result.
     */
    private var readingQuestionId: String? = null

    /**
     * 声音录制工具类
     */
    private val mLiveRecordUtil = LiveRecordUtil()


    /**
     * Inflates the layout without attaching it, wires all clicks, then adds it as the only child;
     * the GIF is loaded but paused and hidden until recording starts.
     */
    override fun init(context: Context?) {
        super.init(context)


        mViewLayout = LayoutInflater.from(context).inflate(R.layout.live_os_three_voice_read_view_3s, this, false)

        mMaxHeightScrollView = mViewLayout?.findViewById(R.id.liveroom_voice_read_content_tv_layout)

        mTvShapeTop = mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_topshape1)
        mTvShapeTop2 = mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_topshape2)
        mTvShapeBottom = mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_bottomshape1)
        mTvShapeBottom2 = mViewLayout?.findViewById(R.id.iveroom_voice_read_tv_bottomshape2)

        mContentLayout = mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_content_layout)
        mContentTv = mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_content_tv)


        mStatusBtn = mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_status_btn)
        mReReadBtn = mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_reread_btn)
        mLabelTv = mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_status_tv)

        mGIFImageView = mViewLayout?.findViewById(R.id.liveroom_voice_read_3s_voice_gif)
        mBackLayout = mViewLayout?.findViewById<FrameLayout>(R.id.liveroom_voice_read_back_layout_3s)

        mBackLayout?.setOnClickListener {

            // Toggles the content between visible and invisible (keeping its space) and turns the
            // back arrow a half turn, so each click flips both.
            if (mContentLayout?.visibility == View.VISIBLE) {
                mContentLayout?.visibility = View.INVISIBLE
            } else {
                mContentLayout?.visibility = View.VISIBLE
            }

            mBackLayout?.rotation = (mBackLayout?.rotation ?: 0f) + 180f
        }


        mStatusBtn?.setOnClickListener {
            statusBtnClick()
        }

        mReReadBtn?.setOnClickListener {
            resetVoiceRecord()
        }


        // The callback receives a height; once it exceeds 105dp, the scroll view is given a fixed
        // 105dp height, posted through the handler rather than set inside the callback.
        mMaxHeightScrollView?.setCallBack {
            val maxHeight = Utils.dip2px(context, 105f)
            Utils.dip2px(this@LiveRoomVoiceReadView.context, 20f)

            if (it > maxHeight && !isResetLp) {
                isResetLp = true
                mHandler.post {

                    val lp = mMaxHeightScrollView?.layoutParams
                    lp?.height = maxHeight
                    mMaxHeightScrollView?.layoutParams = lp
                }


            }
        }

        var lp = mViewLayout?.findViewById<ImageView>(R.id.liveroom_voice_read_back_img)?.layoutParams

        // On pad layouts the back icon is enlarged to 24dp square.
        if (LiveCourseGlobalConfig.isPadLayout) {
            lp?.width = Utils.dip2px(context, 24f)
            lp?.height = Utils.dip2px(context, 24f)
            mViewLayout?.findViewById<ImageView>(R.id.liveroom_voice_read_back_img)?.layoutParams = lp
        }

        addView(mViewLayout)

        mGIFImageView?.setGifResource(R.drawable.live_os_common_voice_read_record_wave)
        mGIFImageView?.pause()
        mGIFImageView?.visibility = View.INVISIBLE

    }


    /**
     * 文本内容,在绘制前回调
     */
    private val mDrawListener = ViewTreeObserver.OnDrawListener {
        LiveLog.d("LiveRoomVoiceReadView", "ViewTreeObserver.OnDrawListener")


        // Runs on each draw until removed: more than two lines of text shows the top and bottom
        // fade shapes; with fewer, their visibility is left unchanged.
        if (mContentTv?.lineCount ?: 0 > 2) {

            mTvShapeTop?.visibility = View.VISIBLE
            mTvShapeTop2?.visibility = View.VISIBLE
            mTvShapeBottom?.visibility = View.VISIBLE
            mTvShapeBottom2?.visibility = View.VISIBLE
        }


        // ViewTreeObserver does not allow removing a draw listener from inside onDraw, so removal
        // is sent as a message and done after this draw pass.
        mHandler.sendEmptyMessage(MSG_REMOVE_ONDRAWLISTENER_CALLBACK)
    }


    /**
     * 监听文本内容，在回调，监听文本行数
     */
    private fun postInvalidataTextLines() {

        // Registered before startReadSentence sets the text, so the line count is checked on the
        // draw that shows the new sentence.
        val viewTreeObserver = mContentTv?.viewTreeObserver

        viewTreeObserver?.addOnDrawListener(mDrawListener)
    }


    /***
     * 倒计时
     */
    private var mHandler: Handler = Handler(Handler.Callback {
        // Handler on the creating thread's looper; every message is reported as handled by
        // returning true.
        when (it.what) {
            // Each tick removes a second and shows it, e.g. 3 becomes 2s; the tick that reaches 0
            // shows 0s and ends the take through countDownEnd instead of scheduling another.
            MSG_UPDATE_COUNT_DOWN -> {
                mTotalTime -= 1
                mStatusBtn?.setCenterContent("${mTotalTime}s")
                if (mTotalTime > 0) {
                    loopCountDown()

                } else {

                    countDownEnd()
                }

            }

            // Sent 3 seconds after submitSuccess, so the success state stays visible before the
            // feature removes this view.
            MSG_REMOVE_VIEW -> {
                mFeature.removeSpecificView(this)
            }

            MSG_REMOVE_ONDRAWLISTENER_CALLBACK -> {
                val viewTreeObserver = mContentTv?.viewTreeObserver
                // Removing from an observer that is no longer alive throws, hence the isAlive
                // check.
                if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnDrawListener(mDrawListener)
                }

            }

        }

        true
    })


    private fun loopCountDown() {
        // Removing any pending tick first keeps at most one tick queued, so repeated calls never
        // speed up the countdown.
        mHandler.removeMessages(MSG_UPDATE_COUNT_DOWN)
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_COUNT_DOWN, 1000)
    }


    /**
     * Entry point for a new question: resets what is shown and lays the panel out; recording
     * itself waits for a button press.
     */
    fun startReadSentence(readSentenceStartBroadcast: ResponseMessage.ReadSentenceStartBroadcast) {

        this.readSentenceStartBroadcast = readSentenceStartBroadcast

        readingQuestionId = readSentenceStartBroadcast.question_id

        LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SHOW, readingQuestionId)

        // Integer division of milliseconds, so 59500 gives 59 seconds.
        mTotalTime = readSentenceStartBroadcast.max_record_time / 1000

        postInvalidataTextLines()

        val text = readSentenceStartBroadcast.text ?: ""
        mContentTv?.text = text

        // Checks microphone permission up front only while the activity is not finishing;
        // clickStartVoiceRecord checks again before recording.
        getActivity()?.let {
            if (!it.isFinishing) {
                val isMicPermission = OpenClassPermissionsDispatcher.hasSelfPermissions(it, OpenClassPermissionState.AUDIO_IN_VOICE_READ)
                if (!isMicPermission) {
                    getMICPermssionDialog().show()
                }
            }
        }

        mStatusBtn?.setCenterDrawable(R.drawable.live_os_common_vocie_read_ready_btn)
        mLabelTv?.text = "点击录音"
        mLabelTv?.visibility = View.VISIBLE


        val serverEntity = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA

        // The layout params object is changed in place, not reassigned; updateViewLayout then
        // places the view against the teacher area.
        val lp = mViewLayout?.layoutParams
        lp?.width = serverEntity.landscapeFirstWidth


        updateViewLayout()

    }


    //获取麦克风权限
    private fun getMICPermssionDialog(): LiveCommonDialog {
        // Builds but does not show a one-button dialog; whichever way it is closed, the listener
        // requests the voice-read audio permission and dismisses it. The activity is asserted
        // non-null.
        val activity: Activity = getActivity()!!
        val message: String = activity.resources.getString(R.string.live_os_three_mic_permission_text)
        val listener: LiveCommonDialog.OnCloseListener = object : LiveCommonDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                OpenClassPermissionsDispatcher.checkWithPermission(activity, OpenClassPermissionState.AUDIO_IN_VOICE_READ)
                dialog?.dismiss()
            }
        }


        val dialog = LiveCommonDialog(activity, R.style.dialog, message, listener)
        dialog.setPositiveButton("好的")
        dialog.setIsSingleBtn(true)
        dialog.setBtnVisiable(View.VISIBLE, View.GONE)
        return dialog


    }


    /**
     * 开始录音
     */
    private fun clickStartVoiceRecord() {

        // Without microphone permission, or without external storage for the file, nothing is
        // recorded and the button stays in state 1.
        if (!OpenClassPermissionsDispatcher.hasSelfPermissions(getActivity(), OpenClassPermissionState.AUDIO_IN_VOICE_READ)) {
            getMICPermssionDialog().show()
            return
        }


        //说明没有sdcard
        if (!LiveRecordUtil.isExitsSdcard()) {
            showVoiceErrorToast("录音失败", "录音需要sdcard支持")
            return
        }

        // Countdown restarts from the full allowance on every take, e.g. 60s again after a
        // re-read.
        mTotalTime = (readSentenceStartBroadcast?.max_record_time ?: 0L) / 1000
        mStatusBtn?.updateStatus(2)
        mStatusBtn?.setCenterContent("${mTotalTime}s")
        mLabelTv?.text = "点击停止录音"
        mLabelTv?.visibility = View.VISIBLE

        // Start time is taken just before recording, so recordTime measures the take itself.
        mMotionEvenDownTime = System.currentTimeMillis()
        mLiveRecordUtil.startRecording(context, LiveCourseGlobalConfig.COURSE_DATA.userId)
        mGIFImageView?.visibility = View.VISIBLE
        mGIFImageView?.play()


        // First tick arrives a second later; countdown and recorder run together until a press or
        // zero stops them.
        loopCountDown()

    }

    /**
     * 结束录音
     */
    private fun clickStopVoiceRecord() {

        // The pending tick is cancelled first, so the timer cannot reach countDownEnd while this
        // stop is handled.
        mHandler.removeMessages(MSG_UPDATE_COUNT_DOWN)
        mMotionEvenUpTime = System.currentTimeMillis()

        // stopRecord decides validity: a valid take, or any take in playback, goes to the submit
        // state; a too-short one returns to ready.
        val isCountDownEnd = stopRecord()

        // 录音有效则结束，否则回到可录音状态
        if (isCountDownEnd) {
            countDownEnd()


            return
        } else {
            mStatusBtn?.updateStatus(1)
            mLabelTv?.text = "点击录音"
            mLabelTv?.visibility = View.VISIBLE

            mGIFImageView?.visibility = View.INVISIBLE
            mGIFImageView?.pause()
        }
    }


    private fun countDownEnd() {

        // Shared end of a take, reached from the button or from the timer hitting zero: moves to
        // submit state 3, shows re-read, and stores duration, length and path. stopRecord runs
        // first for its too-short check; the recorder is then asked again below, so the stored
        // length and path come from that later call.
        stopRecord()
        mStatusBtn?.setCenterContent("提交")
        mStatusBtn?.updateStatus(3)
        mLabelTv?.visibility = View.GONE
        mReReadBtn?.visibility = View.VISIBLE

        mMotionEvenUpTime = System.currentTimeMillis()

        // Duration in milliseconds, e.g. a start of 1000 and an end of 8500 give 7500.
        recordTime = mMotionEvenUpTime - mMotionEvenDownTime

        mRecordVoiceLength = mLiveRecordUtil.stopRecoding()
        mRecordVoicePath = mLiveRecordUtil.getVoiceFilePath()


        mGIFImageView?.pause()
        mGIFImageView?.visibility = View.INVISIBLE

    }

    /**
     * Stops the recorder, stores its length and path, and returns whether the take counts.
     * Playback always counts. Lengths 0, 400 and 401 are treated as too short: a toast entity is
     * sent through CourseMessageDispatch with event 5004 and false is returned.
     */
    fun stopRecord(): Boolean {
        mRecordVoiceLength = mLiveRecordUtil.stopRecoding()

        mRecordVoicePath = mLiveRecordUtil.getVoiceFilePath()

        if (LiveCourseGlobalConfig.isPlayback) {
            return true
        }

        if (mRecordVoiceLength == 0 || mRecordVoiceLength == 400 || mRecordVoiceLength == 401) {

            val toastEntity = ToastEntity()
            toastEntity.toastContent = "录音时间过短\n请重新录音"
            toastEntity.toastIcon = R.drawable.live_voice_permission_denied
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_ICON_TOAST, toastEntity)

            return false

        }

        return true

    }

    private fun resetVoiceRecord() {

        // Returns to ready state 1 and re-enables the button that submitResult disabled; the
        // stored path and length stay until the next take overwrites them.
        mReReadBtn?.visibility = View.GONE
        mStatusBtn?.updateStatus(1)
        mStatusBtn?.isEnabled = true
        mStatusBtn?.isClickable = true

        mLabelTv?.text = "点击录音"
        mLabelTv?.visibility = View.VISIBLE

    }

    private fun statusBtnClick() {
        // Status drives the action: 1 starts, 2 stops and 3 submits; 4, 5 or a missing button do
        // nothing.
        val status = mStatusBtn?.getStatus()

        if (status == null) {
            return
        }

        //点击录音
        if (status == 1) {
            clickStartVoiceRecord()

        } else if (status == 2) {
            clickStopVoiceRecord()
        } else if (status == 3) {

            submitResult()
        }

    }

    private fun showVoiceErrorToast(errorText1: String, errorText2: String) {

        // Toasts are skipped when there is no activity or it is finishing.
        val activity = getActivity() ?: return
        if (activity.isFinishing) {
            return
        }

        val toast = LiveCommonToast.getCustomToast(activity, R.drawable.live_voice_permission_denied, "$errorText1\n$errorText2", Toast.LENGTH_LONG, true)

        toast?.show()

    }

    /**
     * 提交答案
     */
    private fun submitResult() {

        // The button is disabled before any network work, so a second press cannot submit twice;
        // only resetVoiceRecord re-enables it.
        mStatusBtn?.isEnabled = false
        mStatusBtn?.isClickable = false
        mStatusBtn?.updateStatus(4)
        mStatusBtn?.updateProgress(0f)
        mLabelTv?.text = "提交中"
        mLabelTv?.visibility = View.VISIBLE

        mReReadBtn?.visibility = View.GONE

        // With no network, submitting fails at once with a toast and returns to ready; outside a
        // live session, the submit is simulated with a correct answer and no upload.
        if (NetworkUtils.isNetworkAvailable()) {

            //非直播时没有服务连接，形成假提交
            if (LiveCourseGlobalConfig.isLiving) {
                submitRequest(mRecordVoicePath, recordTime)

            } else {

                // The local result is marked right and passed with the question id, or an empty
                // string when none is set.
                val build = ResponseMessage.ReadSentenceSubmitRes.Builder()
                build.is_right = true
                mFeature.showReadSentenceSubmitOk(readingQuestionId ?: "", build.build())
            }

        } else {
            showVoiceErrorToast("提交失败", "请检查网络")
            resetVoiceRecord()
        }

    }


    /***
     * 直播：需要连接服务器，上传录音
     */
    private fun submitRequest(mRecordVoicePath: String?, recordTime: Long) {

        // Each callback returns early once isDetached is true, so a removed view is neither
        // updated nor reset.
        LiveSocketManager.uploadAudio(mRecordVoicePath, object : GetResourcesObserver {
            override fun onResourcesError(s: String, statusMessage: StatusMessage) {

                if (isDetached) {
                    return
                }

                showVoiceErrorToast("提交失败", statusMessage.statusMessage)
                resetVoiceRecord()

            }

            override fun onProgress(i: Int, s: String) {

                if (isDetached) {
                    return
                }

                // Progress is clamped to 0..100, e.g. -5 shows 0, and 120 shows 100 along with the
                // success label.
                var showProgress = i
                if (i < 0) {
                    showProgress = 0
                }

                if (i >= 100) {
                    showProgress = 100
                    mLabelTv?.text = "提交成功"
                }

                mStatusBtn?.updateProgress(showProgress.toFloat())


            }

            override fun onResourcesCompleted(s: String, completedResource: CompletedResource) {

                if (isDetached) {
                    return
                }

                var json: JSONObject? = null
                try {
                    // The response body is JSON with an integer code; 0 means accepted, and any
                    // other code shows its msg field and returns to ready.
                    json = JSONObject(completedResource.data)
                    val code = json.optInt("code")
                    if (code == 0) {
                        // The session is checked again at completion; only while live are the
                        // uploaded uri from data and the take passed to the feature.
                        if (LiveCourseGlobalConfig.isLiving) {
                            val jsonData = json.optJSONObject("data")
                            val uri = jsonData.optString("uri")

                            LiveLogReportManager.reportReportLog(LiveLogReportType.READING_QUES_SUBMIT, readingQuestionId)

                            if (readSentenceStartBroadcast != null) {
                                // Marks this question as answered in the praise history store
                                // under the key built from the question id and "answer".
                                PraiseHistorySP.getInstance().putBoolean(context, generatePraiseSpKey(readingQuestionId, "answer"), true)
                                mFeature.submitReadSentence(readSentenceStartBroadcast, recordTime, uri, null, code, "")
                            }
                        } else {
                            LiveCourseGlobalConfig.isPlayback
                            resetVoiceRecord()
                        }


                    } else {
                        showVoiceErrorToast("提交失败", json.optString("msg"))
                        resetVoiceRecord()
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is handled like a failed submit; json is null when the body
                    // itself did not parse, so the message falls back to empty.
                    e.printStackTrace()
                    showVoiceErrorToast("提交失败", json?.optString("msg") ?: "")
                    resetVoiceRecord()
                }

            }

        })

    }


    /**
     * Called after the feature accepts the submission: shows the success icon, moves to state 5
     * and schedules this view's removal in 3 seconds.
     */
    fun submitSuccess() {

        mStatusBtn?.setCenterDrawable(R.drawable.live_os_common_voice_read_upload_success)
        mStatusBtn?.updateStatus(5)
        mHandler.sendEmptyMessageDelayed(MSG_REMOVE_VIEW, 3000)

    }


    /**
     * Handler message codes; they only need to be distinct within this handler.
     */
    companion object {
        //倒计时
        private const val MSG_UPDATE_COUNT_DOWN = 4001
        private const val MSG_REMOVE_VIEW = 4002

        private const val MSG_REMOVE_ONDRAWLISTENER_CALLBACK = 4003

    }

    /**
     * Layout data and the refresh flag are ignored; any refresh re-runs the teacher-area layout.
     */
    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, needRefresh: Boolean) {

        updateViewLayout()
    }

    /**
     * Sizes and places this view to match the teacher area through LiveRoomLayoutHelper.
     */
    override fun updateViewLayout() {
        LiveRoomLayoutHelper.layoutMatchTeacherArea(this)

    }

    /**
     * Clears every queued handler message, including the countdown, the delayed removal and the
     * listener removal, then stops the recorder and frees it.
     */
    override fun releaseView() {
        mHandler.removeCallbacksAndMessages(null)

        mLiveRecordUtil.stopRecoding()
        mLiveRecordUtil.realease()

    }

}
