/*
 * File-private constants for the speak-together view: the same message codes, tips and limits as
 * PlayBackSpeakTogetherView.kt, plus a volume threshold of 20 and the extra code
 * WHAT_RANDOM_VOLUME, 1009.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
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
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.manager.oss.OssUploadHelper
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView
import com.sybelio.library.liveroom.os.small.feature.speaktogether.OssSpeakTogetherAudioUpload
import com.sybelio.library.liveroom.os.small.feature.speaktogether.SpeakTogetherAudioControl
import com.sybelio.library.liveroom.os.small.feature.speaktogether.SpeakTogetherFeature
import com.sybelio.library.liveroom.os.small.feature.voicescore.view.newview.LiveRoomVoiceScoreMicView
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.CancelTools
import com.sybelio.library.liveroom.os.webrtc.v2.AudioVolumeInfo
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioVolumeListener
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import java.io.File
import java.lang.ref.WeakReference
import java.util.Random

/**
 * 音量阈值
 */
private const val VOLUME_THRESHOLD: Float = 20f
private const val WHAT_UPDATE_VOLUME = 1000
private const val WHAT_SHOW_CLOSE = 1001
private const val WHAT_ADD_STAR = 1002
private const val WHAT_ADD_STAR_SOCKET_RESULT = 1003
private const val WHAT_3_SECOND_TIPS = 1004
private const val WHAT_8_SECOND_TIPS = 1008
private const val WHAT_RANDOM_VOLUME = 1009
private const val TIP_3_SECOND = "大声说出你的答案吧"
private const val TIP_8_SECOND = "说错了没关系，勇敢尝试吧"

//集星星最大值
private const val MAX_ADD_STAR = 5

//自己说话的最少次数
private const val SELF_MIN_SPEAK_COUNT = 1

private const val TAG = "SpeakTogetherView"

/*
 * Runs one "speak together" session, in which the student talks aloud while the local audio is
 * recorded to a file, and earns up to five star icons for speaking. `show` starts recording and
 * schedules handler messages for tips, the close button and a star check every 5 seconds. RTC
 * volume callbacks feed the mic meters and a per-window speaking counter. `over` stops recording
 * and submits the star count, either immediately or after a random delay. The reward response
 * makes the stars fly to the preview's star icon, then `showOverTips` ends in `onDestroy`, which
 * releases everything and queues the audio file for upload.
 */
/**
 * The view implements both the RTC volume listener and the view contract used by
 * SpeakTogetherFeature. All UI work is funnelled through mHandler messages, keyed by the `what`
 * codes handled in handleMessage.
 */
class SpeakTogetherView(context: Context, private val speakTogetherFeature: SpeakTogetherFeature) : CourseRelativeLayout(context, speakTogetherFeature), RtcAudioVolumeListener,ISpeakTogetherView {
  
    /**
     * 音频文件路径
     */
    private var audioFilePath: String? = null
    
    /**
     * Makes the teardown in onDestroy run only once, because onDestroy can be reached from the
     * close path, from showOverTips and from a failed SVGA parse.
     */
    private var isDestroy = false
    
    private val viewBottom: View
    private val lLayoutStar: LinearLayout
    private val mMicRightView: LiveRoomVoiceScoreMicView
    private val mMicLeftView: LiveRoomVoiceScoreMicView
    private val mMicSVGAView: SVGAImageView
    private val mCloseView: ImageView
    
    /**
     * Owned by this view and registered in mCancelTools, so every pending tip, star and
     * simulated-volume message is cancelled together on destroy.
     */
    private val mHandler: SpeakAllHandler
    /**
     * Collects the handler, the star animators and the SVGA view so that a single cancel() in
     * onDestroy stops them all.
     */
    private val mCancelTools: CancelTools
    
    /**
     * Set by show before anything else reads it, because it is part of the cached audio file name,
     * the submit request and the statistics events.
     */
    private var mSpeakTogetherId: String = ""
    
    /**
     * Counts volume reports above the speaking threshold within the current 5-second window;
     * message 1002 reads it and resets it.
     */
    private var selfSpeakCount = 0
    
    /**
     * 随机器
     */
    private val random: Random = Random()
    
    /**
     * 是否手动关闭
     */
    private var isHeadOver = false
    
    /**
     * 是否正常关闭（是否音频已处理）
     */
    private var isNormalOver = false
    
