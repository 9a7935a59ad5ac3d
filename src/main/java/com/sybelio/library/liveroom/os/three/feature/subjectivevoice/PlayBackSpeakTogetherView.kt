/*
 * Constants for a playback speak-together view: a five-star cap, a one-utterance minimum for the
 * student, two timed encouragement tips, and handler message codes.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sybelio.download.CompletedResource
import com.sybelio.download.GetResourcesObserver
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.three.feature.voicescore.view.newview.LiveRoomVoiceScoreMicView
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.recordengine.IRecordCallBack
import com.sybelio.library.recordengine.record.RecordResource
import com.sybelio.statuscode.StatusMessage
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.log10

private const val MAX_ADD_STAR = 5
private const val SELF_MIN_SPEAK_COUNT = 1
private const val TAG = "PlayBackSpeakTogetherView"
private const val TIP_3_SECOND = "大声说出你的答案吧"
private const val TIP_8_SECOND = "说错了没关系，勇敢尝试吧"
private const val WHAT_3_SECOND_TIPS = 1004
private const val WHAT_8_SECOND_TIPS = 1008
private const val WHAT_ADD_STAR = 1002
private const val WHAT_ADD_STAR_SOCKET_RESULT = 1003
private const val WHAT_SHOW_CLOSE = 1001
private const val WHAT_UPDATE_VOLUME = 1000

/*
 * Runs one playback "speak together" round: it shows a mic animation, records the microphone,
 * turns each PCM buffer into a volume level, and grants up to five stars for sustained speaking.
 * After the round it submits the star count and flies the stars off before tearing itself down.
 * All timing goes through one SpeakAllHandler message loop keyed by numeric codes. show() must run
 * first: it sets the id and starts the volume loop, then gates realStart() behind the optional
 * sea-star check and the audio permission. over() and onDestroy() are each guarded by a flag, so
 * repeated calls are harmless.
 */
