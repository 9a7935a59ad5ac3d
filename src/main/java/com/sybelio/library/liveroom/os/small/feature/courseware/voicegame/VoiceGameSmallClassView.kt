/*
 * Runs a voice-reading game inside a live classroom view. It loads a web courseware page, checks
 * microphone permission, runs speech recognition through VoiceSdkHelper and sends recognized words
 * back to the page as hits. showVoiceGame is the entry point: it either starts a fresh game (load
 * the graph, read the question settings, check permission, show the page after 300 ms) or resumes
 * after a page refresh. The page then drives the game through sendMessage with start,
 * validate-words, read-result and end messages. When the game ends, gameEnd waits for the SDK's
 * reportServer callback or a 3 s timeout, then builds the result and hands it to the courseware
 * feature and the socket. State is shared on the main thread through mHandler, and clearData runs
 * before each new game.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicegame

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareData
import com.sybelio.library.liveroom.os.small.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.small.feature.courseware.base.CourseWareWebView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewView
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswer
import com.sybelio.library.liveroom.os.socket.kodec.VoiceHit
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface
import com.sybelio.utils.Utils

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

/**
 * Implements LiveJsCallNativeInterface so the courseware page's messages arrive in sendMessage.
 * realShow wraps this view in a JsCallNativeInterface and passes it to the page.
 */
class VoiceGameSmallClassView(context: Context) : CourseRelativeLayout(context), LiveJsCallNativeInterface {

    companion object {

        const val TAG = "VoiceGame"

        const val maxVolume = 100.0f
    }

    /**
     * Match-parent params created in init and reused by initView so the web view fills the
     * container.
     */
    var mFullParams: RelativeLayout.LayoutParams? = null

    private var mVoiceGameContainer: RelativeLayout? = null

    private var mCourseWebView: CourseWareWebView? = null

    private var micView: MicrophoneView? = null

    private var viewOops: ImageView? = null

    private var mCourseWareData: CourseWareData? = null

    /**
     * Milliseconds from voiceGameStart to the end of the game. It stays 0 when the game never
     * started, and gameEnd and reportServer treat 0 as "not played".
     */
    private var gameDuration: Long = 0L

    /**
     * Minimum recognizer score for a read to count, overwritten per question from its threshold.
     * With 3, a score of 2.9 goes to readNotQualified and 3.0 goes to readQualified.
     */
    private var PASS_SCORE: Float = 3f

    /**
     * Star count sent with every hit, taken from the current question's per_startfish. getStarNum
     * returns this value for any user id.
     */
    private var STAR_NUM: Int = 2

    /**
     * Volume samples below 20 count as low. If low volume lasts 5000 ms without a louder sample,
     * lowVolumeCallback shows VOLUME_LOW_TOAST_DOC.
     */
    private val VOLUME_LOW_VALUE: Double = 20.0

    private val VOLUME_LOW_DURATION: Long = 5000

    private val VOLUME_LOW_TOAST_DOC: String = "声音过小，大声些"

    private val PERMISSION_AUDIO_DENIED_TIP: String = "麦克风权限未开启，请在系统设置中启用"

    /**
     * True while the previous volume sample was below the threshold. The delayed toast is
     * therefore posted once per quiet stretch rather than on every sample.
     */
    private var lastLowVolume = false

    private val voiceSdkHelper = VoiceSdkHelper()

    private var gameStartTime = 0L

    /**
     * Set only when the permission check reports audio without full permission; it is only logged
     * afterwards.
     */
    private var onlyAudio = false

    /**
     * Whether the microphone can be used. When false, onGameStart skips timing and recognition,
     * and gameEnd reports at once without a score.
     */
    private var hasAudio = false

    /**
     * True only after onGraphLoaded received a non-null graph. It is passed to startRecognize and
     * cleared when recognition falls back to online.
     */
    private var voiceOffline: Boolean = false

    private var gameSuccess: Boolean = false

    /**
     * Three states. null means no refresh is pending. true means the page is reloading, so
     * showVoiceGame only stores data. false means the reload finished, so the next showVoiceGame
     * resumes from checkVoiceGameRes.
     */
    private var isRefreshing: Boolean? = null

    /**
     * Ensures a game's result is reported once, whichever arrives first: the SDK callback or the
     * timeout.
     */
    private var isEnd = false

    /**
     * Posted by gameEnd with a 3000 ms delay. If the SDK never calls reportServer, this reports
     * without an audio URL. reportServer removes it once a report goes out.
     */
    private val sdkTimeOutRunnable = Runnable {
        LiveLog.e(TAG, "gameEnd, sdk time out, reportServer immediately")
        reportServer(null, false)
    }
    /**
     * Copied from gameEnd's fromTeacher. Once true, lowVolumeDetection ignores samples, so no
     * quiet-voice toast appears after the teacher ends the game.
     */
    private var teacherEndGame = false

    /**
     * Accepted hits per user id, for the current user and others. The current user's entry becomes
     * right_answer_count in the report.
     */
    private val hitCountMap: HashMap<String, Int> = hashMapOf()

    /**
     * Words received from the page's voiceGameValidateWords message. When non-empty, recognized
     * words outside this list are dropped before scoring.
     */
    private val validateWords = mutableListOf<String>()

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Hits the page confirmed through voiceGameReadResult, plus answers restored by resumeGame.
     * eventEnd reports these as high scores.
     */
    private var userHitAnswers = mutableListOf<VoiceHit>()

