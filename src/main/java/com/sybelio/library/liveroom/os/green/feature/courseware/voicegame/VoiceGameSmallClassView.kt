/*
 * Runs a read-aloud word game inside a courseware web page. Native code checks microphone and
 * camera permission, inflates the layout and loads the page into a CourseWareWebView. It then
 * drives speech recognition through VoiceSdkHelper, while the page decides when the game starts
 * and ends through sendMessage. Recognized words above the pass threshold are pushed to the page
 * as hits; the page echoes confirmed hits back, and those are counted and, in a live group class,
 * sent over the socket, while other students' hits arrive through onReceiveOthersRead. At the end
 * gameEnd stops recognition and waits up to 3 seconds for the SDK's reportServer callback before
 * the averaged score and answer list are saved locally and reported to the server.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicegame

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.ChannelUserInfo
import com.sybelio.library.liveroom.os.green.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareData
import com.sybelio.library.liveroom.os.green.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.green.feature.courseware.base.CourseWareWebView
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswer
import com.sybelio.library.liveroom.os.socket.kodec.VoiceHit
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader
import com.sybelio.library.liveroom.os.webrtc.v2.AudioVolumeInfo
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioVolumeListener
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
 * 小组英语跟读游戏页
 */
open class VoiceGameSmallClassView(context: Context) : CourseRelativeLayout(context), LiveJsCallNativeInterface {

    companion object {
        const val TAG = "VoiceGame"

        const val maxVolume = 100F
    }

    // 页面
    private var mCourseWebView: CourseWareWebView? = null
    private var mVoiceGameContainer: RelativeLayout? = null
    private var micView: MicrophoneView? = null
    // 状态
    private var voiceOffline = false
    /**
     * Lifecycle of the refresh flag: null means no refresh is pending. onWebViewRefresh sets true,
     * the reloaded page's reactive_init_finished turns true into false, and showVoiceGame turns
     * either value back into null.
     */
    private var isRefreshing: Boolean? = null // !=null 处于刷新
    /**
     * True while the last volume sample was below VOLUME_LOW_VALUE, so lowVolumeDetection posts
     * the warning once per quiet stretch instead of on every sample.
     */
    private var lastLowVolume = false // 处于音量过低
    private var isEnd = false // 本轮游戏是否结束
    private var teacherEndGame = false // 老师主动结束课堂
    private var gameSuccess = false // 游戏是否成功结束
    /**
     * Set when the permission check fails overall but audio works; releaseAudio then also releases
     * RTC.
     */
    private var onlyAudio = false // only rtc audio

    // 数据
    private var mCourseWareData: CourseWareData? = null
    /**
     * Stays 0 until the page sends voiceGameStart. While it is 0, openMicAndStartRecognize and
     * lowVolumeDetection do nothing, and gameEnd treats the round as never played.
     */
    private var gameStartTime: Long = 0
    /**
     * Milliseconds of play, set once at the end; while it is still 0, reportServer ignores SDK
     * stop callbacks.
     */
    private var gameDuration: Long = 0
    /**
     * Defaults only; on a first show showVoiceGame overwrites them with the current question's
     * threshold and per_startfish.
     */
    private var PASS_SCORE = 3f
    private var STAR_NUM = 2

    /**
     * Compared against both SDK and RTC volume readings; staying below it for VOLUME_LOW_DURATION
     * (5000 ms) shows VOLUME_LOW_TOAST_DOC.
     */
    private val VOLUME_LOW_VALUE = 20.0
    private val VOLUME_LOW_DURATION = 5 * 1000L
    private val VOLUME_LOW_TOAST_DOC = "声音过小，大声些"
    private val PERMISSION_AUDIO_DENIED_TIP = "麦克风权限未开启，请在系统设置中启用"
    private val PERMISSION_CAMERA_DENIED_TIP = "摄像头异常，影响小组互动体验，请检测！"
    private val SMOOTH_MODE_TIP = "由于设备性能限制，互动体验可能会降级，敬请谅解"

    // sdk
    private val voiceSdkHelper = VoiceSdkHelper()
    /**
     * Fallback posted by gameEnd 3000 ms after stopRecognize: if the SDK has not called
     * reportServer by then, the result is reported without a recording. reportServer removes it
     * when the SDK callback comes first, and isEnd keeps the loser from reporting twice.
     */
    private val sdkTimeOutRunnable = Runnable {
        LiveLog.e(TAG, "gameEnd, sdk time out, reportServer immediately")
        reportServer(null, false)
    }

    // 是否有录音权限
    private var hasAudio = false

    /**
     * Keyed by user id and fed by page-confirmed hits, other students' hits and resumed hits; only
     * the own entry goes into right_answer_count.
     */
    private val hitCountMap = HashMap<String, Int>() // 每个人答对次数
    /**
     * Filled from the page's voiceGameValidateWords; when non-empty, recognized words outside it
     * are dropped before they count as answers.
     */
    private val validateWords = ArrayList<String>() // 规定的单词列表
    // cache用户所有作答记录
    private var userHitAnswers = ArrayList<VoiceHit>()
    /**
     * Every accepted recognition since the last clearData, passing or not, as word and score.
     * Together with resumedUserAnswers it forms the average and the submitted answer list.
     */
    private var userAnswers = ArrayList<Pair<String, Float>>()
    /**
     * Own answers restored from server state by resumeGame, so a rejoin still counts earlier reads
     * in the average.
     */
    private var resumedUserAnswers = ArrayList<VoiceHit>()