class PlayBackSpeakTogetherView(
    context: Context,
    private val speakTogetherFeature: IFeature
) : CourseRelativeLayout(context, speakTogetherFeature), ISpeakTogetherView, GetResourcesObserver {
    private val viewBottom: View
    private val lLayoutStar: LinearLayout
    private val mMicRightView: LiveRoomVoiceScoreMicView
    private val mMicLeftView: LiveRoomVoiceScoreMicView
    private val mMicSVGAView: SVGAImageView
    private val mCloseView: ImageView
    private val mHandler: SpeakAllHandler
    private val mCancelTools: CancelTools

    private var audioFilePath: String? = null
    private var mSpeakTogetherId: String
    private var isDestroy = false

    //用于标记某个 speakTogether 是否还存在进行的状态下
    private val speakStateMap: HashMap<String, Boolean>

    /**
     * Starts below the 10 threshold used by the 1000 tick, so no tick counts as speaking until
     * the first PCM buffer replaces it.
     */
    private var mVolume = 0f
    private val mRecordResource: RecordResource

    /**
     * Cleared by checkSeaStar() when the grant callback returns true; when false, realStart()
     * never schedules the 1002 star tick and over() goes straight to onDestroy().
     */
    var hasStarAward: Boolean = true
    /**
     * Stars added so far; its size is the capped star count (0..5) submitted in over() and the
     * number of fly animations flyStar() waits for.
     */
    private var curHasAddStarView: MutableList<ImageView>

    /**
     * 是否已正常结束
     */
    private var isNormalOver: Boolean = false
    /**
     * 是否手动关闭
     */
    private var isHeadOver: Boolean = false
    /**
     * Number of 100 ms volume ticks above 10 since the last 1002 tick; the 1002 tick reads it and
     * resets it to zero.
     */
    private var selfSpeakCount: Int = 0

    companion object {
        /**
         * Builds a per-live, per-user, per-round key; the close button stores true under it in
         * SHARED_REFERENCES.
         */
        fun getCloseSpKey(spoke_together_id: String): String {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            return "speak_together_${data.liveId}_${data.userId}_${spoke_together_id}_has_close"
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_three_speak_together_view, this)
        viewBottom = findViewById(R.id.speak_together_view_bottom)
        lLayoutStar = findViewById(R.id.speak_together_llayout_star)
        mMicRightView = findViewById(R.id.speak_together_mic_right_view)
        mMicLeftView = findViewById(R.id.speak_together_mic_left_view)
        mMicSVGAView = findViewById(R.id.lspeak_togehter_mic_svga_view)
        mCloseView = findViewById(R.id.speak_together_close)

        // Kept invisible until the mic SVGA has decoded, so the bottom panel never shows without
        // its animation.
        viewBottom.visibility = View.INVISIBLE
        mHandler = SpeakAllHandler(this)
        mCancelTools = CancelTools()
        // Registering the handler here lets onDestroy() cancel its pending messages together with
        // the animators and SVGA view added later.
        mCancelTools.add(mHandler)
        mSpeakTogetherId = ""
        speakStateMap = HashMap()
        curHasAddStarView = mutableListOf()
        mRecordResource = RecordResource.getInstance("mp3")
    }

    private fun addStar() {
        // At five stars the repeating 1002 tick is removed, so no more stars are scheduled.
        if (curHasAddStarView.size >= 5) {
            mHandler.removeMessages(1002)
            return
        }

        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setImageResource(R.drawable.live_os_common_ic_reward_pop_star)
        // The star starts at 0×0 and is grown by the animator below, which reuses this same params
        // object on every frame.
        val params = LinearLayout.LayoutParams(0, 0)
        params.leftMargin = ScreenUtils.dp2px(context, 3f)
        lLayoutStar.addView(view, params)
        curHasAddStarView.add(view)
        // Animates the width and height from 0 to 17 dp.
        val valueAnimator = ValueAnimator.ofInt(0, ScreenUtils.dp2px(context, 17f))
        mCancelTools.add(valueAnimator)
        valueAnimator.addUpdateListener { animation: ValueAnimator ->
            val layoutParams = view.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                params.width = animation.animatedValue as Int
                params.height = animation.animatedValue as Int
                view.layoutParams = params
            }
        }
        valueAnimator.start()
    }

    override fun getSpeakTogetherId(): String {
        return mSpeakTogetherId
    }

    override fun over() {
        // Makes over() run once, whether it is reached from the close button or from elsewhere.
        if (isNormalOver) {
            return
        }
        isNormalOver = true

        // Marking the round stopped makes a realStart() that arrives later, after an async
        // permission or sea-star callback, return without recording.
        speakStateMap[mSpeakTogetherId] = false
        mRecordResource.stopRecord()
        mRecordResource.reset()

        if (!hasStarAward) {
            onDestroy()
            return
        }

        // Stops star accrual before the count is read, so the submitted number and the stars later
        // flown are the same.
        mHandler.removeMessages(1002)
        //统计
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "submit_speaktogether",
            mSpeakTogetherId,
            LiveCourseGlobalConfig.COURSE_DATA.liveId,
            curHasAddStarView.size,
            1,
            if (isHeadOver) 1 else 2
        )
        LiveLog.d("PlayBackSpeakTogetherView", "over 获取海星数量:${curHasAddStarView.size}")
        // With zero stars no request is sent and the tips path runs at once; otherwise the reply
        // drives the fly-star step.
        if (curHasAddStarView.size > 0) {
            LiveSocketManager.submitSpeakTogetherResult(
                mSpeakTogetherId,
                curHasAddStarView.size,
                object : LiveSocketManager.SocketCallback {
                    override fun onRequestReady(requestPackage: RequestPackage?) {}

                    override fun onResponse(
                        msgType: MsgType?,
                        response: com.squareup.wire.Message<*, *>?,
                        msgPackage: MsgPackage?
                    ) {
                        LiveLog.d(
                            "PlayBackSpeakTogetherView",
                            "over 请求增加海星成功 msgType:$msgType response：$response  result:${msgPackage?.result} "
                        )
                        var reward_num = 0
                        if (response is SmallClassSpokeTogetherStudentRewardRes) {
                            reward_num = response.reward_num
                        }
                        // The socket reply is handed to mHandler as message 1003, carrying
                        // reward_num (0 if the response type does not match), so flyStar() runs on
                        // the handler's looper.
                        val message = Message.obtain(mHandler)
                        message.obj = reward_num
                        message.what = 1003
                        message.sendToTarget()
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(
                            "submit_speaktogether",
                            mSpeakTogetherId,
                            LiveCourseGlobalConfig.COURSE_DATA.liveId,
                            reward_num,
                            2,
                            if (isHeadOver) 1 else 2
                        )
                    }
                })
        } else {
            showOverTips()
        }
    }

    private fun showOverTips() {
        LiveLog.d("PlayBackSpeakTogetherView", "showOverTips")
        // The local tip is skipped when the user closed the round by hand or in RTC preview-only
        // mode; either way the view is destroyed.
        if (!isHeadOver && !LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            // The tip text depends only on whether any star was earned, not on the reward returned
            // by the server.
            val msg = if (curHasAddStarView.isEmpty()) {
                "下回要积极些哦！发言可以得海星哟!"
            } else {
                "踊跃发言棒棒哒！"
            }
            //本地提示
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, msg)
            onDestroy()
        } else {
            onDestroy()
        }
    }

    /**
     * Converts both rectangles to coordinates relative to this view by subtracting its screen
     * position. For example, with this view at (0,100) and a 17 px star at (40,300), fromRect is
     * (40,200,57,217).
     */
    private fun getFlyAnim(imgView: ImageView, toPos: Rect): ValueAnimator {
        val loc = IntArray(2)
        getLocationOnScreen(loc)
        val selfLoc = IntArray(2)
        imgView.getLocationOnScreen(selfLoc)
        val fromRect = RectF(
            (selfLoc[0] - loc[0]).toFloat(),
            (selfLoc[1] - loc[1]).toFloat(),
            (selfLoc[0] + imgView.width - loc[0]).toFloat(),
            (selfLoc[1] + imgView.height - loc[1]).toFloat()
        )
        val toRect = RectF(
            toPos.left.toFloat() - loc[0],
            toPos.top.toFloat() - loc[1],
            toPos.right - loc[0].toFloat(),
            toPos.bottom - loc[1].toFloat()
        )
        // Moves the star out of the star row into this RelativeLayout at the same on-screen spot,
        // so it can be positioned freely by margins.
        val parent = imgView.parent as ViewGroup?
        parent?.removeView(imgView)
        val params = RelativeLayout.LayoutParams(
            fromRect.width().toInt(),
            fromRect.height().toInt()
        )
        params.leftMargin = fromRect.left.toInt()
        params.topMargin = fromRect.top.toInt()
        addView(imgView, params)
        // Interpolates each edge linearly, so the star moves and resizes toward toRect over 500
        // ms.
        val anim =
            ValueAnimator.ofObject(TypeEvaluator<RectF> { fraction, startValue, endValue ->
                RectF(
                    startValue.left + (endValue.left - startValue.left) * fraction,
                    startValue.top + (endValue.top - startValue.top) * fraction,
                    startValue.right + (endValue.right - startValue.right) * fraction,
                    startValue.bottom + (endValue.bottom - startValue.bottom) * fraction
                )
            }, fromRect, toRect)
        anim.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as RectF
            params.width = value.width().toInt()
            params.height = value.height().toInt()
            params.topMargin = value.top.toInt()
            params.leftMargin = value.left.toInt()
            imgView.layoutParams = params
        }

        anim.duration = 500L
        return anim
    }

    /**
     * One listener instance is shared by every fly animator; its counter fires showOverTips()
     * once, when the number of ended animations equals the star count.
     */
    private val flyAnimatorListener = object : AnimatorListenerAdapter() {
        private var num: Int = 0
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            num++
            if (num == curHasAddStarView.size) {
                showOverTips()
            }
        }
    }

    private fun flyStar(rewardNum: Int) {
        val toLocation = getToLocation() ?: run {
            showOverTips()
            return
        }

        val valueAnimators = ArrayList<ValueAnimator>(curHasAddStarView.size)
        for (value in curHasAddStarView) {
            val anim = getFlyAnim(value, toLocation)
            valueAnimators.add(anim)
        }

        // Staggers the starts by 50 ms each: five stars start at 0, 50, 100, 150 and 200 ms.
        for ((index, anim) in valueAnimators.withIndex()) {
            anim.startDelay = index * 50L
            anim.start()
            mCancelTools.add(anim)
            // The listener is added after start(); that is fine because the animators have a start
            // delay and end on later frames.
            anim.addListener(flyAnimatorListener)
        }
    }

    /**
     * 获取飞星星的目标位置
     */
    private fun getToLocation(): Rect? {
        if (SystemUtil.isActivityInviladate(activity)) {
            return null
        }
        return null
    }

    private fun handleMessage(msg: Message) {
        val obj: Any? = msg.obj
        when (msg.what) {
            //长时间未发言，鼓励尝试
            1008 -> CourseMessageDispatch.withEvent()
                .sendMessage(CourseMessageEvent.SHOW_TOAST, "说错了没关系，勇敢尝试吧")
            //显示关闭按钮
            1001 -> mCloseView.visibility = View.VISIBLE
            //提示开始发言
            1004 -> {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "大声说出你的答案吧")
            }
            //刷新音量
            1000 -> {
                // Both mic meters are capped at 50, matching the max value set in show().
                mMicRightView.updateThreshold(mVolume.coerceAtMost(50f))
                mMicLeftView.updateThreshold(mVolume.coerceAtMost(50f))
                //循环刷新麦克音量
                mHandler.sendEmptyMessageDelayed(1000, 100)
                // A loud tick also cancels the pending 3 s start prompt and the 8 s encouragement,
                // so those messages appear only if the user stays quiet.
                if (mVolume > 10 && curHasAddStarView.size < 5) {
                    selfSpeakCount++
                    if (mHandler.hasMessages(1004)) {
                        mHandler.removeMessages(1004)
                    }
                    if (mHandler.hasMessages(1008)) {
                        mHandler.removeMessages(1008)
                    }
                }

            }
            //飞星星
            1003 -> flyStar(obj as Int)
            //加星
            1002 -> {
                // More than one loud tick in the 5 s window earns a star. For example, with 3 loud
                // ticks a star is added; with 1, none is added. The count always resets and the
                // tick re-arms.
                if (selfSpeakCount > 1) {
                    addStar()
                }
                selfSpeakCount = 0
                mHandler.sendEmptyMessageDelayed(1002, 5000)
            }
            else -> {
            }
        }
    }

    override fun show(speakTogetherId: String, leftShowClose: Int) {
        mSpeakTogetherId = speakTogetherId
        with(LiveCourseGlobalConfig.COURSE_DATA) {
            LiveLog.d(
                "PlayBackSpeakTogetherView",
                "show 展示全员发言view: liveId:$liveId userId:$userId mSpeakTogetherId:$mSpeakTogetherId"
            )
        }
        // Marks the round active; realStart() proceeds unless this entry has been set to false by
        // over().
        speakStateMap[speakTogetherId] = true
        // A manual close persists the close flag for this round, then ends it with isHeadOver set,
        // which suppresses the local tip and is reported as 1 in the statistics.
        mCloseView.setOnClickListener {
            LiveLog.d("PlayBackSpeakTogetherView", "手动关闭全员发言")
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(
                getCloseSpKey(
                    speakTogetherId
                ), true
            )
            isHeadOver = true
            over()
        }

        // The meter range 0–50 with default 10 lines up with the 1000 tick's 50 cap and its
        // speaking threshold of 10.
        mMicLeftView.setMaxValue(50f)
        mMicRightView.setMaxValue(50f)
        mMicLeftView.setDefaultValue(10f)
        mMicRightView.setDefaultValue(10f)
        //延迟显示关闭按钮
        mHandler.sendEmptyMessageDelayed(1001, leftShowClose * 1000L)
        parseMicSVGA("liveroom_voice_score_mic_3s.svga")
        // The volume loop starts before recording, so it first reads the initial mVolume.
        mHandler.sendEmptyMessage(1000)

        // In new playback the server check runs first and its callback continues to the permission
        // step; otherwise the permission step runs directly.
        if (LiveCourseGlobalConfig.isNewPlayback) {
            checkSeaStar()
        } else if (!isShowPermissionDialog()) {
            realStart()
        }
    }

    private fun checkSeaStar() {
        LiveLog.d("speakTogether", "speakTrans checkSeaStar() $mSpeakTogetherId")
        PlaybackHttpManager.checkSeaStar(mSpeakTogetherId, object : CheckSeaStarCallback {
            override fun onFinished(grant: Boolean) {
                LiveLog.d("speakTogether", "speakTrans checkSeaStar() callback: $grant")
                if (grant) {
                    hasStarAward = false
                }

                if (!isShowPermissionDialog()) {
                    realStart()
                }
            }
        })
    }

    /**
     * Returns true when the permission request was issued; recording then starts from
     * premissionSuccess(), and a failure destroys the view.
     */
    private fun isShowPermissionDialog(): Boolean {
        if (!LiveRoomPermissionsChecker.hasSelfPermissions(OpenClassPermissionState.AUDIO_IN_SPEAK_TOGETHER_PLAYBACK)) {
            LiveRoomPermissionsChecker.checkPermissions(
                OpenClassPermissionState.AUDIO_IN_SPEAK_TOGETHER_PLAYBACK,
                object : LiveRoomPermissionCallback {
                    override fun premissionSuccess() {
                        realStart()
                    }

                    override fun premissionFail(): Boolean {
                        onDestroy()
                        return false
                    }
                })
            return true
        }
        return false
    }

    private fun realStart() {
        // A null entry (id never marked) still starts; an explicit false from over() or a destroyed
        // view blocks it.
        val speakState = speakStateMap[mSpeakTogetherId]
        if (isDestroy || (speakState != null && !speakState)) {
            LiveLog.e("PlayBackSpeakTogetherView", "$mSpeakTogetherId has stop, realStart not exec")
            return
        }
        if (hasStarAward) {
            //5s加星逻辑
            mHandler.sendEmptyMessageDelayed(1002, 5000)
        }
        // Schedules the 3 s prompt and 8 s encouragement; loud 1000 ticks remove them before they
        // fire.
        mHandler.sendEmptyMessageDelayed(1004, 3000)
        mHandler.sendEmptyMessageDelayed(1008, 8000)
        startRecord()
    }

    private fun startRecord() {
        mRecordResource.setIRecordCallBack(object : IRecordCallBack {
            override fun pcmCallBack(data: ByteArray?, offset: Int, len: Int) {
                if (data == null) return

                var db = 0.0
                var i = 0
                //将 buffer 内容取出，累加 16 位采样的绝对值
                while (i < data.size) {
                    var cVar =
                        ((data[i].toInt() and 0xFF) + ((data[i + 1].toInt() and 0xFF) shl 8))
                    if (cVar >= 32768) {
                        cVar = 0xffff - cVar
                    }
                    db += abs(cVar).toDouble()
                    i += 2
                }
                // For example, a 4-byte buffer with samples 100 and 300 gives a sum of 400, then
                // 400/4/2 = 50, then 10·log10(51) ≈ 17.1.
                db = (10 * log10(1 + db / data.size / 2))
                //取平均值后换算为分贝，即为我们需要的音量值
                mVolume = db.toFloat()
            }

            override fun opusCallBack(data: ByteArray?, offset: Int, len: Int) {

            }

            override fun onRecordStart() {

            }
        })
        mRecordResource.startRecord(this, getAudioFilePath())
    }

    private fun getAudioFilePath(): String {
        // The path is built once and cached, so the file recorded to and the file deleted in
        // onDestroy() are the same; elapsedRealtime keeps names of different rounds apart.
        if (audioFilePath.isNullOrEmpty()) {
            val dir = File(LiveRoomCacheUtil.getFileStorageDir(), "speak_together")
            if (!dir.exists() || !dir.isDirectory) {
                dir.mkdirs()
            }
            with(LiveCourseGlobalConfig.COURSE_DATA) {
                val fileName = "$liveId-$userId-${mSpeakTogetherId}-${SystemClock.elapsedRealtime()}.aac"
                audioFilePath = File(dir, fileName).absolutePath
            }
        }
        return audioFilePath!!
    }

    override fun onDestroy() {
        // super.onDestroy() runs on every call; only the cleanup below is guarded by isDestroy.
        super.onDestroy()
        if (isDestroy) {
            return
        }
        isDestroy = true
        // over() has already stopped and reset the recorder, so this only does so when teardown
        // happens without over().
        if (!isNormalOver) {
            mRecordResource.stopRecord()
            mRecordResource.reset()
        }
        // Cancels the handler, the grow and fly animators and the SVGA view that were registered
        // with mCancelTools.
        mCancelTools.cancel()
        curHasAddStarView.clear()
        removeAllViews()
        speakTogetherFeature.dismissFeatureView(true)
        mHandler.removeCallbacksAndMessages(null)
        //通知全员发言结束
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
        try {
            // Calls getAudioFilePath(), which builds a path even if recording never started; in
            // that case there is only the empty directory, no file.
            File(getAudioFilePath()).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getView(): ViewGroup {
        return this
    }

    /**
     * The resource-observer callbacks are empty, so download events have no effect here.
     */
    override fun onResourcesCompleted(key: String?, res: CompletedResource?) {}

    override fun onProgress(i: Int, s: String?) {}

    override fun onResourcesError(s: String?, status: StatusMessage?) {}

    private fun parseMicSVGA(svgName: String) {
        SVGAParserUtil.decodeFromAsset(svgName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The show statistic is sent with 1 on decode success (4 on error) before the
                // destroy check, so it is logged even if the view is already gone.
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "show_speaktogether",
                    mSpeakTogetherId,
                    LiveCourseGlobalConfig.COURSE_DATA.liveId,
                    1
                )
                if (isDestroy) {
                    return
                }
                viewBottom.visibility = View.VISIBLE
                showMicAnim(videoItem)
            }

            override fun onError() {
                LiveRoomSdkStatisticsManager.onEventAnyInfo(
                    "show_speaktogether",
                    mSpeakTogetherId,
                    LiveCourseGlobalConfig.COURSE_DATA.liveId,
                    4
                )
                onDestroy()
            }
        })
    }

    private fun showMicAnim(videoItem: SVGAVideoEntity?) {
        if (videoItem != null) {
            val drawable = SVGADrawable(videoItem)
            mMicSVGAView.setImageDrawable(drawable)
        }
        mMicSVGAView.startAnimation()
        // Registered so that mCancelTools.cancel() in onDestroy() also stops the mic animation.
        mCancelTools.add(mMicSVGAView)
    }

    /**
     * Holds the view weakly, so delayed messages such as the 100 ms and 5 s loops do not keep it
     * alive; once the view is collected, messages are dropped.
     */
    private class SpeakAllHandler internal constructor(allView: PlayBackSpeakTogetherView) :
        Handler() {
        private val mView: WeakReference<PlayBackSpeakTogetherView>

        init {
            mView = WeakReference(allView)
        }

        override fun handleMessage(msg: Message) {
            val view = mView.get() ?: return
            view.handleMessage(msg)
        }
    }
}