    /**
     * Holds every recognized read in the list, passing or failing. These feed the average score
     * and the answers array of the report.
     */
    private var userAnswers = mutableListOf<Pair<String, Float>>()	//用户输入的答案

    /**
     * Filled from CheckVoiceGameRes in resumeGame. Counted in the average score and answer list
     * alongside userAnswers.
     */
    private var resumedUserAnswers = mutableListOf<VoiceHit>()	//才进教室之前已经回答的答案

    /**
     * false before any fallback. true after switching to online recognition, so later error codes
     * are no longer handled. null after gameEnd, so onVoiceSdkCancel does not restart recognition.
     */
    private var switchToOnline: Boolean? = false

    /**
     * Resets lastLowVolume after the toast, so that the next low sample posts a new delayed toast
     * if the student stays quiet.
     */
    private val lowVolumeCallback = Runnable {
        LiveLog.d(TAG, "lowVolume Callback run")
        toast(VOLUME_LOW_TOAST_DOC)
        lastLowVolume = false
    }

    /**
     * Runs on every volume sample. Example: samples 10, 12, 15 post the callback only on the first
     * one, because lastLowVolume was still false. A sample of 25 within 5000 ms removes the
     * callback, so no toast appears. Samples are ignored before gameStartTime is set.
     */
    private fun lowVolumeDetection(totalVolume: Int) {
        if (teacherEndGame) return
        if (gameStartTime == 0L) return
        if (totalVolume.toDouble() >= VOLUME_LOW_VALUE) {
            mHandler.removeCallbacks(lowVolumeCallback)
        } else if (!lastLowVolume) {
            mHandler.postDelayed(lowVolumeCallback, VOLUME_LOW_DURATION)
            LiveLog.d(TAG, "lowVolumeDetection() post ")
        }
        lastLowVolume = totalVolume.toDouble() < VOLUME_LOW_VALUE
    }

    /**
     * Set on VoiceSdkHelper each time recognition starts, including restarts after the online
     * fallback. It drives both the mic animation and the low-volume check.
     */
    private val sdkVolumeListener = { totalVolume: Int ->
        micView?.refreshVolume(totalVolume.toFloat())
        lowVolumeDetection(totalVolume)
    }

    /**
     * Builds the full-size params that initView later uses to add the web view.
     */
    override fun init(context: Context?) {
        super.init(context)
        mFullParams = LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Inflates the layout and stacks three children in the container: the courseware web view, the
     * microphone view pinned bottom-center, and the hidden oops image. realShow calls this every
     * time the game is shown.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_voice_game_view, this, true)
        mVoiceGameContainer = findViewById(R.id.voice_game_content)
        // This no-op listener consumes taps, so they do not fall through this full-screen layer to
        // the views below.
        setOnClickListener { LiveLog.d(TAG, "full screen click intercept") }
        // In small-class mode the container is matched to the teacher area. The web view is
        // clipped with radius 28 to the landscape first-slot size.
        if (!isSingleMode) {
            LiveRoomLayoutHelper.layoutMatchTeacherArea(mVoiceGameContainer)
        }
        mVoiceGameContainer?.let { container ->
            mCourseWebView = CourseWareWebView(context)
            // A page refresh calls onWebViewRefresh, which resets game state and sets
            // isRefreshing.
            mCourseWebView?.refreshListener = this::onWebViewRefresh
            container.addView(mCourseWebView, mFullParams)
            if (!isSingleMode) {
                mCourseWebView?.clipToOutline = true
                val config: LiveRoomSessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG
                val cornerRadius: Float = 28f
                val width: Int = config.COURSE_LAYOUT_DATA.getLandscapeFirstWidth()
                val height: Int = config.COURSE_LAYOUT_DATA.getLandscapeFirstHeight()
                mCourseWebView?.outlineProvider = TextureViewRadiusProvider(cornerRadius, width, height)
            }
            mCourseWebView?.showLoadingView()
            micView = MicrophoneView(context, isSingleMode)
            // Kept invisible until showVoiceUI(true) runs at game start.
            micView?.visibility = View.INVISIBLE
            // Pads in single mode get a 120dp mic bar; every other layout gets 80dp.
            val micHeight = if (LiveCourseGlobalConfig.isPadLayout && isSingleMode) {
                ScreenUtils.dp2px(context, 120f)
            } else {
                ScreenUtils.dp2px(context, 80f)
            }
            val micParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                micHeight
            )
            micParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            micParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            container.addView(micView, micParams)