    private fun getMyId() = LiveCourseGlobalConfig.COURSE_DATA.userId ?: ""

    /**
     * True outside a small class or in playback. Single mode skips team RTC audio, rounded
     * corners, socket uploads of hits and the camera tip.
     */
    private fun isSingleMode() = !LiveCourseGlobalConfig.isSmallClass || LiveCourseGlobalConfig.isPlayback

    private fun isLowMobilePhone() = LiveCourseGlobalConfig.grayConfig.low_performance

    fun setCourseData(courseWareData: CourseWareData) {
        this.mCourseWareData = courseWareData
    }

    /**
     * Single mode or a LIMIT/SMOOTH stream checks the microphone only. A group class also checks
     * RTC, passing whether the channel is preview-only. Both paths end in permissionCheckCallback.
     */
    private fun checkPermission() {
        val info = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(TAG, "checkPermission() hasNoChannel:${info.checkRtcOnlyPreview()}")
        if (isSingleMode() || isSmoothMode()) {
            RtcLogic.checkAudioPermission(this::permissionCheckCallback)
        } else {
            RtcLogic.checkRtcAndPermission(this::permissionCheckCallback, info.checkRtcOnlyPreview())
        }
    }

    /**
     * Work is posted to the main thread before views and state are touched. Full permission runs
     * the game normally. Otherwise, audio alone still runs the game with onlyAudio set, and no
     * audio falls back to audioPermissionFail. The openMicAndStartRecognize calls here do nothing
     * unless voiceGameStart already set gameStartTime.
     */
    private fun permissionCheckCallback(hasPermission: Boolean, cameraAlright: Boolean, hasAudio: Boolean) {
        mHandler.post {
            LiveLog.d(TAG, "permissionCheckCallback() hasPermission:$hasPermission, camera:$cameraAlright, audio:$hasAudio ")
            if (hasPermission) {
                this.hasAudio = true
                realShow()
                openMicAndStartRecognize()
                if (isLowMobilePhone()) {
                    toast(SMOOTH_MODE_TIP, Toast.LENGTH_LONG)
                }
            } else {
                this.hasAudio = hasAudio
                if (hasAudio) {
                    onlyAudio = true
                    realShow()
                    openMicAndStartRecognize()
                } else {
                    audioPermissionFail()
                }
                // The camera tip appears only when audio works, the camera does not and the class
                // is in group mode. On low-performance devices the long smooth-mode toast comes
                // first and the camera tip is posted 5000 ms after it.
                val showCamera = (hasAudio && !cameraAlright && !isSingleMode())
                if (isLowMobilePhone()) {
                    toast(SMOOTH_MODE_TIP, Toast.LENGTH_LONG)
                    if (showCamera) {
                        mHandler.postDelayed({ toast(PERMISSION_CAMERA_DENIED_TIP) }, 5000)
                    }
                } else if (showCamera) {
                    toast(PERMISSION_CAMERA_DENIED_TIP)
                }
            }
        }
    }

    /**
     * Still shows the page so the class flow continues, with a centered no-audio tip on top.
     * hasAudio false makes onGameStart skip recording and gameEnd skip scoring.
     */
    fun audioPermissionFail() {
        hasAudio = false
        realShow()
        showNoAudioTip()
    }

