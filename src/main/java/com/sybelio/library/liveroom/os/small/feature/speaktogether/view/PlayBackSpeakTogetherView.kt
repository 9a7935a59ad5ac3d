/*
 * File-private message codes, tip texts and limits; because they are private, they do not clash
 * with the identically named constants in SpeakTogetherView.kt, which hold the same values apart
 * from TAG.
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
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.preview.PreviewFeature
import com.sybelio.library.liveroom.os.small.feature.voicescore.view.newview.LiveRoomVoiceScoreMicView
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassSpokeTogetherStudentRewardRes
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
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
import java.util.ArrayList
import java.util.HashMap

private const val WHAT_UPDATE_VOLUME = 1000
private const val WHAT_SHOW_CLOSE = 1001
private const val WHAT_ADD_STAR = 1002
private const val WHAT_ADD_STAR_SOCKET_RESULT = 1003
private const val WHAT_3_SECOND_TIPS = 1004
private const val WHAT_8_SECOND_TIPS = 1008


private const val TIP_3_SECOND = "大声说出你的答案吧"
private const val TIP_8_SECOND = "说错了没关系，勇敢尝试吧"

private const val MAX_ADD_STAR = 5

private const val SELF_MIN_SPEAK_COUNT = 1

private const val TAG = "PlayBackSpeakTogetherView"

/*
 * Runs one speak-together round during course playback: it shows a microphone panel, records the
 * student's voice, turns loud stretches into up to five stars, and at the end submits the star
 * count and flies the stars to a counter on the video board. show() starts a 100 ms mic-update
 * loop on SpeakAllHandler. After an optional sea-star check and a microphone-permission request,
 * it calls realStart(), which schedules star checks, spoken tips and the recorder. The recorder's
 * PCM callback writes mVolume, which the handler loop reads to count speaking ticks. over() ends
 * the round once and submits the result over the socket. The reply drives flyStar() and
 * showOverTips(), which both end in onDestroy().
 */
/**
 * A view that also serves as the ISpeakTogetherView for its feature; the feature view is dismissed
 * from onDestroy(), which may run from the close button, a permission failure, an SVGA parse error
 * or the end of the star flight.
 */