            viewOops = ImageView(context)
            viewOops?.visibility = View.INVISIBLE
            val oopsParams = OopsView.getLayoutParams(context)
            viewOops?.setImageResource(R.drawable.live_os_common_voice_game_oops)
            viewOops?.scaleType = ImageView.ScaleType.FIT_XY
            container.addView(viewOops, oopsParams)
        }
    }

    /**
     * Shows or hides the mic view, its animation and the small preview's speaker badge together.
     * Hiding also tears down the oops display.
     */
    private fun showVoiceUI(show: Boolean) {
        LiveLog.d(TAG, "showVoiceUI() $show")
        if (show) {
            micView?.visibility = View.VISIBLE
            micView?.resumeSvga()
        } else {
            micView?.visibility = View.GONE
            OopsView.onDestroy()
        }
        showMiniMic(show)
    }

    /**
     * True outside small class or during playback. Single mode skips the teacher-area layout, the
     * rounded corners, per-hit uploads and the refresh status request.
     */
    private val isSingleMode: Boolean
        get() = !LiveCourseGlobalConfig.isSmallClass || LiveCourseGlobalConfig.isPlayback

    /**
     * Runs on the page's voiceGameStart message. Logs a start event with mode 2 for single or 1
     * for small class, and audio 1 or 2 for present or absent. Without audio it returns before
     * gameStartTime is set, so gameDuration stays 0.
     */
    private fun onGameStart() {
        LiveLog.d(TAG, "onGameStart() offline:$voiceOffline, audioPermission:$hasAudio")
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_RECORD_START",
            mCourseWareData?.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId,
            if (isSingleMode) 2 else 1, if (hasAudio) 1 else 2
        )
        if (!hasAudio) {
            return
        }
        // Must be set before openMicAndStartRecognize, which returns early while gameStartTime is
        // 0.
        gameStartTime = System.currentTimeMillis()
        showVoiceUI(true)
        openMicAndStartRecognize()
    }

    /**
     * Reaches the local RTC tile through the small preview feature. If any link in the chain is
     * null, nothing happens.
     */
    private fun showMiniMic(show: Boolean) {
        val smallPreviewFeature =
            CourseFeatureManager.with(context).loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
        val smallPreviewView: SmallPreviewView? = smallPreviewFeature?.smallPreviewView
        smallPreviewView?.localRTCView?.rtcVideoView?.showVoiceGameSpeaker(show)
    }

    private fun isLowMobilePhone(): Boolean {
        return LiveCourseGlobalConfig.grayConfig.low_performance
    }

    private val isSmoothMode: Boolean
        get() = RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode || RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode

    /**
     * Resets per-game state only. validateWords, mCourseWareData, hasAudio, voiceOffline and
     * switchToOnline keep their values.
     */
    private fun clearData() {
        LiveLog.d(TAG, "clearData()")
        gameStartTime = 0L
        gameDuration = 0L
        hitCountMap.clear()
        userAnswers.clear()
        userHitAnswers.clear()
        resumedUserAnswers.clear()
        isEnd = false
        teacherEndGame = false
        gameSuccess = false
        lastLowVolume = false
    }

    /**
     * Waits 300 ms, then inflates the views and loads the page. If mCourseWareData is null by
     * then, nothing is shown.
     */
    private fun realShow() {
        LiveLog.d(TAG, "realShow()")
        mHandler.postDelayed({
            mCourseWareData?.let { courseWareData ->
                initView()
                mCourseWebView?.showVoiceGameView(courseWareData, JsCallNativeInterface(this@VoiceGameSmallClassView))
            }
        }, 300)
    }

    /**
     * The result arrives later in permissionCheckCallback.
     */
    private fun checkPermission() {
        LiveLog.d(TAG, "checkPermission() hasNoChannel:${LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()}")
        RtcLogic.checkAudioPermission(this::permissionCheckCallback)
    }

    /**
     * Still shows the page so the game can be watched, but marks hasAudio false and overlays the
     * permission tip.
     */
    fun audioPermissionFail() {
        hasAudio = false
        realShow()
        showNoAudioTip()
    }

    /**
     * Added to this view rather than the container, centered, with a fixed id so removeNoAudioTip
     * can find it when the game ends.
     */
    private fun showNoAudioTip() {
        LiveLog.d(TAG, "showNoAudioTip()")
        val tipView = TextView(context)
        tipView.id = R.id.live_os_small_id_voice_game_no_audio_view
        tipView.text = PERMISSION_AUDIO_DENIED_TIP
        tipView.setTextColor(0xFFFFFFFF.toInt())
        tipView.setBackgroundResource(R.drawable.live_os_small_open_class_toast_bg)
        tipView.gravity = Gravity.CENTER
        val h = ScreenUtils.dp2px(context, 24f)
        val v = ScreenUtils.dp2px(context, 15f)
        tipView.setPadding(h, v, h, v)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        tipView.layoutParams = params
        addView(tipView)
    }

    private fun removeNoAudioTip() {
        // Finds the tip by the id set in showNoAudioTip.
        val v = findViewById<View>(R.id.live_os_small_id_voice_game_no_audio_view)
        removeView(v)
    }

    /**
     * Tears down in order: web view, RTC audio state, any pending low-volume toast, recognition,
     * oops view, then the mic UI. Game data is left for clearData in the next showVoiceGame.
     */
    fun release() {
        LiveLog.d(TAG, "dismissVoiceGameView()")
        if (mCourseWebView != null) {
            mCourseWebView?.release()
            mVoiceGameContainer?.removeAllViews()
        }
        releaseAudio()
        mHandler.removeCallbacks(lowVolumeCallback)
        voiceSdkHelper.cancelRecognize()
        OopsView.onDestroy()
        showVoiceUI(false)
    }

    /**
     * Clears the voice-game RTC flag and mutes all remote audio streams. Any exception from the
     * engine is caught and printed, so release continues past it.
     */
    private fun releaseAudio() {
        LiveLog.d(TAG, "releaseAudio() $onlyAudio")
        LiveCourseGlobalConfig.isVoiceGameUsingRtc = false
        try {
            AgoraWorkerManager.instance?.rtcEngine?.muteAllRemoteAudioStreams(true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Called from both permissionCheckCallback and onGameStart. It only starts recognition once
     * gameStartTime is set, so a call made before the page sends voiceGameStart does nothing.
     */
    private fun openMicAndStartRecognize() {
        LiveLog.d(TAG, "openMicAndStartRecognize() $gameStartTime")
        if (gameStartTime == 0L) return
        LiveLog.d(TAG,
            "openMicAndStartRecognize() checkRtc: ${LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()}"
        )
        voiceSdkHelper.volumeListener = sdkVolumeListener
        voiceSdkHelper.startRecognize(voiceOffline)
    }

    /**
     * The work is posted to mHandler so state changes run on the main thread. With full permission
     * or audio alone, the game is shown with audio. With neither, audioPermissionFail shows it
     * without audio.
     */
    private fun permissionCheckCallback(hasPermission: Boolean, camera: Boolean, audio: Boolean) {
        mHandler.post {
            LiveLog.d(TAG, "permissionCheckCallback() hasPermission:$hasPermission, camera:$camera, audio:$audio ")
            if (hasPermission) {
                hasAudio = true
                realShow()
                openMicAndStartRecognize()
            } else {
                hasAudio = audio
                if (audio) {
                    onlyAudio = true
                    realShow()
                    openMicAndStartRecognize()
                } else {
                    audioPermissionFail()
                }
            }
        }
    }

    /**
     * Entry point for each question, and clearData runs first in every branch. During a refresh it
     * only stores the data. After a finished refresh it replays saved progress. Otherwise it
     * starts a fresh game.
     */
    fun showVoiceGame(courseWareData: CourseWareData) {
        LiveLog.d(TAG, "showVoiceGame() isRefreshing:$isRefreshing")
        clearData()
        mCourseWareData = courseWareData
        when (isRefreshing) {
            true -> {	// 课件正在刷新，等待刷新完成
                // Resetting to null before the page finishes loading means reactive_init_finished
                // keeps the checkVoiceGameRes stored here and resumes from it.
                isRefreshing = null
                return
            }

            false -> {	// 课件已刷新
                val data = courseWareData.checkVoiceGameRes
                resumeGame(data)
                LiveLog.d(TAG, "showVoiceGame() jsResumeGame")
                isRefreshing = null
            }

            null -> {
                // Starts loading the recognition graph before the threshold and star settings are
                // read and before the permission check begins.
                loadGraph()
                mCourseWareData?.let {
                    PASS_SCORE = it.getCourseQuestion(it.questionIndex).threshold
                    STAR_NUM = it.getCourseQuestion(it.questionIndex).per_startfish
                    LiveLog.d(TAG, "showVoiceGame() SCORE:$PASS_SCORE, STAR:$STAR_NUM, time:${it.getCourseQuestion(it.questionIndex).game_time}")
                }
                checkPermission()
            }
        }
    }

    // Loads the recognition graph; falls back to the question's word list when none is returned
    private fun loadGraph() {
        // voiceOffline is forced false until a graph arrives. If the current question has no
        // question_data, no loader is created and the SDK is never initialised for this game.
        LiveLog.d(TAG, "loadGraph()")
        mCourseWareData?.getCurrentQuestion()?.question_data?.let { questionData ->
            voiceOffline = false
            LiveLog.d(TAG, "loadGraph() words:${questionData.read_words}, content:${questionData.voice_content}")
            LiveLog.d(TAG, "loadGraph() url:${questionData.read_words_compute_addr}")
            CourseVoiceGraphLoader(questionData.read_words_compute_addr, object : CourseVoiceGraphLoader.Callback {
                override fun finished(graph: String?, words: String?, timeout: Boolean, msg: String?) {
                    LiveLog.d(TAG, "loadGraph() finished:$words")
                    if (TextUtils.isEmpty(words)) {
                        voiceSdkHelper.words = listToArray(questionData.read_words)
                    } else {
                        voiceSdkHelper.words = words!!
                    }
                    LiveLog.d(TAG, "loadGraph() parsedWords:${voiceSdkHelper.words}")
                    onGraphLoaded(graph)
                }
            }).loadGraph()
        }
    }

    /**
     * Replaces the data only. Unlike showVoiceGame, it does not clear state or touch the page.
     */
    fun setCourseData(courseWareData: CourseWareData) {
        mCourseWareData = courseWareData
    }

    /**
     * Shows each other student's hit on the page and counts it in hitCountMap. Null entries and
     * entries without user_id are skipped.
     */
    fun onReceiveOthersRead(answer: List<VoiceGameAnswer?>) {
        LiveLog.d(TAG, "onReceiveOthersRead()")
        answer.forEach {
            if (null == it) return@forEach
            val userId = it.user_id ?: return@forEach
            jsHitOthers(userId, it.word_id, getStarNum(userId))
            updateHitCount(userId)
        }
    }

    /**
     * Marks the refresh, hides the mic, wipes game data and cancels the quiet toast. In
     * small-class mode it also requests the courseware status from the server.
     */
    private fun onWebViewRefresh() {
        LiveLog.d(TAG, "onWebViewRefresh()")
        isRefreshing = true
        showVoiceUI(false)
        clearData()
        mHandler.removeCallbacks(lowVolumeCallback)
        if (!isSingleMode) {
            LiveSocketManager.courseWareStatusReq
        }
    }

    /**
     * A non-zero Error_Code triggers the online fallback once; later errors fall through and are
     * parsed. Words are lower-cased with the default locale before the validate check, and a
     * missing word gives "" and is ignored. Example with PASS_SCORE 3: word "Cat" with score 3.5
     * becomes "cat", is stored and sent as a hit; score 2 is stored but shows oops.
     */
    private fun onAIRecognizeSuccess(json: String?) {
        LiveLog.d(TAG, "onAIRecognizeSuccess() offline:$voiceOffline--json:$json")
        try {
            val jsonObject = JSONObject(json)
            val errorCode = jsonObject.optInt("Error_Code")
            if (errorCode != 0 && switchToOnline == false) {
                switchVoiceSdkToOnline()
                return
            }
            val word = jsonObject.optString("word").lowercase(Locale.getDefault())
            val score = jsonObject.optDouble("score")
            if (word.isNotEmpty()) {
                if (validateWords.isNotEmpty() && !validateWords.contains(word)) {
                    LiveLog.d(TAG, "readQualified but not in validate! word:$word")
                    return
                }
                userAnswers.add(Pair(word, score.toFloat()))
                LiveLog.d(TAG, "onAIRecognizeSuccess() word:$word, score:$score")
                if (score >= PASS_SCORE) {
                    readQualified(word, score.toFloat(), getStarNum(getMyId()))
                } else {
                    readNotQualified()
                }
            }
        } catch (e: Throwable) {
            LiveLog.e(TAG, "onGraphLoaded() parse error: ${e.message}")
        }
    }

    /**
     * Always initialises the SDK with the recognition and report callbacks, even without a graph.
     * Only a non-null graph turns on offline recognition. Single mode also applies when RTC is
     * preview-only.
     */
    fun onGraphLoaded(graph: String?) {
        LiveLog.d(TAG, "onGraphLoaded() ${!graph.isNullOrEmpty()}")
        voiceSdkHelper.singleMode = isSingleMode || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()
        voiceSdkHelper.init(this::onAIRecognizeSuccess, this::reportServer)
        if (graph == null) return
        voiceSdkHelper.graph = graph
        voiceOffline = true
    }

    /**
     * Runs after offline recognition is cancelled. Restarts online recognition 1000 ms later,
     * unless gameEnd has already set switchToOnline to null.
     */
    private fun onVoiceSdkCancel() {
        if (switchToOnline != null) {
            mHandler.postDelayed({
                voiceSdkHelper.volumeListener = sdkVolumeListener
                voiceSdkHelper.startRecognize(false)
            }, 1000)
        }
    }

    /**
     * switchToOnline is set before the check, so repeated error codes stop triggering fallbacks
     * even when recognition is already online.
     */
    private fun switchVoiceSdkToOnline() {
        LiveLog.d(TAG, "switchVoiceSdkToOnline()")
        switchToOnline = true
        if (!voiceOffline) {
            LiveLog.d(TAG, "switchVoiceSdkToOnline() already Online")
            return
        }
        voiceOffline = false
        voiceSdkHelper.cancelRecognize(this::onVoiceSdkCancel)
    }

    /**
     * Called by the page's bridge. Handling is posted to the main looper, so every state change
     * happens on the same thread.
     */
    override fun sendMessage(msg: String?, msgType: String?, data: String?) {
        LiveLog.d(TAG, "receiveJsMsg msgType=$msgType msg=$msg data=$data")
        mHandler.post {
            sendMessageInternal(msgType, data)
        }
    }

    private fun sendMessageInternal(msgType: String?, data: String?) {
        when {
            Utils.isStringEquals(msgType, "reactive_init_finished") -> {    // 瀑布流云课件初始化完成
                // Page loaded after a refresh and before showVoiceGame arrived. Stale progress is
                // dropped, and isRefreshing false makes the coming showVoiceGame resume from fresh
                // data. Otherwise any stored progress is replayed now.
                if (isRefreshing == true) {
                    mCourseWareData?.checkVoiceGameRes = null
                    isRefreshing = false
                }
                jsSetUserInfo()
                mCourseWareData?.checkVoiceGameRes?.let { resumeGame(it) }
                mCourseWebView?.onLoadJSPageFinished()
            }

            Utils.isStringEquals(msgType, "voiceGameStart") -> {
                onGameStart()
            }

            // This message and the next two are matched by substring, while the first two use
            // exact equality.
            Utils.isStringContains(msgType, "voiceGameValidateWords") -> {
                data?.let {
                    try {
                        setValidateDict(JSONArray(it))
                    } catch (e: Throwable) {
                        LiveLog.e(TAG, "jsCallNative setValidateDict() json error: ${e.message}")
                    }
                }
            }

            Utils.isStringContains(msgType, "voiceGameReadResult") -> {
                readResultJsCallback(data)
            }

            Utils.isStringContains(msgType, "voiceGameEnd") -> {
                // Refresh is disabled so a reload cannot restart the finished game.
                mCourseWebView?.refreshEnable = false
                showVoiceUI(false)
                mHandler.removeCallbacks(lowVolumeCallback)
                removeNoAudioTip()
                val jsonObject = JSONObject(data)
                val success = jsonObject.optBoolean("success")
                val time = jsonObject.optLong("submit_delay")
                // Duration is measured when the end message arrives, so submit_delay is not
                // counted. Example: start at 10,000 and end at 70,000 gives 60,000 ms, even with a
                // 2000 ms delay.
                gameDuration = if (gameStartTime != 0L) System.currentTimeMillis() - gameStartTime else 0L
                mHandler.postDelayed({ gameEnd(success) }, time)
                LiveLog.d(TAG, "js:GameEnd computeGameDuration: d:$gameDuration, start:$gameStartTime")
            }
        }
    }

    /**
     * An empty array keeps the previous list. Words are joined with a trailing underscore for the
     * statistics event, so ["cat","dog"] is sent as "cat_dog_".
     */
    private fun setValidateDict(dict: JSONArray) {
        LiveLog.d(TAG, "setValidateDict()")
        if (dict.length() == 0) return
        validateWords.clear()
        var reportWords = ""
        for (i in 0 until dict.length()) {
            val word = dict.getString(i)
            validateWords.add(word)
            reportWords += "${word}_"
        }
        LiveLog.d(TAG, "report word: $reportWords")
        LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_QUESTION_ANSWER",
            mCourseWareData?.courseware_exercise_id,
            LiveCourseGlobalConfig.COURSE_DATA.liveId,
            reportWords
        )
    }

    /**
     * In playback only the current user is sent. When live, every channel student with an id is
     * sent, using the local nickname for the current user.
     */
    private fun jsSetUserInfo() {
        val jsonArray = JSONArray()
        try {
            if (LiveCourseGlobalConfig.isPlayback) {
                jsonArray.put(JSONObject().apply {
                    put("userId", LiveCourseGlobalConfig.COURSE_DATA.userId)
                    put("avatar", LiveCourseGlobalConfig.COURSE_DATA.avatarUrl)
                    put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname)
                })
            } else {
                LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList.forEach {
                    if (!TextUtils.isEmpty(it.user_id)) {
                        jsonArray.put(JSONObject().apply {
                            put("userId", it.user_id)
                            put("avatar", it.avatar_url)
                            if (TextUtils.equals(it.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                                put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname)
                            } else {
                                put("nickname", it.nickname)
                            }
                        })
                    }
                }
            }
            LiveLog.d(TAG, "jsSetUserInfo() json:$jsonArray")
            mCourseWebView?.nativeCallJs("initUserInfo", jsonArray.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the current user's letter, score and star count to the page's hitOption handler.
     */
    private fun jsHit(id: String?, word: String?, score: Float, star: Int) {
        LiveLog.d(TAG, "jsHit() word:$word, score:$score, star:$star, id:$id")
        try {
            mCourseWebView?.nativeCallJs("hitOption", JSONObject().apply {
                put("userId", id)
                put("letter", word)
                put("score", score)
                put("star", star)
            }.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Sends another student's option id and star count to the page's hitOthersOption handler.
     */
    private fun jsHitOthers(id: String?, optionId: String?, star: Int) {
        LiveLog.d(TAG, "jsHitOthers() optionId:$optionId, star:$star, id:$id")
        try {
            mCourseWebView?.nativeCallJs("hitOthersOption", JSONObject().apply {
                put("userId", id)
                put("optionId", optionId)
                put("star", star)
            }.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds the board from the elapsed time and every recorded hit, with isSelf marking the
     * current user. The array is attached before it is filled; org.json keeps the reference, so
     * later entries still appear in the output.
     */
    private fun jsResumeGame(data: CheckVoiceGameRes) {
        LiveLog.d(TAG, "jsResumeGame()")
        try {
            val json = JSONObject()
            val array = JSONArray()
            json.put("time", data.exists_time)
            json.put("optionsHit", array)
            data.answers?.forEach {
                val jsonObject = JSONObject()
                jsonObject.put("userId", it.user_id)
                jsonObject.put("optionId", it.word_id)
                jsonObject.put("isSelf", it.user_id == getMyId())
                jsonObject.put("star", getStarNum(it.user_id))
                array.put(jsonObject)
                // Entries without a user id are still sent to the page but are not counted in
                // hitCountMap.
                updateHitCount(it.user_id ?: return@forEach)
            }
            LiveLog.d(TAG, "jsResumeGame() json: $json")
            mCourseWebView?.nativeCallJs("initSceneData", json.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Increments from a default of 0. The first call for an id stores 1, the second stores 2.
     */
    private fun updateHitCount(id: String) {
        LiveLog.d(TAG, "updateHitCount() id:$id, currentStar:${hitCountMap[id]}")
        if (hitCountMap.containsKey(id)) {
            hitCountMap[id] = (hitCountMap[id] ?: 0) + 1
        } else {
            hitCountMap[id] = 1
        }
    }

    private fun getStarNum(userId: String?): Int {
        return STAR_NUM
    }

    /**
     * The page confirms a hit: the current user's count goes up, the hit is uploaded while live
     * and kept in userHitAnswers. Missing fields read as empty strings, or as NaN for the score.
     */
    private fun readResultJsCallback(json: String?) {
        LiveLog.d(TAG, "readResultJsCallback() $json")
        try {
            val obj = JSONObject(json)
            val id = getMyId()
            if (id != null) {
                updateHitCount(id)
            }
            val optionId = obj.optString("optionId")
            val score = obj.optDouble("score")
            val word = obj.optString("letter")
            if (LiveCourseGlobalConfig.isLiving) {
                uploadResultToServer(generateVoiceHit(word, score.toFloat(), optionId))
            }
            userHitAnswers.add(generateVoiceHit(word, score.toFloat(), optionId))
        } catch (_: Throwable) {
        }
    }

    /**
     * Only non-null arguments are set, so the builder's defaults cover the rest.
     */
    private fun generateVoiceHit(word: String?, score: Float?, word_id: String?): VoiceHit {
        return VoiceHit.Builder().apply {
            if (word != null) this.word = word
            if (score != null) this.score = score
            if (word_id != null) this.word_id = word_id
        }.build()
    }

    /**
     * Sends one hit per message. Skipped in single mode, with preview-only RTC, or when no
     * exercise id is known. A missing question index defaults to 0.
     */
    private fun uploadResultToServer(answer: VoiceHit) {
        LiveLog.d(TAG, "uploadResultToServer() optionId: ${answer.word_id}, score:${answer.score}, letter:${answer.word}")
        if (isSingleMode || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            LiveLog.d(TAG, "uploadResultToServer() return: singleMode:$isSingleMode | noChannel:${LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()}")
            return
        }
        val courseware_exercise_id = mCourseWareData?.courseware_exercise_id ?: return
        val question_index = mCourseWareData?.questionIndex ?: 0
        val list = mutableListOf<VoiceHit>()
        list.add(answer)
        LiveSocketManager.voiceGameAnswer(courseware_exercise_id, question_index, list)
    }

    /**
     * Mean over live and resumed answers, failed reads included. Example: live scores 4 and 2 plus
     * a resumed 3 give 9 / 3 = 3. No answers gives 0.
     */
    private fun computeAverageScore(): Float {
        LiveLog.d(TAG, "computeAverageScore()")
        var totalScore = 0f
        var size = 0
        userAnswers.forEach {
            totalScore += it.second
            size += 1
        }
        resumedUserAnswers.forEach {
            totalScore += it.score
            size += 1
        }
        return if (size > 0) totalScore.div(size) else 0f
    }

    private fun readNotQualified() {
        LiveLog.d(TAG, "readNotQualified()")
        OopsView.showOops(viewOops, micView)
    }

    private fun readQualified(word: String, score: Float, starNum: Int) {
        LiveLog.d(TAG, "readQualified()")
        jsHit(getMyId(), word, score, starNum)
    }

    private fun getMyId() = LiveCourseGlobalConfig.COURSE_DATA.userId

    /**
     * Joins words with "#|#", so ["cat","dog"] becomes "cat#|#dog". A null or empty list gives an
     * empty string.
     */
    private fun listToArray(readWords: List<String>?): String {
        if (readWords.isNullOrEmpty()) {
            LiveLog.e(TAG, "listToArray() words is empty")
            return ""
        }
        val sb = StringBuffer()
        readWords.forEach {
            if (sb.isEmpty()) {
                sb.append(it)
            } else {
                sb.append("#|#$it")
            }
        }
        return sb.toString()
    }

    /**
     * Without audio, it sets the right number to 0, sends message 2013 and returns. Otherwise it
     * fills in the duration if the end message did not. A zero duration means the game never
     * started and is reported at once; otherwise recognition stops and a 3 s timeout waits for
     * reportServer.
     */
    fun gameEnd(success: Boolean, fromTeacher: Boolean = false) {
        LiveLog.d(TAG, "gameEnd($success)")
        if (!hasAudio) {
            LiveCourseGlobalConfig.LIVE_INFO.forceContinueRightNumber(0)
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COMPLETION_PLAYER)
            return
        }
        teacherEndGame = fromTeacher
        gameSuccess = success
        if (gameDuration == 0L) {
            gameDuration = if (gameStartTime == 0L) 0L else System.currentTimeMillis() - gameStartTime
            LiveLog.d(TAG, "gameEnd($success) computeGameDuration: d:$gameDuration, start:$gameStartTime")
        }
        if (gameDuration == 0L) {	// 课件未打开过，但课件始终未退出，游戏主动结束
            LiveLog.d(TAG, "gameEnd() game not play but end, release web")
            isEnd = true
            mHandler.removeCallbacks(sdkTimeOutRunnable)
            reportGameResult(null)
            return
        }
        showVoiceUI(false)
        voiceSdkHelper.stopRecognize()
        mHandler.removeCallbacks(lowVolumeCallback)
        // null stops onVoiceSdkCancel from restarting recognition once the game has ended.
        switchToOnline = null
        mHandler.postDelayed(sdkTimeOutRunnable, 3000L)
    }

    private fun toast(content: String, timeLength: Int = 0) {
        LiveCommonToast.getCustomToast(context, content, timeLength).show()
    }

    /**
     * Sends a statistics event with confirmed hits, every recognized read, the success flag, the
     * duration and the audio url, using an empty string when the url is null.
     */
    private fun eventEnd(url: String?) {
        LiveLog.d(TAG, "eventEnd() $url")
        val highScores = JSONArray()
        userHitAnswers.forEach {
            highScores.put(JSONObject().apply {
                put("letter", it.word)
                put("score", it.score)
            })
        }
        val highScoresJson = highScores.toString()

        val hits = JSONArray()
        userAnswers.forEach {
            hits.put(JSONObject().apply {
                put("letter", it.first)
                put("score", it.second)
            })
        }
        val hitsJson = hits.toString()

        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_MESSAGE_END",
            mCourseWareData?.courseware_exercise_id,
            LiveCourseGlobalConfig.COURSE_DATA.liveId,
            highScoresJson,
            gameSuccess,
            gameDuration,
            hitsJson,
            url ?: "",
        )
    }

    /**
     * Reached from the SDK's final callback or from the timeout. A zero duration means no timed
     * game, so a stray stop callback is ignored. isEnd then allows only one report, and only a
     * successful callback's url is kept.
     */
    private fun reportServer(url: String?, success: Boolean) {
        LiveLog.d(TAG, "reportServer() url:$url isEnd:$isEnd")
        if (gameDuration == 0L) {
            LiveLog.d(TAG, "reportServer() url:$url, 游戏未结束，sdk发生stop回调")
            return
        }
        if (isEnd) return
        isEnd = true
        mHandler.removeCallbacks(sdkTimeOutRunnable)
        if (success) {
            reportGameResult(url)
        } else {
            reportGameResult(null)
        }
    }

    /**
     * Builds one JSON string from the average score, the current user's hit count, all answers,
     * the audio url and the duration. Example: reads scoring 4 and 2 with one confirmed hit give
     * original_score 3.0 and right_answer_count 1.
     */
    fun reportGameResult(url: String?) {
        eventEnd(url)
        val averageScore = computeAverageScore()
        val rightCount = hitCountMap[getMyId()] ?: 0
        val answerList = JSONArray()
        userAnswers.forEach { pair ->
            val answer = JSONObject()
            answer.put("letter", pair.first)
            answer.put("score", pair.second)
            answerList.put(answer)
        }
        resumedUserAnswers.forEach {
            val answer = JSONObject()
            answer.put("letter", it.word)
            answer.put("score", it.score)
            answerList.put(answer)
        }
        val voiceInfoString = JSONObject().apply {
            put("original_score", averageScore)
            put("right_answer_count", rightCount)
            put("answers", answerList)
            put("voice_url", url)
            put("voice_type", 0)
            put("voice_duration", gameDuration)
        }.toString()
        LiveLog.d(TAG, "saveAndReportResult: $voiceInfoString")
        saveAndReportResult(averageScore, arrayListOf(voiceInfoString))
    }

    /**
     * Dereferences mCourseWareData with !!. Its only caller in this class runs it inside a
     * non-null let.
     */
    private fun reportVoiceGameResult(userAnswerList: List<String>?) {
        LiveLog.d(TAG, "reportCourseResult")
        val builder = RequestMessage.CoursewareQuestionReportReq.Builder()
        builder.courseware_exercise_id = mCourseWareData!!.courseware_exercise_id
        builder.courseware_id = mCourseWareData!!.courseware_id
        builder.question_index = mCourseWareData!!.questionIndex
        builder.courseware_exercise_answers = userAnswerList
        builder.page_num = mCourseWareData!!.page_num
        val questionBean = mCourseWareData!!.getCurrentQuestion()
        if (questionBean != null) {
            builder.courseware_question_type = questionBean.question_type
            builder.submit_type = questionBean.submit_type
        }
        builder.courseware_exercise_start_time = mCourseWareData!!.courseware_exercise_start_time
        LiveSocketManager.courseWareAnswerReq(builder)
    }

    /**
     * Stores the answer with the courseware feature, then sends it over the socket. originalScore
     * truncates toward zero, so 3.8 becomes 3, and a missing submit_type becomes 0. Nothing
     * happens when mCourseWareData is null.
     */
    private fun saveAndReportResult(userAverageScore: Float, userAnswerList: List<String>?) {
        mCourseWareData?.let { courseWareData ->
            val answerQuestionBean = AnswerQuestionBean()
            val questionBean = courseWareData.getCurrentQuestion()
            if (questionBean != null) {
                answerQuestionBean.question_type = questionBean.question_type
                answerQuestionBean.submit_type = questionBean.submit_type?.value ?: 0
            }
            answerQuestionBean.question_index = courseWareData.questionIndex
            answerQuestionBean.user_answer = userAnswerList
            answerQuestionBean.originalScore = userAverageScore.toInt()
            val courseWareFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.COURSE_WARE.name) as? CourseWareFeature
            courseWareFeature?.addVoiceGameAnswer(answerQuestionBean)
            reportVoiceGameResult(userAnswerList)
        }
    }

    /**
     * Returns 0 until an end message or gameEnd has measured the game.
     */
    fun getVoiceGameDuration(): Long {
        LiveLog.d(TAG, "getVoiceGameDuration() duration:$gameDuration, start:$gameStartTime")
        return gameDuration
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveLog.d(TAG, "onDestroy()")
        // Clears the oops display along with the base teardown.
        OopsView.onDestroy()
    }

    /**
     * Replays progress into the page. When the server returned this user's answers, both resumed
     * and hit lists are replaced, so those answers count toward the average and the high-score
     * report.
     */
    fun resumeGame(data: CheckVoiceGameRes) {
        LiveLog.d(TAG, "resumeGame()")
        jsResumeGame(data)
        if (!data.user_answers.isNullOrEmpty()) {
            resumedUserAnswers.clear()
            userHitAnswers.clear()
            resumedUserAnswers.addAll(data.user_answers ?: mutableListOf())
            userHitAnswers.addAll(data.user_answers ?: mutableListOf())
        }
    }
}