    /**
     * Waits 300 ms, then inflates the layout and loads the game page with this view as the JS
     * bridge. It does nothing if no courseware data has been set.
     */
    private fun realShow() {
        LiveLog.d(TAG, "realShow()")
        mHandler.postDelayed({
            mCourseWareData?.let { wareData ->
                initView()
                mCourseWebView?.showVoiceGameView(wareData, JsCallNativeInterface(this))
            }
        }, 300)
    }

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The click listener on this full-screen view consumes taps so they do not reach views below.
     * In group mode the container is fitted to the teacher area and the web view is clipped to a
     * rounded outline of radius 28. The mic and oops views start invisible until play begins or a
     * read fails.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.live_os_green_voice_game_view, this, true)
        mVoiceGameContainer = findViewById(R.id.voice_game_content)

        setOnClickListener {
            LiveLog.d(TAG, "full screen click intercept")
        }
        if (!isSingleMode()) {
            LiveRoomLayoutHelper.layoutMatchTeacherArea(mVoiceGameContainer)
        }

        mVoiceGameContainer?.run {
            mCourseWebView = CourseWareWebView(context).also { webview ->
                webview.refreshListener = this@VoiceGameSmallClassView::onWebViewRefresh
                addView(webview, mFullParams)
                if (!isSingleMode()) {
                    // 小组游戏，圆角
                    webview.clipToOutline = true
                    val sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG
                    val landscapeFirstWidth = sessionConfig.COURSE_LAYOUT_DATA.landscapeFirstWidth
                    val landscapeFirstHeight = sessionConfig.COURSE_LAYOUT_DATA.landscapeFirstHeight
                    webview.outlineProvider = TextureViewRadiusProvider(28f,landscapeFirstWidth, landscapeFirstHeight)
                }
                webview.showLoadingView()
            }

            // mic mask
            micView = MicrophoneView(context, isSingleMode()).also { mic ->
                mic.visibility = INVISIBLE
                // Mic height is 120 dp on a pad in single mode and 80 dp otherwise; it wraps its
                // width and sits bottom-center.
                val w = RelativeLayout.LayoutParams.WRAP_CONTENT
                val h = if (LiveCourseGlobalConfig.isPadLayout && isSingleMode())
                    ScreenUtils.dp2px(context, 120f) else ScreenUtils.dp2px(context, 80f)
                addView(mic, RelativeLayout.LayoutParams(w,h).also {
                    it.addRule(ALIGN_PARENT_BOTTOM)
                    it.addRule(CENTER_HORIZONTAL)
                })
            }

            // oops icon
            viewOops = ImageView(context).also { v ->
                v.visibility = INVISIBLE
                val lpOops = OopsView.getLayoutParams(context)
                v.setImageResource(R.drawable.live_os_common_voice_game_oops)
                v.scaleType = ImageView.ScaleType.FIT_XY
                addView(v, lpOops)
            }
        }
    }

    private var viewOops: ImageView? = null
    var mFullParams: RelativeLayout.LayoutParams? = null

    override fun init(context: Context?) {
        super.init(context)
        mFullParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Drops every round result and any pending low-volume toast. In group mode it asks the server
     * for courseware status so the reloaded page can be resumed from it.
     */
    private fun onWebViewRefresh() {
        LiveLog.d(TAG, "onWebViewRefresh()")
        isRefreshing = true
        // 清除状态
        showVoiceUI(show = false)
        clearData()
        mHandler.removeCallbacks(lowVolumeCallback)
        if (!isSingleMode()) {
            LiveSocketManager.courseWareStatusReq
        }
    }

    /**
     * Branches on isRefreshing. On a first open (null) it loads the recognition graph, reads the
     * question's threshold and stars, and checks permission. After a refresh, true means the page
     * has not re-initialized yet, so the flag is simply reset and reactive_init_finished later
     * resumes from the new checkVoiceGameRes. False means the page already did, so the resume
     * happens here. Either order leads to exactly one resume from fresh data.
     */
    fun showVoiceGame(courseWareData: CourseWareData) {
        LiveLog.d(TAG, "showVoiceGame() isRefreshing:$isRefreshing")
        clearData()
        this.mCourseWareData = courseWareData
        when (isRefreshing) {
            true -> {
                isRefreshing = null
            }
            false -> {
                resumeGame(courseWareData.checkVoiceGameRes)
                LiveLog.d(TAG, "showVoiceGame() jsResumeGame")
                isRefreshing = null
            }
            else -> {
                loadGraph()
                mCourseWareData?.let {
                    PASS_SCORE = it.getCourseQuestion(it.questionIndex).threshold
                    STAR_NUM = it.getCourseQuestion(it.questionIndex).per_startfish
                    LiveLog.d(TAG, "showVoiceGame() SCORE:" + PASS_SCORE + ", STAR:" + STAR_NUM + ", time:" + it.getCourseQuestion(it.questionIndex).game_time)
                }
                checkPermission()
            }
        }
    }

    /**
     * Resets timing, counts, answers and end flags. validateWords, switchToOnline, hasAudio and
     * voiceOffline are left as they are.
     */
    private fun clearData() {
        LiveLog.d(TAG, "clearData()")
        gameStartTime = 0
        gameDuration = 0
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
     * voiceOffline picks offline recognition with a loaded graph or online recognition. SDK volume
     * readings feed the mic meter and the low-volume check.
     */
    private fun openMicAndStartRecognize() {
        LiveLog.d(TAG, "openMicAndStartRecognize() $gameStartTime")
        if (gameStartTime == 0.toLong()) return

        val info = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(TAG, "openMicAndStartRecognize() checkRtc: ${info.checkRtcOnlyPreview()}")
        // 只有真的答题的时候，才开启自己的麦，排除超时网络没加入channel的场景
        if (!isSingleMode() && !info.checkRtcOnlyPreview()) {
            RtcLogic.turnOnTeamAudio(volumeListener)
        }

        voiceSdkHelper.volumeListener = sdkVolumeListener
        voiceSdkHelper.startRecognize(voiceOffline)
    }

    // 虚拟字典
    private fun loadGraph() {
        LiveLog.d(TAG, "loadGraph()")
        mCourseWareData?.let {
            val question = it.getCurrentQuestion()
            question ?: return
            question.question_data?.apply {
                voiceOffline = false
                LiveLog.d(TAG, "loadGraph() words:$read_words, content:$voice_content")
                LiveLog.d(TAG, "loadGraph() url:$read_words_compute_addr")
                // load graph
                CourseVoiceGraphLoader(read_words_compute_addr, object : CourseVoiceGraphLoader.Callback {
                    override fun finished(graph: String?, voiceGameWords: String?, offline: Boolean, tip: String?) {
                        LiveLog.d(TAG, "loadGraph() finished:$voiceGameWords")
                        if (TextUtils.isEmpty(voiceGameWords)) {
                            val words = listToArray(read_words)
                            voiceSdkHelper.words = words
                        } else {
                            voiceSdkHelper.words = voiceGameWords!!
                        }
                        LiveLog.d(TAG, "loadGraph() parsedWords:${voiceSdkHelper.words}")
                        onGraphLoaded(graph)
                    }
                }).loadGraph()
            }
        }
    }

    /**
     * Joins with the separator "#|#". For example, ["cat","dog","pig"] gives "cat#|#dog#|#pig",
     * and a null or empty list gives "".
     */
    private fun listToArray(words: List<String>?): String {
        if (words.isNullOrEmpty()) {
            LiveLog.e(TAG, "listToArray() words is empty")
            return ""
        }
        val buffer = StringBuffer()
        for (word in words) {
            if (buffer.isEmpty()) buffer.append(word)
            else buffer.append("#|#$word")
        }
        return buffer.toString()
    }

    /**
     * The SDK also runs in single mode when the channel is preview-only. init wires recognition
     * results to onAIRecognizeSuccess and end-of-recording to reportServer. A null graph leaves
     * recognition online; a non-null graph switches it offline.
     */
    fun onGraphLoaded(graph: String?) {
        LiveLog.d(TAG, "onGraphLoaded() ${graph != null && !graph.isEmpty()}")
        voiceSdkHelper.singleMode = isSingleMode() || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()
        voiceSdkHelper.init(this::onAIRecognizeSuccess, this::reportServer)
        graph ?: return

        voiceSdkHelper.graph = graph
        voiceOffline = true
    }

    // 开始朗读
    private fun onGameStart() {
        LiveLog.d(TAG, "onGameStart() offline:$voiceOffline, audioPermission:$hasAudio")
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_RECORD_START",
                mCourseWareData?.courseware_exercise_id,
                LiveCourseGlobalConfig.COURSE_DATA.liveId,
                if (isSingleMode()) 2 else 1,
                if (hasAudio) 1 else 2
        )

        if (!hasAudio) return
        gameStartTime = System.currentTimeMillis()
        showVoiceUI(true)
        openMicAndStartRecognize()
    }

    /**
     * Completion callback of cancelRecognize. It restarts recognition online after 1000 ms, unless
     * gameEnd has already set switchToOnline to null.
     */
    private fun onVoiceSdkCancel() {
        switchToOnline ?: return
        mHandler.postDelayed({
            voiceSdkHelper.run {
                volumeListener = sdkVolumeListener
                startRecognize(false)
            }
        }, 1000)
    }

    /**
     * False allows one switch to online recognition. True means the switch has happened, so later
     * errors pass on to word handling.
     */
    private var switchToOnline: Boolean? = false // 识别失败时切换至在线识别的开关，null 表示已重置
    /**
     * Parses the SDK result's Error_Code, word and score. A non-zero error while switchToOnline is
     * false triggers the switch and discards the result. The word is lowercased with
     * the default locale before the validate-list check, and an empty word is ignored. With
     * PASS_SCORE 3, a score of 3.0 becomes a hit shown on the page and 2.9 shows the oops
     * animation; both are kept in userAnswers.
     */
    private fun onAIRecognizeSuccess(json: String?) {
        LiveLog.d(TAG, "onAIRecognizeSuccess() offline:$voiceOffline--json:$json")
        try {
            val jsonObject = JSONObject(json)

            val error = jsonObject.optInt("Error_Code", 0)
            if (error != 0 && switchToOnline == false) {
                // 测评失败 && 允许切换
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
        } catch (t: Throwable) {
            LiveLog.e(TAG, "onGraphLoaded() parse error: ${t.message}")
        }
    }

    /**
     * The flag is set before the offline check, so only one switch is ever attempted. If
     * recognition is already online there is nothing to cancel. Otherwise the SDK is cancelled and
     * onVoiceSdkCancel restarts it online.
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

    // 游戏结束，success 标识成功还是失败
    fun gameEnd(success: Boolean, fromTeacher: Boolean = false) {
        // Without audio it forces the right count to 0, sends event 2013 and reports nothing. The
        // duration is computed here only if the voiceGameEnd handler has not set it already. If
        // the round never started, the result is reported at once without a recording. Otherwise
        // recognition stops and the report waits for reportServer or the 3000 ms timeout.
        LiveLog.d(TAG, "gameEnd($success)")
        //未拥有录音权限，交互直接跳过
        if (!hasAudio) {
            LiveCourseGlobalConfig.LIVE_INFO.forceContinueRightNumber(0)
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COMPLETION_PLAYER)
            return
        }

        teacherEndGame = fromTeacher
        gameSuccess = success

        if (gameDuration == 0L) {
            gameDuration = if (gameStartTime == 0L) 0L else (System.currentTimeMillis() - gameStartTime)
            LiveLog.d(TAG, "gameEnd($success) computeGameDuration: d:${gameDuration}, start:${gameStartTime}")
        }

        if (gameDuration == 0L) {
            // 游戏未真实开始，直接结束游戏
            LiveLog.d(TAG, "gameEnd() game not play but end, release web")
            isEnd = true
            mHandler.removeCallbacks(sdkTimeOutRunnable)
            reportGameResult(null)
        } else {
            showVoiceUI(show = false)
            voiceSdkHelper.stopRecognize()
            mHandler.removeCallbacks(lowVolumeCallback)
            switchToOnline = null // 重置
            mHandler.postDelayed(sdkTimeOutRunnable, 3000)
        }
    }

    fun getVoiceGameDuration(): Long {
        // 0 until the round ends, or when it never started.
        LiveLog.d(TAG, "getVoiceGameDuration() duration:$gameDuration, start:$gameStartTime")
        return gameDuration
    }

    //上报成绩
    private fun reportServer(mp3Url: String?, success: Boolean) {
        // Called by the SDK when recording ends and by sdkTimeOutRunnable. A call while
        // gameDuration is 0 is an early stop and is ignored. isEnd lets only the first call after
        // the end report. A failed recording reports without a URL.
        LiveLog.d(TAG, "reportServer() url:$mp3Url isEnd:$isEnd")
        if (gameDuration == 0L) {
            LiveLog.d(TAG, "reportServer() url:$mp3Url, 游戏未结束，sdk发生stop回调")
            return
        }

        if (isEnd) return
        isEnd = true
        mHandler.removeCallbacks(sdkTimeOutRunnable)

        if (success) reportGameResult(mp3Url)
        else reportGameResult(null)
    }

    private fun computeAverageScore(): Float {
        // Averages live and restored answers together. For example, live scores 4 and 2 plus a
        // restored 3 give 9 / 3 = 3.0; with no answers the result is 0.
        LiveLog.d(TAG, "computeAverageScore()")
        var averageScore = 0f
        var scoreTotal = 0f
        var questionCount = 0
        for (pair in userAnswers) {
            scoreTotal += pair.second
        }
        questionCount += userAnswers.size

        for (answer in resumedUserAnswers) {
            scoreTotal += answer.score
            questionCount++
        }
        if (questionCount > 0) averageScore = (scoreTotal / questionCount)
        return averageScore
    }

    private fun eventEnd(url: String?) {
        // Sends page-confirmed hits and all recognized answers as JSON strings of letter and
        // score; a null URL is sent as an empty string.
        LiveLog.d(TAG, "eventEnd() $url")
        val hitAnswers = JSONArray().apply {
            for (hit in userHitAnswers) {
                put(JSONObject().apply {
                    put("letter", hit.word)
                    put("score", hit.score)
                })
            }
        }.toString()
        val answers = JSONArray().apply {
            for (pair in userAnswers) {
                put(JSONObject().apply {
                    put("letter", pair.first)
                    put("score", pair.second)
                })
            }
        }.toString()
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_MESSAGE_END",
                mCourseWareData?.courseware_exercise_id,
                LiveCourseGlobalConfig.COURSE_DATA.liveId,
                hitAnswers,
                gameSuccess,
                gameDuration,
                answers,
                url ?: ""
        )
    }

    fun reportGameResult(url: String?) {
        // Builds one JSON string holding the average, the own right count (0 when absent), all
        // answers with live ones first, the recording URL, voice_type 0 and the duration in ms. A
        // null url leaves voice_url out, since JSONObject.put with a null value removes the key.
        eventEnd(url)

        val averageScore = computeAverageScore()
        val param = JSONObject()
        param.put("original_score", averageScore)
        param.put("right_answer_count", hitCountMap[getMyId()] ?: 0)

        val answersArray = JSONArray()
        for (pair in userAnswers) {
            val item = JSONObject().apply {
                put("letter", pair.first)
                put("score", pair.second)
            }
            answersArray.put(item)
        }
        for (answer in resumedUserAnswers) {
            val item = JSONObject().apply {
                put("letter", answer.word)
                put("score", answer.score)
            }
            answersArray.put(item)
        }
        param.put("answers", answersArray)
        param.put("voice_url", url)
        param.put("voice_type", 0)
        param.put("voice_duration", gameDuration)

        val json = param.toString()

        LiveLog.d(TAG, "saveAndReportResult: $json")

        saveAndReportResult(averageScore, arrayListOf(json))
    }

    private fun updateHitCount(userId: String) {
        // A user's first hit stores 1; each later hit adds 1.
        LiveLog.d(TAG, "updateHitCount() id:$userId, currentStar:${hitCountMap[userId]}")
        if (hitCountMap.containsKey(userId)) {
            val count = hitCountMap[userId]
            hitCountMap[userId] = (count ?: 0) + 1
        } else {
            hitCountMap[userId] = 1
        }
    }

    /**
     * Returns STAR_NUM for every user.
     */
    private fun getStarNum(userId: String?) = STAR_NUM

    /**
     * SDK volume drives the mic meter and the low-volume check in single and group mode alike.
     */
    private val sdkVolumeListener: (Int) -> Unit = {
        micView?.refreshVolume(it.toFloat())
        lowVolumeDetection(it)
    }

    /**
     * RTC volume from team audio in group mode; callbacks with no speakers are skipped and
     * totalVolume is used.
     */
    private val volumeListener = object : RtcAudioVolumeListener {
        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
            LiveLog.d(TAG, "debugRtc onAudioVolumeIndication() total:$totalVolume, speakers:${speakers.size}")
            if (speakers.isEmpty()) return
            micView?.refreshVolume(totalVolume.toFloat())
            lowVolumeDetection(totalVolume)
        }
    }

    /**
     * Clearing lastLowVolume lets the next quiet sample arm another 5000 ms wait, so a long
     * silence repeats the toast.
     */
    private val lowVolumeCallback = Runnable {
        LiveLog.d(TAG, "lowVolume Callback run")
        toast(VOLUME_LOW_TOAST_DOC)
        lastLowVolume = false
    }

    /**
     * After the teacher ends the game or before it starts, no checks run. For example, samples 10
     * then 12 post the callback once; a sample of 25 within 5 s cancels it, and otherwise the
     * toast appears.
     */
    private fun lowVolumeDetection(total: Int) {
        if (teacherEndGame) return
        if (gameStartTime == 0L) return
        if (total >= VOLUME_LOW_VALUE) {
            mHandler.removeCallbacks(lowVolumeCallback)
        } else if (!lastLowVolume) {
            mHandler.postDelayed(lowVolumeCallback, VOLUME_LOW_DURATION)
            LiveLog.d(TAG, "lowVolumeDetection() post ")
        }
        lastLowVolume = total < VOLUME_LOW_VALUE
    }

    fun onReceiveOthersRead(answer: List<VoiceGameAnswer?>) {
        // Null items and items without a user id are skipped; each remaining hit is shown on the
        // page and counted.
        LiveLog.d(TAG, "onReceiveOthersRead()")
        for (item in answer) {
            item ?: continue
            val userId = item.user_id ?: continue
            jsHitOthers(userId, item.word_id, getStarNum(userId))
            updateHitCount(userId)
        }
    }

    /*---------------interface对外接口----------------*/

    fun release() {
        // Frees the web view, team audio or RTC, pending volume toasts, recognition and the oops
        // animation, and hides the mic.
        LiveLog.d(TAG, "dismissVoiceGameView()")
        mCourseWebView?.let { webView ->
            webView.release()
            mVoiceGameContainer?.removeAllViews()
        }

        releaseAudio()

        mHandler.removeCallbacks(lowVolumeCallback)
        voiceSdkHelper.cancelRecognize()
        OopsView.onDestroy()

        showVoiceUI(show = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveLog.d(TAG, "onDestroy()")
        // Also clears the oops animation, in case release was not called first.
        OopsView.onDestroy()
    }

    private fun isSmoothMode(): Boolean {
        // LIMIT and SMOOTH stream modes both count as smooth, which limits the permission check to
        // audio.
        return RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode
                || RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode
    }

    private fun releaseAudio() {
        LiveLog.d(TAG, "releaseAudio() $onlyAudio")
        // The team-audio condition mirrors the one in openMicAndStartRecognize, so audio is turned
        // off only where it could have been turned on.
        LiveCourseGlobalConfig.isVoiceGameUsingRtc = false
        if (!isSingleMode() && !LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            RtcLogic.turnOffTeamAudio(volumeListener)
        }
        if (onlyAudio) {
            RtcLogic.releaseRtc()
        }
    }

    // js callback
    override fun sendMessage(msg: String?, msgType: String?, data: String?) {
        // Page messages are handled on the main thread. Init, start and end states are matched
        // exactly or by substring, depending on the message type.
        LiveLog.d(TAG, "receiveJsMsg msgType=$msgType msg=$msg data=$data")
        mHandler.post {
            when {
                Utils.isStringEquals(msgType, "reactive_init_finished") -> {
                    // After a refresh the stored resume data is stale; clearing it and setting
                    // false makes the next showVoiceGame resume with fresh data instead.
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
                Utils.isStringContains(msgType, "voiceGameValidateWords") -> {
                    data?.let {
                        try {
                            setValidateDict(JSONArray(data))
                        } catch (t: Throwable) {
                            LiveLog.e(TAG, "jsCallNative setValidateDict() json error: ${t.message}")
                        }
                    }
                }
                Utils.isStringContains(msgType, "voiceGameReadResult") -> {
                    readResultJsCallback(data)
                }
                // Refresh is disabled so the result cannot be wiped, and the UI, pending toast and
                // no-audio tip are removed.
                Utils.isStringContains(msgType, "voiceGameEnd") -> {
                    // 游戏结束后禁止刷新
                    mCourseWebView?.refreshEnable = false

                    showVoiceUI(show = false)
                    mHandler.removeCallbacks(lowVolumeCallback)
                    removeNoAudioTip()

                    val json = JSONObject(data)
                    val success = json.optBoolean("success")
                    // submit_delay is in ms and is 0 when missing; gameEnd runs after it.
                    // gameDuration is set here, so gameEnd does not recompute it.
                    val delay = json.optLong("submit_delay")
                    gameDuration = if (gameStartTime != 0L) System.currentTimeMillis() - gameStartTime else 0L
                    mHandler.postDelayed({ gameEnd(success) }, delay)
                    LiveLog.d(TAG, "js:GameEnd computeGameDuration: d:${gameDuration}, start:${gameStartTime}")
                }
            }
        }
    }

    /**
     * An empty array keeps the previous list. Otherwise the list is replaced, and the words are
     * joined as "a_b_" for the statistics event.
     */
    private fun setValidateDict(dict: JSONArray) {
        LiveLog.d(TAG, "setValidateDict()")
        if (dict.length() == 0) return
        validateWords.clear()
        var word = ""
        val iterator = dict.length()
        for (index in 0 until iterator) {
            val w = dict.getString(index).also { validateWords.add(it) }
            word += "${w}_"
        }
        LiveLog.d(TAG, "report word: $word")
        LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_QUESTION_ANSWER",
                mCourseWareData?.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, word)
    }

    private fun readResultJsCallback(data: String?) {
        // Handles a hit the page confirmed for this user: counts it, uploads it while the class is
        // live, and stores it for the end event. Parse errors drop the message.
        LiveLog.d(TAG, "readResultJsCallback() $data")
        // {"optionId": "3", "letter": "B", "score": "30"}
        try {
            val json = JSONObject(data)
            getMyId()?.let { updateHitCount(it) }
            val vid = json.optString("optionId")
            val score = json.optDouble("score")
            val letter = json.optString("letter")

            if (LiveCourseGlobalConfig.isLiving) {
                val answer = VoiceHit.Builder()
                answer.score = score.toFloat()
                answer.word_id = vid
                answer.word = letter
                uploadResultToServer(answer.build())
            }

            userHitAnswers.add(generateVoiceHit(letter, score.toFloat(), vid))
        } catch (t: Throwable) {
        }
    }

    /**
     * Null arguments leave the builder's defaults in place.
     */
    private fun generateVoiceHit(word: String?, score: Float?, word_id: String?): VoiceHit {
        return VoiceHit.Builder().apply {
            word?.let { this.word = it }
            score?.let { this.score = it }
            word_id?.let { this.word_id = it }
        }.build()
    }

    private fun readNotQualified() {
        LiveLog.d(TAG, "readNotQualified()")
        OopsView.showOops(viewOops, micView)
    }

    private fun readQualified(word: String, score: Float, starNum: Int) {
        LiveLog.d(TAG, "readQualified()")
        // The page receives the word rather than an option id and resolves which option it hits.
        jsHit(getMyId(), word, score, starNum)
    }

    private fun jsHit(id: String, letter: String, score: Float, star: Int) {
        // Sends hitOption with user id, word, score and stars; JSON errors are swallowed.
        LiveLog.d(TAG, "jsHit() word:$letter, score:$score, star:$star, id:$id")
        // {"userId": "...", "letter": "B", "score": 30, "star": 1}
        try {
            val jsonObject = JSONObject()
            jsonObject.apply {
                put("userId", id)
                put("letter", letter)
                put("score", score)
                put("star", star)
            }
            mCourseWebView?.nativeCallJs("hitOption", jsonObject.toString())
        } catch (e: Exception) {
        }
    }

    private fun jsHitOthers(userId: String, wordId: String?, star: Int) {
        // Other students' hits are sent by option id instead of word; JSON errors are swallowed.
        LiveLog.d(TAG, "jsHitOthers() optionId:$wordId, star:$star, id:$userId")
        try {
            val jsonObject = JSONObject().apply {
                put("userId", userId)
                put("optionId", wordId)
                put("star", star)
            }
            mCourseWebView?.nativeCallJs("hitOthersOption", jsonObject.toString())
        } catch (e: Exception) {
        }
    }

    fun resumeGame(data: CheckVoiceGameRes) {
        // Restored answers replace the local lists only when user_answers is non-empty.
        LiveLog.d(TAG, "resumeGame()")
        jsResumeGame(data)
        data.user_answers?.let {
            if (!it.isEmpty()) {
                resumedUserAnswers.clear()
                resumedUserAnswers.addAll(it)

                userHitAnswers.clear()
                userHitAnswers.addAll(it)
            }
        }
    }

    // 中途进入，收集数据
    private fun jsResumeGame(data: CheckVoiceGameRes) {
        // Sends elapsed time and every hit so far to the page via initSceneData, marking the
        // user's own hits. It also counts each hit, so right_answer_count includes hits made
        // before joining.
        LiveLog.d(TAG, "jsResumeGame()")
        try {
            val jsonObject = JSONObject()
            val jsonOptions = JSONArray()
            jsonObject.apply {
                put("time", data.exists_time)
                put("optionsHit", jsonOptions)
            }

            data.answers?.let { networks ->
                for (item in networks) {
                    val jsonItem = JSONObject().apply {
                        put("userId", item.user_id)
                        put("optionId", item.word_id)
                        put("isSelf", item.user_id == getMyId())
                        put("star", getStarNum(item.user_id))
                    }
                    jsonOptions.put(jsonItem)

                    item.user_id?.let { updateHitCount(it) }
                }
            }

            LiveLog.d(TAG, "jsResumeGame() json: $jsonObject")
            mCourseWebView?.nativeCallJs("initSceneData", jsonObject.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * In playback only the user is listed. Live, every channel student with an id is listed, and
     * the user's own entry takes its nickname from course data.
     */
    private fun jsSetUserInfo() {
        try {
            val jsonArray = JSONArray()
            if (LiveCourseGlobalConfig.isPlayback) {
                val item = JSONObject().apply {
                    put("userId", LiveCourseGlobalConfig.COURSE_DATA.userId)
                    put("avatar", LiveCourseGlobalConfig.COURSE_DATA.avatarUrl)
                    put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname)
                }
                jsonArray.put(item)
            } else {
                val channelStudents: List<ChannelUserInfo> = LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList
                for (channelStudent in channelStudents) {
                    if (!TextUtils.isEmpty(channelStudent.user_id)) {
                        val item = JSONObject().apply {
                            put("userId", channelStudent.user_id)
                            put("avatar", channelStudent.avatar_url)
                            if (TextUtils.equals(channelStudent.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                                put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname)
                            } else {
                                put("nickname", channelStudent.nickname)
                            }
                        }
                        jsonArray.put(item)
                    }
                }
            }
            LiveLog.d(TAG, "jsSetUserInfo() json:$jsonArray")
            mCourseWebView?.nativeCallJs("initUserInfo", jsonArray.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Uploads only in a live group class with a real channel; the question index defaults to 0.
     */
    private fun uploadResultToServer(answer: VoiceHit) {
        LiveLog.d(TAG, "uploadResultToServer() optionId: ${answer.word_id}, score:${answer.score}, letter:${answer.word}")
        if (isSingleMode() || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            LiveLog.d(TAG, "uploadResultToServer() return: singleMode:${isSingleMode()} | noChannel:${LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()}")
            return
        }
        mCourseWareData?.courseware_exercise_id?.let { id ->
            val index = mCourseWareData?.questionIndex ?: 0
            val answers = ArrayList<VoiceHit>()
            answers.add(answer)
            LiveSocketManager.voiceGameAnswer(id, index, answers)
        }
    }

    /**
     * Stores the answer on the courseware feature, then sends the socket report. originalScore
     * truncates the average, so 3.7 becomes 3.
     */
    private fun saveAndReportResult(userAverageScore: Float, userAnswerList: List<String?>?) {
        mCourseWareData?.let {
            val answerBean = AnswerQuestionBean()
            it.getCurrentQuestion()?.let { question ->
                answerBean.question_type = question.question_type
                answerBean.submit_type = question.submit_type?.value ?: 0
            }
            answerBean.question_index = it.questionIndex
            answerBean.user_answer = userAnswerList
            answerBean.originalScore = userAverageScore.toInt()
            val feature: CourseWareFeature? =
                    (CourseFeatureManager.with(context).loadFeature(FeatureEnum.COURSE_WARE.name)) as? CourseWareFeature

            feature?.addVoiceGameAnswer(answerBean)
            //上报成绩至服务器
            reportVoiceGameResult(userAnswerList)
        }
    }

    private fun reportVoiceGameResult(userAnswerList: List<String?>?) {
        LiveLog.d(TAG, "reportCourseResult")
        // Called only from saveAndReportResult after mCourseWareData was checked; copies the
        // exercise, page and question fields into the report.
        val arenaBuilder = RequestMessage.CoursewareQuestionReportReq.Builder()
        arenaBuilder.courseware_exercise_id = mCourseWareData!!.courseware_exercise_id
        arenaBuilder.courseware_id = mCourseWareData!!.courseware_id
        arenaBuilder.question_index = mCourseWareData!!.questionIndex
        arenaBuilder.courseware_exercise_answers = userAnswerList
        arenaBuilder.page_num = mCourseWareData!!.page_num
        mCourseWareData!!.getCurrentQuestion()?.let { question ->
            arenaBuilder.courseware_question_type = question.question_type
            arenaBuilder.submit_type = question.submit_type
        }
        arenaBuilder.courseware_exercise_start_time = mCourseWareData!!.courseware_exercise_start_time
        LiveSocketManager.courseWareAnswerReq(arenaBuilder)
    }

    private fun showNoAudioTip() {
        // The fixed id lets removeNoAudioTip find and remove this view later.
        LiveLog.d(TAG, "showNoAudioTip()")
        val tipView = TextView(context)
        tipView.id = R.id.live_os_green_id_voice_game_no_audio_view
        tipView.text = PERMISSION_AUDIO_DENIED_TIP
        tipView.setTextColor(Color.WHITE)
        tipView.setBackgroundResource(R.drawable.live_os_green_toast_bg)
        tipView.gravity = Gravity.CENTER
        val paddingHorizontal = ScreenUtils.dp2px(context, 24f)
        val paddingVertical = ScreenUtils.dp2px(context, 15f)
        tipView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        tipView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.addRule(CENTER_IN_PARENT)
        }
        addView(tipView)
    }

    private fun removeNoAudioTip() {
        removeView(findViewById(R.id.live_os_green_id_voice_game_no_audio_view))
    }

    private fun showVoiceUI(show: Boolean) {
        // Hiding also ends any running oops animation.
        LiveLog.d(TAG, "showVoiceUI() $show")
        if (show) {
            micView?.visibility = VISIBLE
            micView?.resumeSvga()
        } else {
            micView?.visibility = GONE
            OopsView.onDestroy()
        }
        showMiniMic(show)
    }

    private fun showMiniMic(show: Boolean) {
    }

    private fun toast(content: String, timeLength: Int = Toast.LENGTH_SHORT) {
        LiveCommonToast.getCustomToast(context, content, timeLength)?.show()
    }

}