class PlayBackSpeakTogetherView(context: Context, private val speakTogetherFeature: IFeature)
    : CourseRelativeLayout(context, speakTogetherFeature), ISpeakTogetherView, GetResourcesObserver {

    /**
     * Set by over(); onDestroy() stops and resets the recorder itself only while this is still
     * false, because over() has already done it otherwise.
     */
    private var isNormalOver: Boolean = false
    /**
     * Latest loudness from pcmCallBack. It starts at 0, below the speaking threshold of 10 used
     * in MSG_UPDATE_MIC, until the first PCM buffer replaces it.
     */
    private var mVolume = 0f
    private val mRecordResource = RecordResource.getInstance("mp3")
    private var audioFilePath: String? = null
    companion object {

        /**
         * Builds the shared-preferences flag that the close button sets to true; for liveId "L",
         * userId "U" and id "S" it gives "speak_together_L_U_S_has_close".
         */
        fun getCloseSpKey(spoke_together_id: String): String {
            val info = LiveCourseGlobalConfig.COURSE_DATA
            return "speak_together_" + info.liveId + "_" + info.userId + "_" + spoke_together_id + "_has_close"
        }
    }

    /**
     * Counts 100 ms mic ticks with volume above 10 since the last MSG_ADD_STAR check; that check
     * resets it to 0.
     */
    private var selfSpeakCount = 0 // 自己发言次数
    /**
     * Cleared when checkSeaStar() reports the stars were already granted; while false, realStart()
     * schedules no star checks and over() destroys the view without submitting.
     */
    var hasStarAward = true // 是否获得海星
    private val viewBottom: View
    private val lLayoutStar: LinearLayout
    private val mMicRightView: LiveRoomVoiceScoreMicView
    private val mMicLeftView: LiveRoomVoiceScoreMicView
    private val mMicSVGAView: SVGAImageView
    private val mCloseView: ImageView

    private val mHandler: SpeakAllHandler
    private val mCancelTools: CancelTools
    private var mSpeakTogetherId = ""
    /**
     * Set true by show() and false by over(); realStart() reads it so that a late permission or
     * sea-star callback cannot restart recording after the round ended.
     */
    private val speakStateMap = HashMap<String, Boolean>() // 本地维护一个speakId的发言开关
    /**
     * Stars earned so far, at most five; their count is the submitted result, and the same views
     * are later moved and flown by flyStar().
     */
    private val curHasAddStarView = mutableListOf<ImageView>()
    /**
     * Shared by every fly animator. Its counter is never reset, so showOverTips() runs once, when
     * the number of ended animations equals the number of stars.
     */
    private lateinit var flyAnimatorListener: AnimatorListenerAdapter
    /**
     * Set only by the close button. It suppresses the closing tip in showOverTips() and changes
     * the last statistics argument in over() from 2 to 1.
     */
    private var isHeadOver: Boolean = false //上下课机制，true：海星已经抵达
    private var isDestroy: Boolean = false

    init {
        // Inflates into this layout and looks up the child views; the bottom panel stays invisible
        // until the mic SVGA has been parsed.
        LayoutInflater.from(context).inflate(R.layout.live_os_small_speak_together_view, this)
        viewBottom = findViewById(R.id.speak_together_view_bottom)
        lLayoutStar = findViewById(R.id.speak_together_llayout_star)
        mMicRightView = findViewById(R.id.speak_together_mic_right_view)
        mMicLeftView = findViewById(R.id.speak_together_mic_left_view)
        mMicSVGAView = findViewById(R.id.lspeak_togehter_mic_svga_view)
        mCloseView = findViewById(R.id.speak_together_close)
        viewBottom.visibility = View.INVISIBLE
        // The handler is registered with mCancelTools, so the cancel call in onDestroy() reaches
        // it along with the animators and SVGA view added later.
        mHandler = SpeakAllHandler(this)
        mCancelTools = CancelTools()
        mCancelTools.add(mHandler)

        flyAnimatorListener = object : AnimatorListenerAdapter() {
            private var num = 0
            // Each star's fly animator reports here once; with three stars, showOverTips() runs on
            // the third end.
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                num++
                if (num == curHasAddStarView.size) {// 都到达
                    showOverTips()
                }

            }
        }


    }

    override fun getView(): ViewGroup {
        return this
    }

    override fun getSpeakTogetherId(): String {
        return mSpeakTogetherId
    }

    /**
     * The isDestroy guard makes repeated calls harmless; several paths can reach this method,
     * including showOverTips() after over() has already run.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isDestroy){
            return
        }
        isDestroy = true
        speakStateMap[mSpeakTogetherId] = false
        if (!isNormalOver) {
            mRecordResource.stopRecord()
            mRecordResource.reset()
        }
        mCancelTools.cancel()
        curHasAddStarView.clear()
        removeAllViews()
        // Removes the child views and dismisses the feature view. It then clears every pending
        // handler message, which also stops the self-rescheduling MSG_UPDATE_MIC loop.
        speakTogetherFeature.dismissFeatureView(true)
        mHandler.removeCallbacksAndMessages(null)
        CourseMessageDispatch.withEventIfNotNull()
            .sendEmptyMessage(CourseMessageEvent.ENABLE_SWITCH_MASTER_FULL_SCREEN)
        // 删除文件
        try {
            // Deletes the recording; getAudioFilePath() returns the cached path, so this is the
            // same file startRecord() wrote.
            File(getAudioFilePath()).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * leftShowClose is in seconds; the close button appears after that delay through
     * MSG_LEFT_CLOSE.
     */
    override fun show(speakTogetherId: String, leftShowClose: Int) {
        mSpeakTogetherId = speakTogetherId
        val data = LiveCourseGlobalConfig.COURSE_DATA
        LiveLog.d("PlayBackSpeakTogetherView", "show 展示全员发言view: liveId:" + data.liveId +
                " userId:" + data.userId + " mSpeakTogetherId:" + mSpeakTogetherId)
        // Marks the round as active before any asynchronous step, so realStart() will run for it.
        speakStateMap[speakTogetherId] = true
        mCloseView.setOnClickListener {
            LiveLog.d("PlayBackSpeakTogetherView", "手动关闭全员发言")
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(getCloseSpKey(speakTogetherId), true)
            isHeadOver = true //当手动关闭的时候认为是海星已经到达
            // Manual close counts as the stars having arrived, so over() submits normally but
            // showOverTips() skips the tip.
            over(-1000)
        }
        // The maximum of 50 matches the cap applied to mVolume in MSG_UPDATE_MIC.
        mMicLeftView.setMaxValue(50f)
        mMicRightView.setMaxValue(50f)

        mMicLeftView.setDefaultValue(10f)
        mMicRightView.setDefaultValue(10f)
        mHandler.sendEmptyMessageDelayed(SpeakAllHandler.MSG_LEFT_CLOSE, leftShowClose * 1000L)
        parseMicSVGA("liveroom_voice_score_mic_smallclass.svga")
        mHandler.sendEmptyMessage(SpeakAllHandler.MSG_UPDATE_MIC)
        // 各种条件判断
        if (LiveCourseGlobalConfig.isNewPlayback) {
            checkSeaStar()
        } else {
            if (!isShowPermissionDialog()) {
                realStart()
            }
        }
    }

    /**
     * 查询是否已发放过海星，已发放则不再加海星
     */
    private fun checkSeaStar() {
        // The callback may arrive after over() or onDestroy(); realStart() then does nothing
        // because speakStateMap holds false for this id.
        LiveLog.d("speakTogether","speakTrans checkSeaStar() "+mSpeakTogetherId)
        PlaybackHttpManager.checkSeaStar(mSpeakTogetherId,object : CheckSeaStarCallback{
            override fun onFinished(grant: Boolean) {
                LiveLog.d("speakTogether","speakTrans checkSeaStar() callback: $grant")
                if (grant){
                    hasStarAward = false
                }
                if (!isShowPermissionDialog()) {
                    realStart()
                }
            }
        })
    }

    override fun onResourcesCompleted(id: String?, resource: CompletedResource?) {

    }

    override fun onProgress(progress: Int, id: String?) {

    }

    override fun onResourcesError(id: String?, status: StatusMessage?) {

    }

    /**
     * Runs at most once per view. It stops the recorder, then either destroys the view right away
     * when no stars can be awarded, or submits the star count.
     */
    override fun over(random_time: Int) {
        if (isNormalOver) return//每次答题结束的时候只执行一次
        isNormalOver = true
        speakStateMap[mSpeakTogetherId] = false
        mRecordResource.stopRecord()
        mRecordResource.reset()
        if (!hasStarAward) {
            onDestroy()
            return
        }
        // Stops the 5 s star loop so the submitted count cannot change while the request is in
        // flight.
        mHandler.removeMessages(SpeakAllHandler.MSG_ADD_STAR)// 不再增加star了
        LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, curHasAddStarView.size, 1, if(!isHeadOver) 2 else 1)
        LiveLog.d("PlayBackSpeakTogetherView", "over 获取海星数量:${curHasAddStarView.size}")
        if (curHasAddStarView.size > 0) {
            LiveSocketManager.submitSpeakTogetherResult(mSpeakTogetherId, curHasAddStarView.size, object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {

                }

                override fun onResponse(msgType: MsgType?, response: com.squareup.wire.Message<*, *>?, responsePackage: MsgPackage?) {

                    LiveLog.d("PlayBackSpeakTogetherView", "over 请求增加海星成功 msgType:$msgType response：$response  result:${responsePackage?.result} ")
                    // A response of any other type is treated as a reward of 0. The value is
                    // posted to the handler so flyStar() runs on the handler's thread.
                    val rewardNum = if (response is SmallClassSpokeTogetherStudentRewardRes) response.reward_num else 0
                    val message = Message.obtain(mHandler)
                    message.obj = rewardNum
                    message.what = SpeakAllHandler.MSG_SEND_STAR
                    message.sendToTarget()
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("submit_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, rewardNum, 2, if(!isHeadOver) 2 else 1)
                }
            })
        } else {
            // With no stars there is nothing to submit or fly, so the round ends with the
            // encouragement tip.
            showOverTips()
        }

    }

    /** 最多加5个海星 */
    private fun addStar() {
        // At five stars the check loop is cancelled. MSG_UPDATE_MIC also stops counting ticks once
        // the list holds five.
        if (curHasAddStarView.size >= 5) {
            mHandler.removeMessages(SpeakAllHandler.MSG_ADD_STAR)
            return
        }
        val starView = ImageView(getContext())
        starView.scaleType = ImageView.ScaleType.FIT_XY
        starView.setImageResource(R.drawable.live_os_common_ic_reward_pop_star)
        // The star starts at 0×0 with a 3 dp left margin and grows to 17 dp square over the
        // animator's default duration.
        val params = LinearLayout.LayoutParams(0, 0)
        params.leftMargin = ScreenUtils.dp2px(getContext(), 3f)
        lLayoutStar.addView(starView, params)
        curHasAddStarView.add(starView)

        // start anim
        val anim = ValueAnimator.ofInt(0, ScreenUtils.dp2px(getContext(), 17f))
        mCancelTools.add(anim)
        // The same params object is reused and reassigned on every frame, so the LinearLayout
        // re-measures the growing star.
        anim.addUpdateListener { animation ->
            if (starView.layoutParams is LinearLayout.LayoutParams) {
                params.width = animation.animatedValue as Int
                params.height = animation.animatedValue as Int
                starView.layoutParams = params
            }
        }
        anim.start()
    }

    private fun handleMessage(msg: Message) {
        val obj = msg.obj
        when (msg.what) {
            SpeakAllHandler.MSG_LEFT_CLOSE -> mCloseView.visibility = View.VISIBLE
            SpeakAllHandler.MSG_SPEAK_TIPS1 -> CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "大声说出你的答案吧")
            SpeakAllHandler.MSG_SPEAK_TIPS2 -> CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "说错了没关系，勇敢尝试吧")
            // Repeats every 100 ms until onDestroy() clears the handler. A loud tick also cancels
            // any still-pending tips, since the student is already speaking.
            SpeakAllHandler.MSG_UPDATE_MIC -> {
                mMicRightView.updateThreshold(mVolume.coerceAtMost(50f))
                mMicLeftView.updateThreshold(mVolume.coerceAtMost(50f))
                mHandler.sendEmptyMessageDelayed(SpeakAllHandler.MSG_UPDATE_MIC, 100)
                if (mVolume > 10 && curHasAddStarView.size < 5) {
                    selfSpeakCount++
                    if (mHandler.hasMessages(SpeakAllHandler.MSG_SPEAK_TIPS1))
                        mHandler.removeMessages(SpeakAllHandler.MSG_SPEAK_TIPS1)
                    if (mHandler.hasMessages(SpeakAllHandler.MSG_SPEAK_TIPS2))
                        mHandler.removeMessages(SpeakAllHandler.MSG_SPEAK_TIPS2)
                }
            }
            // Runs every 5 s. More than one loud tick in the window, about 200 ms of speech, earns
            // a star; for example, 1 s of speech is about 10 ticks and earns one.
            SpeakAllHandler.MSG_ADD_STAR -> {
                if (selfSpeakCount > 1) {
                    addStar()
                }
                selfSpeakCount = 0
                mHandler.sendEmptyMessageDelayed(SpeakAllHandler.MSG_ADD_STAR, 5 * 1000L)
            }
            // obj is the reward number boxed in over()'s socket response.
            SpeakAllHandler.MSG_SEND_STAR -> {
                flyStar(obj as Int)
            }
        }
    }

    /**
     * 是否能显示开麦弹框
     * true:需要显示开麦弹框
     */
    private fun isShowPermissionDialog(): Boolean {
        if (!LiveRoomPermissionsChecker.hasSelfPermissions(OpenClassPermissionState.AUDIO_IN_SPEAK_TOGETHER_PLAYBACK)) {
            LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.AUDIO_IN_SPEAK_TOGETHER_PLAYBACK, object : LiveRoomPermissionCallback {
                override fun premissionFail(): Boolean {
                    onDestroy()
                    return false
                }

                override fun premissionSuccess() {
                    realStart()
                }
            })
            return true
        }
        return false
    }

    private fun realStart() {
        // A null value means the id was never marked. Only an explicit false from over() blocks
        // the start.
        val ste = speakStateMap[mSpeakTogetherId]
        if (ste != null && !ste) {
            LiveLog.e("PlayBackSpeakTogetherView", "$mSpeakTogetherId has stop, realStart not exec")
            return
        }
        if (hasStarAward) {
            // Tips are scheduled at 3 s and 8 s; MSG_UPDATE_MIC cancels those still pending once
            // the student speaks.
            mHandler.sendEmptyMessageDelayed(SpeakAllHandler.MSG_ADD_STAR, 5 * 1000L)// 5s检查一次
        }
        mHandler.sendEmptyMessageDelayed(SpeakAllHandler.MSG_SPEAK_TIPS1, 3 * 1000)
        mHandler.sendEmptyMessageDelayed(SpeakAllHandler.MSG_SPEAK_TIPS2, 8 * 1000)
        startRecord()
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread. The weak reference
     * lets pending delayed messages be dropped once the view is gone.
     */
    private class SpeakAllHandler constructor(speakTogetherView: PlayBackSpeakTogetherView) : Handler() {
        private val mView: WeakReference<PlayBackSpeakTogetherView>

        init {
            mView = WeakReference(speakTogetherView)
        }

        override fun handleMessage(msg: Message) {
            val view = mView.get() ?: return
            view.handleMessage(msg)
        }

        companion object {

            /**
             * Message ids only need to be distinct; their values do not set any order.
             */
            internal val MSG_UPDATE_MIC = 1000
            internal val MSG_LEFT_CLOSE = 1001
            internal val MSG_SPEAK_TIPS2 = 1008
            internal val MSG_ADD_STAR = 1002
            internal val MSG_SEND_STAR = 1003
            internal val MSG_SPEAK_TIPS1 = 1004
        }


    }

    private fun parseMicSVGA(svgName: String) {
        SVGAParserUtil.decodeFromAsset(svgName, object : SVGAParser.ParseCompletion {

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The show statistic is logged even if the view was destroyed while parsing; only
                // the panel display is skipped then.
                LiveRoomSdkStatisticsManager.onEventAnyInfo("show_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 1)
                if (isDestroy)
                    return
                viewBottom.visibility = VISIBLE
                showMicAnim(videoItem)
            }

            override fun onError() {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("show_speaktogether", mSpeakTogetherId, LiveCourseGlobalConfig.COURSE_DATA.liveId, 4)
                // Without the mic animation the round cannot be shown, so the whole view is torn
                // down.
                onDestroy()
            }

        })
    }

    private fun showMicAnim(videoItem: SVGAVideoEntity?) {
        videoItem?.let {
            val drawable = SVGADrawable(it)
            mMicSVGAView.setImageDrawable(drawable)
        }
        mMicSVGAView.startAnimation()
        // Registered so that the cancel in onDestroy() reaches the running SVGA animation.
        mCancelTools.add(mMicSVGAView)
    }

    private fun showOverTips() {
        LiveLog.d("PlayBackSpeakTogetherView", "showOverTips")
        // After a manual close, no result tip is sent.
        if (isHeadOver){
            onDestroy()
            return
        }
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, if (curHasAddStarView.isEmpty()) "下回要积极些哦！发言可以得海星哟!" else "踊跃发言棒棒哒！")
        onDestroy()
    }

    private fun flyStar(rewardNum:Int) {
        // 课堂海星
        val feature = CourseFeatureManager.with(this).loadFeature(FeatureEnum.VIDEO_BOARD.name)
        if (feature is PreviewFeature){
            feature.refreshHPlayBackHaxingNum(rewardNum,true)
        }
        val toLocation = getToLocation()//飞行的目的地
        // With no PreviewFeature or no position, the animation is skipped and the round ends at
        // once.
        if (toLocation == null) {
            showOverTips()
            return
        }
        val anims = ArrayList<ValueAnimator>(curHasAddStarView.size)
        for (aCuList in curHasAddStarView) {
            anims.add(getFlyAnim(aCuList, toLocation))
        }

        anims.forEachIndexed { index, animator ->
            animator.startDelay = (50 * index).toLong()
            animator.start()
            mCancelTools.add(animator)
            animator.addListener(flyAnimatorListener)
        }
    }

    private fun getFlyAnim(imgView: ImageView, toPos: Rect): ValueAnimator {
        // 计算起点
        val out = IntArray(2)
        // Both positions are taken on screen and then shifted by this view's origin. For this view
        // at (100,200) and a 17 px star at (150,260), the start rect is (50,60,67,77). toPos is
        // treated as screen coordinates in the same way.
        getLocationOnScreen(out)// 以屏幕左上角的0,0为原点
        val out2 = IntArray(2)
        imgView.getLocationOnScreen(out2)// 以屏幕左上角的0,0为原点
        val curParamsFromRect = RectF((out2[0] - out[0]).toFloat(), // 以speakTogetherView左上角的0,0为原点
                (out2[1] - out[1]).toFloat(),
                (out2[0] + imgView.width - out[0]).toFloat(),
                (out2[1] + imgView.height - out[1]).toFloat())
        val curParamsToRect = RectF(toPos.left - out[0].toFloat(),
                toPos.top - out[1].toFloat(),
                toPos.right - out[0].toFloat(),
                toPos.bottom - out[1].toFloat())
        // 开始动画
        if (imgView.parent is ViewGroup) {
            (imgView.parent as ViewGroup).removeView(imgView)
        }
        val params = RelativeLayout.LayoutParams(curParamsFromRect.width().toInt(), curParamsFromRect.height().toInt())
        params.leftMargin = curParamsFromRect.left.toInt()
        params.topMargin = curParamsFromRect.top.toInt()
        addView(imgView, params)
        // Interpolates each edge linearly, so both position and size change from the star's size
        // to the destination rect's size over 500 ms.
        val anim = ValueAnimator.ofObject(TypeEvaluator<RectF> { fraction, startValue, endValue ->
            val curLeft = startValue.left + (endValue.left - startValue.left) * fraction
            val curTop = startValue.top + (endValue.top - startValue.top) * fraction
            val curRight = startValue.right + (endValue.right - startValue.right) * fraction
            val curBottom = startValue.bottom + (endValue.bottom - startValue.bottom) * fraction
            RectF(curLeft, curTop, curRight, curBottom)
        }, curParamsFromRect, curParamsToRect)
        anim.addUpdateListener { animation ->
            val rectF = animation.animatedValue as RectF
            params.width = rectF.width().toInt()
            params.height = rectF.height().toInt()
            params.topMargin = rectF.top.toInt()
            params.leftMargin = rectF.left.toInt()
            imgView.layoutParams = params
        }
        anim.duration = 500
        return anim
    }


    private fun startRecord() {
        mRecordResource.setIRecordCallBack(object : IRecordCallBack {
            override fun onRecordStart() {

            }

            override fun opusCallBack(buffer: ByteArray?, offset: Int, length: Int) {

            }

            // Reads the buffer as 16-bit little-endian samples, folds values of 32768 and above to
            // 65535 − sample, sums the magnitudes, divides by buffer.size and then by 2, and
            // converts the result with 10·log10(1+v). For example, bytes giving 1000 and 64535 sum
            // to 2000; 2000/4/2 = 250, which yields about 24.
            override fun pcmCallBack(buffer: ByteArray?, offset: Int, length: Int) {
                if (buffer == null) {
                    return
                }
                var v = 0.0
                var i = 0
                while (i < buffer.size) {
                    var sh = (buffer[i].toInt() and 0xff) + ((buffer[i + 1].toInt() and 0xff) shl 8)
                    if (sh >= 32768) {
                        sh = 65535 - sh
                    }
                    v += Math.abs(sh).toDouble()
                    i += 2
                }
                v = v / buffer.size / 2
                val db = 10 * Math.log10(1 + v)
                mVolume = db.toFloat()
            }
        })
        // The recorder writes to the lazily created path that onDestroy() later deletes.
        mRecordResource.startRecord(this, getAudioFilePath())
    }

    private fun getAudioFilePath(): String {
        // Computed once and cached, because the elapsedRealtime suffix would otherwise give a
        // different name on each call. mSpeakTogetherId must already be set, which show() does
        // before recording.
        if (audioFilePath.isNullOrEmpty()) {
            val recordPath = File(LiveRoomCacheUtil.getFileStorageDir(), "speak_together")
            if (!recordPath.exists() || !recordPath.isDirectory) {
                recordPath.mkdirs()
            }
            val info = LiveCourseGlobalConfig.COURSE_DATA
            val fileName = info.liveId + "-" + info.userId + "-" + mSpeakTogetherId + "-" + SystemClock.elapsedRealtime() + ".aac"
            audioFilePath = File(recordPath, fileName).absolutePath
        }
        return audioFilePath!!
    }


    private fun getToLocation(): Rect? {
        // Returns the destination only when the video-board feature is a PreviewFeature; otherwise
        // it returns null and flyStar() skips the flight.
        val feature = CourseFeatureManager.with(this).loadFeature(FeatureEnum.VIDEO_BOARD.name)
        if (feature !is PreviewFeature) {
            return null
        }
        return feature.playBackHaixingPos
    }
}