    /**
     * Earned star views, capped at 5. Its size is the score submitted in over, and the same views
     * are later reused as the flying stars.
     */
    private var curHasAddStarView : MutableList<ImageView> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_speak_together_view, this)
        viewBottom = findViewById(R.id.speak_together_view_bottom)
        lLayoutStar = findViewById(R.id.speak_together_llayout_star)
        mMicRightView = findViewById(R.id.speak_together_mic_right_view)
        mMicLeftView = findViewById(R.id.speak_together_mic_left_view)
        mMicSVGAView = findViewById(R.id.lspeak_togehter_mic_svga_view)
        mCloseView = findViewById(R.id.speak_together_close)
        // Sizes the bottom panel to the main video area so it covers only the first video and not
        // the second one.
        val courseLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val params = viewBottom.layoutParams as MarginLayoutParams
        // In the pad layout the second video sits below the first, so the bottom margin adds the
        // second video's height and margins. Otherwise it sits to the right, so the right margin
        // reserves its width instead.
        if (LiveCourseGlobalConfig.isPadLayout) {
            params.width = courseLayoutData.landscapeFirstWidth
            params.leftMargin = courseLayoutData.courseVideoMarin.left
            params.topMargin = courseLayoutData.courseVideoMarin.top
            params.rightMargin = courseLayoutData.courseVideoMarin.right
            params.bottomMargin = courseLayoutData.secondVideoMarin.bottom + courseLayoutData.landscapeSecondHeight + courseLayoutData.secondVideoMarin.top + courseLayoutData.courseVideoMarin.bottom
        } else {
            params.width = courseLayoutData.landscapeFirstWidth
            params.leftMargin = courseLayoutData.courseVideoMarin.left
            params.topMargin = courseLayoutData.courseVideoMarin.top
            // For example, a course right margin of 20, a second width of 300 and second-video
            // margins of 10 and 10 give rightMargin = 20 + 300 + 10 + 10 = 340.
            params.rightMargin = courseLayoutData.courseVideoMarin.right + courseLayoutData.landscapeSecondWidth + courseLayoutData.secondVideoMarin.left + courseLayoutData.secondVideoMarin.right
            params.bottomMargin = courseLayoutData.courseVideoMarin.bottom
        }
        viewBottom.layoutParams = params
        // The panel stays invisible until the mic SVGA has parsed, at which point parseMicSVGA
        // reveals it.
        viewBottom.visibility = INVISIBLE

        mHandler = SpeakAllHandler(this)
        mCancelTools = CancelTools()
        mCancelTools.add(mHandler)
    }

    companion object {
        /**
         * Builds a shared-preference key from the live id, user id and session id. The close
         * button writes true under this key, so each manual close is recorded per user and per
         * session.
         */
        fun getCloseSpKey(spoke_together_id: String): String {
            val data = LiveCourseGlobalConfig.COURSE_DATA
            return "speak_together_${data.liveId}_${data.userId}_${spoke_together_id}_has_close"
        }
    }

    override fun getView(): ViewGroup {
        return this
    }

    override fun getSpeakTogetherId(): String {
        return mSpeakTogetherId
    }

    /**
     * Called for each RTC volume report. It updates the horn indicators for every channel student
     * and, for the local user, drives the mic meter and the speaking counter.
     */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
        LiveLog.d("SpeakTogetherView", "onAudioVolumeIndication->totalVolume:${totalVolume} speakers:${speakers.joinToString {
            "uid:${it?.uid} volume:${it?.volume} vad:${it?.vad} channelId:${it?.channelId}"
        }}")
        // Every known student with a non-blank id starts as not speaking, so any student missing
        // from this report receives STOP.
        val channelSpeakMap = (LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList ?: emptyList()).filter { it.user_id.isNotBlank() }.associate {
            it.user_id to false
        }.toMutableMap()
        speakers.forEach {
            if (it == null) return@forEach
            // A volume above 20 counts as speaking; 20 is also the floor used for the meter
            // threshold and default value.
            val isSpeak = it.volume > 20f
            // A uid of 0 is mapped to the local user's id, so the local stream is matched against
            // COURSE_DATA.userId below.
            val userId = if (it.uid == 0) {
                LiveCourseGlobalConfig.COURSE_DATA.userId ?: ""
            } else {
                "${it.uid}"
            }
            
            channelSpeakMap[userId] = isSpeak
        
            // The volume is posted as message 1000 so the meter update runs through the handler
            // rather than directly inside the RTC callback.
            if (userId == LiveCourseGlobalConfig.COURSE_DATA.userId) {
                val message = Message.obtain(mHandler)
                message.obj = it.volume.toFloat()
                message.what = 1000
                message.sendToTarget()
    
                // Speaking while fewer than 5 stars are earned adds to the window count. It also
                // cancels the pending 3-second and 8-second prompts, because the student has
                // already started talking.
                if(isSpeak && curHasAddStarView.size < 5) {
                    selfSpeakCount++
                    if (mHandler.hasMessages(1004)) {
                        mHandler.removeMessages(1004)
                    }
                    if(mHandler.hasMessages(1008)){
                        mHandler.removeMessages(1008)
                    }
                }
            }
        }
        // Sends one START or STOP per user, including speakers that were added to the map because
        // they are not in the channel student list.
        channelSpeakMap.forEach {
            CourseMessageDispatch.withNotify().sendAsyncMessage(HornViewNotify::class.java, HornViewData(if (it.value) HornViewStatus.START else HornViewStatus.STOP, it.key))
        }
    }

    /**
     * Because of the isDestroy guard, only super.onDestroy runs on repeated calls. If over never
     * ran, recording is stopped here so the file is closed before it is queued for upload.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(isDestroy){
            return
        }
        isDestroy = true

        if(!isNormalOver){
            SpeakTogetherAudioControl.rtcAudioControl(false, getAudioFilePath(), this)
        }
        // Cancels queued messages and animations before the views are removed, so no callback
        // touches a detached child.
        mCancelTools.cancel()
        curHasAddStarView.clear()
        removeAllViews()
        speakTogetherFeature.dismissFeatureView(true)
        mHandler.removeCallbacksAndMessages(null)
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
        CourseMessageDispatch.withNotify().sendMessage(HornViewNotify::class.java, HornViewData(HornViewStatus.HIDE))
        
        // The upload always uses the same cached path that recording wrote to, whether the session
        // ended normally or not.
        OssUploadHelper.getInstance().add(OssSpeakTogetherAudioUpload(mSpeakTogetherId, getAudioFilePath()))
        // Restores master full screen only when the feature reports that it is needed.
        if (speakTogetherFeature.isNeedEnterFullMode) {
            LiveCourseGlobalConfig.switchMasterFullScreen(true)
        }
    }

    /**
     * Final step of every path to the end. A manual close or a preview-only room skips the tip.
     * Otherwise the tip text sent through event 5001 depends on whether any star was earned, and
     * then the view is destroyed.
     */
    private fun showOverTips() {
        LiveLog.d("SpeakTogetherView", "showOverTips")
        if (isHeadOver || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            onDestroy()
        } else {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, if (curHasAddStarView.isEmpty()) "下回要积极些哦！发言可以得海星哟!" else "踊跃发言棒棒哒！")
            onDestroy()
        }
    }


    /**
     * Holds the view only weakly, so queued delayed messages do not keep a destroyed view alive;
     * messages arriving after it is collected are dropped.
     */
    private class SpeakAllHandler(speakTogetherView: SpeakTogetherView) : Handler() {

        private val mView: WeakReference<SpeakTogetherView> = WeakReference(speakTogetherView)

        override fun handleMessage(msg: Message) {
            mView.get()?.handleMessage(msg) ?: return
        }
    }

    /**
     * Starts a session. leftShowClose is in seconds and is turned into the delay before the close
     * button appears, for example 10 becomes 10000 ms.
     */
    override fun show(speakTogetherId: String, leftShowClose: Int) {
        // Must be assigned before getAudioFilePath, because the path is built once from this id
        // and cached.
        mSpeakTogetherId = speakTogetherId
        val data = LiveCourseGlobalConfig.COURSE_DATA
        LiveLog.d("SpeakTogetherView", "show 展示全员发言view: liveId:${data.liveId} userId:${data.userId} mSpeakTogetherId:$mSpeakTogetherId")
        // Starts recording to the file, with this view registered for volume reports.
        SpeakTogetherAudioControl.rtcAudioControl(true, getAudioFilePath(), this)
        mCloseView.setOnClickListener {
            LiveLog.d("SpeakTogetherView", "手动关闭全员发言")
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(getCloseSpKey(speakTogetherId), true)
            isHeadOver = true
            over(-1000)
        }
        mMicLeftView.setMaxValue(255f)
        mMicRightView.setMaxValue(255f)

        mMicLeftView.setDefaultValue(20f)
        mMicRightView.setDefaultValue(20f)
        
        // Starts the repeating 5-second star check; message 1002 re-posts itself until over
        // removes it or 5 stars are reached.
        mHandler.sendEmptyMessageDelayed(1002,5000)
        // A value of 0 shows the close button as soon as the looper runs.
        mHandler.sendEmptyMessageDelayed(1001, leftShowClose * 1000L)
        CourseMessageDispatch.withNotify().sendMessage(HornViewNotify::class.java, HornViewData(HornViewStatus.SHOW))
        parseMicSVGA("liveroom_voice_score_mic_smallclass.svga")

        // In a preview-only room there is no real microphone, so message 1009 feeds random volumes
        // to the meters and no speaking prompts are scheduled.
        if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            mHandler.sendEmptyMessage(1009)
        }else{
            mHandler.sendEmptyMessageDelayed(1004,3000)
            mHandler.sendEmptyMessageDelayed(1008,8000)
        }
    }

    /**
     * Ends the session once; isNormalOver also tells onDestroy that recording is already stopped.
     * random_time is -1000 for a manual close and otherwise the maximum submit delay in
     * milliseconds.
     */
    override fun over(random_time: Int) {
        if(isNormalOver) return
        isNormalOver = true
        SpeakTogetherAudioControl.rtcAudioControl(false, getAudioFilePath(), this)
        // Stops the star timer so the count cannot change after the first statistics event has
        // recorded it.
        mHandler.removeMessages(1002)
        LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, curHasAddStarView.size, 1, if(isHeadOver)1 else 2)
        LiveLog.d("SpeakTogetherView","over 获取海星数量:${curHasAddStarView.size}")
        // With no stars, nothing is submitted and the session goes straight to the tips and
        // teardown.
        if(curHasAddStarView.size > 0) {
            LiveLog.d("SpeakTogetherView","over 请求增加海星")
            // A manual close submits immediately. Every other value submits after a random delay
            // below the given bound.
            when (random_time) {
                -1000 -> LiveSocketManager.submitSpeakTogetherResult(mSpeakTogetherId, curHasAddStarView.size, object : LiveSocketManager.SocketCallback {
                    override fun onRequestReady(request: RequestPackage?) {
                        
                    }
        
                    override fun onResponse(msgType: MsgType?, response: com.squareup.wire.Message<*, *>?, msgPackage: MsgPackage?) {
                        LiveLog.d("SpeakTogetherView","over 请求增加海星成功 msgType:${msgType} response：${response}  result:${msgPackage?.result} ")
                        // A response of any other type counts as a reward of 0. It still posts
                        // 1003, so the stars fly and the session finishes either way.
                        val num = if (response is SmallClassSpokeTogetherStudentRewardRes) {
                            response.reward_num.toInt()
                        } else 0
                        val message = Message.obtain(mHandler)
                        message.obj = num
                        message.what = 1003
                        message.sendToTarget()

                        LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, num, 2, if(isHeadOver)1 else 2)
                    }
                    
                })
                else -> {
                    // Values outside 0..60000 fall back to 5000. For example, 30000 gives a delay
                    // in [0, 30000), while 0 or -5 behave differently: 0 submits with no delay and
                    // -5 uses the 5000 bound.
                    val time = when (random_time) {
                        !in 0..60000 -> {
                            5000
                        }
                        else -> {
                            random_time
                        }
                    }
                    // 随机延迟提交，避免同时请求
                    val random = if (time > 0) Random().nextInt(time) else 0
                    // Posts to the main looper; the star count is read when the runnable fires,
                    // and that count is final because the star timer was removed in over.
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            LiveSocketManager.submitSpeakTogetherResult(mSpeakTogetherId, curHasAddStarView.size, object : LiveSocketManager.SocketCallback {
                                override fun onRequestReady(request: RequestPackage?) {
                                    
                                }
        
                                override fun onResponse(msgType: MsgType?, response: com.squareup.wire.Message<*, *>?, msgPackage: MsgPackage?) {
                                    LiveLog.d("SpeakTogetherView","over 请求增加海星成功 msgType:${msgType} response：${response}  result:${msgPackage?.result} ")
                                    val num = if (response is SmallClassSpokeTogetherStudentRewardRes) {
                                        response.reward_num.toInt()
                                    } else 0
                                    val message = Message.obtain(mHandler)
                                    message.obj = num
                                    message.what = 1003
                                    message.sendToTarget()

                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, num, 2, if(isHeadOver)1 else 2)

                                }
                
                            })
                        }
                    }, random.toLong())
                }
            }
        }else{
            showOverTips()
        }
    }

    /**
     * Dispatches the handler codes: 1000 sets the meter level, 1001 shows the close button, 1002
     * is the star tick, 1003 flies the stars, 1004 and 1008 send speaking prompts, and 1009
     * simulates volume.
     */
    private fun handleMessage(msg: Message) {
        val obj = msg.obj
        when (msg.what) {
            1001 -> mCloseView.visibility = View.VISIBLE
            1003 -> flyStar(obj as Int)
            // The threshold is clamped to at least 20, matching the default value, so a silent
            // report never drops the meters below their resting level.
            1000 -> if (obj is Float) {
                mMicRightView.updateThreshold(obj.coerceAtLeast(20f))
                mMicLeftView.updateThreshold(obj.coerceAtLeast(20f))
            }
            // Awards a star only when the user spoke in at least two reports during the last 5
            // seconds, then resets the window and schedules the next check.
            1002 -> {
                if(selfSpeakCount > 1) addStar()
                selfSpeakCount = 0
                mHandler.sendEmptyMessageDelayed(1002,5000)
            }
            1004 -> {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "大声说出你的答案吧")
            }
            1008 -> {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "说错了没关系，勇敢尝试吧")
            }
            // Repeats every 200 ms with a random level in [0, 50), which keeps the meters moving
            // in preview-only rooms.
            1009 -> {
                val message = Message.obtain(mHandler)
                message.obj = random.nextFloat() * 50
                message.what = 1000
                message.sendToTarget()
                mHandler.sendEmptyMessageDelayed(1009, 200)
            }
        }
    }

    /**
     * The show statistic is reported even if the view was destroyed while parsing. Only a
     * successful parse makes the bottom panel visible.
     */
    private fun parseMicSVGA(svgName: String) {
        SVGAParserUtil.decodeFromAsset(svgName, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("show_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 1)
                if (isDestroy) return
                viewBottom.visibility = VISIBLE
                showMicAnim(videoItem)
            }

            // A parse failure ends the whole session through onDestroy.
            override fun onError() {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("show_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 4)
                onDestroy()
            }
        })
    }

    /**
     * Starts the animation even when videoItem is null; the SVGA view is added to mCancelTools so
     * it is stopped on destroy.
     */
    private fun showMicAnim(videoItem: SVGAVideoEntity?) {
        videoItem?.let {
            val drawable = SVGADrawable(videoItem)
            mMicSVGAView.setImageDrawable(drawable)
        }
        mMicSVGAView.startAnimation()
        mCancelTools.add(mMicSVGAView)
    }

    /**
     * Adds one star that grows from 0 to 17 dp inside the star row.
     */
    private fun addStar() {
        // Reaching 5 stars stops the star timer entirely, since no more stars can be earned.
        if (curHasAddStarView.size >= 5) {
            mHandler.removeMessages(1002)
            return
        }
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setImageResource(R.drawable.live_os_common_ic_reward_pop_star)
        // Starting at 0×0 lets the animator grow the star in place; the same params object is
        // mutated on every frame.
        val params = LinearLayout.LayoutParams(0, 0)
        params.leftMargin = ScreenUtils.dp2px(context, 3f)
        lLayoutStar.addView(view, params)
        curHasAddStarView.add(view)
        val valueAnimator = ValueAnimator.ofInt(0, ScreenUtils.dp2px(context, 17f))
        mCancelTools.add(valueAnimator)
        valueAnimator.addUpdateListener { animation ->
            if (view.layoutParams is LinearLayout.LayoutParams) {
                params.width = animation?.animatedValue as Int
                params.height = animation.animatedValue as Int
                view.layoutParams = params
            }
        }
        valueAnimator.start()
    }
    
    /**
     * First adds rewardNum to the classmate star total shown in the preview. If the target star
     * icon cannot be located, it skips the animation and finishes the session.
     */
    private fun flyStar(rewardNum: Int) {
        (CourseFeatureManager.with(this).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature)?.smallPreviewView?.updateStarCount(LiveCourseGlobalConfig.LIVE_INFO.classmateStar + rewardNum)
        val toRect = getToLocation() ?: return showOverTips()
        
        // Each star starts 50 ms after the previous one; with 3 stars the delays are 0, 50 and 100
        // ms.
        curHasAddStarView.map { view -> getFlyAnim(view, toRect) }.forEachIndexed { index, animator ->
            animator.apply {
                startDelay = 50L * index
                start()
                mCancelTools.add(this)
                addListener(flyAnimatorListener)
            }
        }
    }
    
    /**
     * Counts finished fly animations and finishes the session when the count equals the number of
     * stars. The counter lives on this single listener and is never reset.
     */
    private val flyAnimatorListener = object : AnimatorListenerAdapter() {
        private var num = 0
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            num++
            if (num == curHasAddStarView.size) {
                showOverTips()
            }
        }
    }
    
    /**
     * Moves the star out of the star row into this layout at the same on-screen spot, then
     * animates its bounds toward the target. All rectangles are converted into this view's
     * coordinates by subtracting its own screen position.
     */
    private fun getFlyAnim(imgView: ImageView, toPos: Rect): ValueAnimator {
        val position = IntArray(2)
        getLocationOnScreen(position)

        val imgPosition = IntArray(2)
        imgView.getLocationOnScreen(imgPosition)

        // The start rectangle must be measured before removeView, while the star still has its row
        // position.
        val startRect = RectF(imgPosition[0].toFloat() - position[0], imgPosition[1].toFloat() - position[1],
                imgPosition[0].toFloat() + imgView.width - position[0], imgPosition[1].toFloat() + imgView.height - position[1])

        val endRect = RectF(toPos.left.toFloat() - position[0], toPos.top.toFloat() - position[1],
                toPos.right.toFloat() - position[0], toPos.bottom.toFloat() - position[1])
        (imgView.parent as? ViewGroup)?.removeView(imgView)
        // The start size and offsets come from the converted rectangle, so the star does not jump
        // when it is re-parented.
        val layoutParams = RelativeLayout.LayoutParams(startRect.width().toInt(), startRect.height().toInt())
        layoutParams.leftMargin = startRect.left.toInt()
        layoutParams.topMargin = startRect.top.toInt()
        addView(imgView, layoutParams)
        // Each edge is interpolated linearly. For example, with a start left of 100, an end left
        // of 300 and a fraction of 0.5, left is 200; the third and fourth values are the right and
        // bottom edges.
        val rectEvaluator = TypeEvaluator<RectF> { fraction, startValue, endValue ->
            val deltaX = startValue.left + fraction * (endValue.left - startValue.left)
            val deltaY = startValue.top + fraction * (endValue.top - startValue.top)
            val deltaWidth = startValue.right + fraction * (endValue.right - startValue.right)
            val deltaHeight = startValue.bottom + fraction * (endValue.bottom - startValue.bottom)
            RectF(deltaX, deltaY, deltaWidth, deltaHeight)
        }
        // The evaluated rectangle is written back into the same layout params on each frame over
        // 500 ms.
        return ValueAnimator.ofObject(rectEvaluator, startRect, endRect).apply {
            addUpdateListener {
                val rect = it.animatedValue as RectF
                layoutParams.width = rect.width().toInt()
                layoutParams.height = rect.height().toInt()
                layoutParams.topMargin = rect.top.toInt()
                layoutParams.leftMargin = rect.left.toInt()
                imgView.layoutParams = layoutParams
            }
            duration = 500
        }
    }

    /**
     * 获取到达的目标位置
     */
    private fun getToLocation(): Rect? {
        // Follows the preview feature, then its view, then the local video, then the star view to
        // the star's screen bounds, returning null as soon as any link is missing or the activity
        // is invalid.
        val pos = IntArray(2)
        if (SystemUtil.isActivityInviladate(activity)) return null
        val smallPreViewFeature: SmallPreviewFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature ?: return null
        val smallPreview: SmallPreviewView = smallPreViewFeature.smallPreviewView ?: return null
        val localVideoView: SmallLocalVideoView = smallPreview.iv_local_video ?: return null
        val star: View = localVideoView.starImageId ?: return null
        star.getLocationOnScreen(pos)
        return Rect(pos[0], pos[1], pos[0] + star.width, pos[1] + star.height)
    }

    /**
     * Builds the path once and caches it, so start, stop and upload all refer to one file. The
     * speak_together directory is created if it is missing.
     */
    private fun getAudioFilePath():String{
        if(audioFilePath.isNullOrEmpty()){
            val file = File(LiveRoomCacheUtil.getFileStorageDir(), "speak_together")
            if (!file.exists() || !file.isDirectory) file.mkdirs()
            val data = LiveCourseGlobalConfig.COURSE_DATA
            // The file name combines the live id, user id, session id and elapsed realtime, so
            // repeated sessions get distinct files.
            audioFilePath = File(file, "${data.liveId}-${data.userId}-$mSpeakTogetherId-${SystemClock.elapsedRealtime()}.aac").absolutePath
        }
        return audioFilePath!!
    }
}
