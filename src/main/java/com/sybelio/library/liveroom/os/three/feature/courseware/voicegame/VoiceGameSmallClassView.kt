/*
 * Hosts a web-page voice reading game in a live class and ties the page to a speech recognizer and
 * the class's audio channel. showVoiceGame loads the recognizer's word graph and checks
 * permissions; the permission callback then builds the web view, microphone indicator and error
 * image and loads the page. The page reports back through sendMessage: when it has initialised,
 * when the game starts, which words are valid, which reads were confirmed, and when the game ends.
 * At the end, gameEnd stops recognition and waits up to 3 s for the recognizer's final
 * reportServer callback, which builds the score report, saves it to the courseware feature and
 * sends it over the socket. The flags gameStartTime, gameDuration, isEnd and isRefreshing are
 * shared across these steps and gate them, and all delayed work runs on one main-looper handler.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicegame

import android.content.Context
import android.graphics.Color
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
import com.sybelio.library.liveroom.os.socket.kodec.CheckVoiceGameRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.VoiceGameAnswer
import com.sybelio.library.liveroom.os.socket.kodec.VoiceHit
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareData
import com.sybelio.library.liveroom.os.three.feature.courseware.CourseWareFeature
import com.sybelio.library.liveroom.os.three.feature.courseware.base.CourseWareWebView
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader
import com.sybelio.library.liveroom.os.webrtc.v2.AudioVolumeInfo
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioVolumeListener
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider
import com.sybelio.library.liveroom.support.widget.common.LiveCommonToast
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.JsCallNativeInterface
import com.sybelio.library.liveroom.support.widget.webkit.jscallnative.LiveJsCallNativeInterface
import com.sybelio.utils.Utils

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the JS bridge interface, so that messages from the page arrive in sendMessage.
 */
open class VoiceGameSmallClassView(context: Context) : CourseRelativeLayout(context), LiveJsCallNativeInterface {

    //ui
    private var micView: MicrophoneView? = null
    /**
     * Error image shown through OopsView.showOops when a recognized read scores below PASS_SCORE;
     * it stays invisible until then.
     */
    private var viewOops: ImageView? = null
    /**
     * Created in initView, then released and removed from this view in release.
     */
    private var mCourseWebView: CourseWareWebView? = null
    private var mVoiceGameContainer: RelativeLayout? = null
    /**
     * Match-parent params, created in init and used by initView to add the web view to the game
     * container.
     */
    var mFullParams: LayoutParams? = null

    /**
     * Set by the permission callback when audio is usable; when false, onGameStart records nothing
     * and gameEnd skips reporting entirely.
     */
    private var hasAudio = false
    /**
     * Set when the full permission check fails but audio was granted; releaseAudio then also
     * releases RTC.
     */
    private var onlyAudio = false
    /**
     * True only after onGraphLoaded receives a non-null graph; startRecognize gets it to choose
     * offline recognition, and switchVoiceSdkToOnline clears it.
     */
    private var voiceOffline = false
    /**
     * Makes sure reportServer reports only once per round; clearData resets it, and gameEnd sets
     * it directly when it reports at once.
     */
    private var isEnd = false
    /**
     * Copied from gameEnd's fromTeacher; while true, lowVolumeDetection does nothing.
     */
    private var teacherEndGame = false
    /**
     * Three states. null means no refresh is pending. true means the web view was refreshed and
     * the page has not initialised again yet. false means the page has initialised after a
     * refresh, and the next showVoiceGame should resume from the fresh status data.
     */
    private var isRefreshing: Boolean? = null
    private var gameSuccess = false
    /**
     * Wall-clock start in ms, set in onGameStart; 0 means the game has not started, which blocks
     * microphone start and low-volume checks.
     */
    private var gameStartTime = 0L
    /**
     * Elapsed play time in ms, fixed when the game ends; while it is 0, reportServer ignores
     * recognizer callbacks.
     */
    private var gameDuration = 0L

    private var mCourseWareData: CourseWareData? = null

    /**
     * Defaults to 3 and is overwritten by the current question's threshold in showVoiceGame; a
     * recognized score at or above it counts as a hit.
     */
    private var PASS_SCORE = 3f
    /**
     * Defaults to 2 and is overwritten by the question's per_startfish; getStarNum returns it for
     * every user.
     */
    private var STAR_NUM = 2
    /**
     * A volume below 20 that lasts for VOLUME_LOW_DURATION (5000 ms) without any sample at or
     * above 20 triggers the low-volume toast.
     */
    private val VOLUME_LOW_VALUE = 20.0
    private val VOLUME_LOW_DURATION = 5000L
    /**
     * Texts shown to the user through toast or the no-audio tip view.
     */
    private val VOLUME_LOW_TOAST_DOC = "声音过小，大声些"
    private val PERMISSION_AUDIO_DENIED_TIP = "麦克风权限未开启，请在系统设置中启用"
    private val PERMISSION_CAMERA_DENIED_TIP = "摄像头异常，影响小组互动体验，请检测！"
    private val SMOOTH_MODE_TIP = "由于设备性能限制，互动体验可能会降级，敬请谅解"
    /**
     * Wraps the recognizer. onGraphLoaded configures it, openMicAndStartRecognize and
     * onVoiceSdkCancel start it, gameEnd stops it and release cancels it.
     */
    private val voiceSdkHelper = VoiceSdkHelper()
    /**
     * Posted 3000 ms after gameEnd; if the recognizer has not called reportServer by then, this
     * reports without an audio URL. reportServer removes it when the callback comes first.
     */
    private val sdkTimeOutRunnable = Runnable {
        LiveLog.e(TAG, "gameEnd, sdk time out, reportServer immediately")
        reportServer(null, false)
    }

    /**
     * Hit count per user id, raised for the user's own confirmed reads, for other users' hits and
     * for resumed answers; the user's own entry becomes right_answer_count.
     */
    private val hitCountMap = HashMap<String, Int>()
    /**
     * Words sent by the page; when the list is non-empty, a recognized word (after lowercasing)
     * that is not in it is dropped.
     */
    private val validateWords = ArrayList<String>()
    /**
     * Reads confirmed by the page plus resumed answers; used only in the end statistics event.
     */
    private var userHitAnswers = ArrayList<VoiceHit>()//客户端计算
    /**
     * Every recognized word that passed validation, with its score, whether it qualified or not;
     * feeds the average score and the report.
     */
    private var userAnswers = ArrayList<Pair<String, Float>>()//sdk计算
    /**
     * Answers restored from the server on resume; counted next to userAnswers in the average score
     * and the report.
     */
    private var resumedUserAnswers = ArrayList<VoiceHit>()//断线续玩
    /**
     * Whether the last volume sample was low, so the delayed toast is posted only when the volume
     * first drops below the threshold.
     */
    private var lastLowVolume = false
    /**
     * false at first; true after a recognizer error switched to online, so further errors are not
     * handled again; null after gameEnd, so a pending cancel callback does not restart
     * recognition.
     */
    private var switchToOnline: Boolean? = false

    /**
     * Builds mFullParams, which initView later uses to add the web view.
     */
    override fun init(context: Context?) {
        super.init(context)
        mFullParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveLog.d(TAG, "onDestroy()")
        OopsView.onDestroy()
    }

    /**
     * Entry point for each round. It always clears per-round data first, then follows
     * isRefreshing: it ignores the call, resumes from the status data, or does a full start.
     */
    fun showVoiceGame(courseWareData: CourseWareData) {
        LiveLog.d(TAG, "showVoiceGame() isRefreshing:$isRefreshing")
        clearData()
        mCourseWareData = courseWareData
        // The refresh is still waiting for the page to initialise, so the call is ignored and the
        // flag returns to normal.
        if (isRefreshing == true) {
            isRefreshing = null
            return
        } else if (isRefreshing == false) {
            // The page has initialised again after a refresh, so the status in this new data is
            // replayed into it.
            val checkVoiceGameRes = courseWareData.checkVoiceGameRes
            resumeGame(checkVoiceGameRes)
            LiveLog.d(TAG, "showVoiceGame() jsResumeGame")
            isRefreshing = null
            return
        }
        // Full start: the graph loads asynchronously while permissions are checked.
        loadGraph()
        mCourseWareData?.let {
            // For example, with a threshold of 3.5, a read scored 3.4 shows the error image and
            // one scored 3.5 counts as a hit.
            PASS_SCORE = it.getCourseQuestion(it.questionIndex).threshold
            STAR_NUM = it.getCourseQuestion(it.questionIndex).per_startfish
            LiveLog.d(TAG, "showVoiceGame() SCORE:$PASS_SCORE, STAR:$STAR_NUM, time:${it.getCourseQuestion(it.questionIndex).game_time}")
        }
        checkPermission()
    }

    private fun isLowMobilePhone() = LiveCourseGlobalConfig.grayConfig.low_performance

    /**
     * Single mode (not a small class, or playback) uses no team audio, uploads no per-word hits
     * and shows no camera tip.
     */
    private fun isSingleMode() = !LiveCourseGlobalConfig.isSmallClass || LiveCourseGlobalConfig.isPlayback

    /**
     * The LIMIT and SMOOTH stream modes also use the audio-only permission check.
     */
    private fun isSmoothMode() =
            (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode ||
                    RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode)

    /**
     * Both branches report back through permissionCheckCallback; only the group branch also checks
     * the RTC channel.
     */
    private fun checkPermission() {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(TAG, "checkPermission() hasNoChannel:${liveInfo.checkRtcOnlyPreview()}")
        if (isSingleMode() || isSmoothMode()) {
            RtcLogic.checkAudioPermission(this::permissionCheckCallback)
        } else {
            RtcLogic.checkRtcAndPermission(this::permissionCheckCallback, liveInfo.checkRtcOnlyPreview())
        }
    }

    /**
     * Runs its work on the main looper. With full permission it shows the game with audio. With
     * audio only it marks onlyAudio and shows the game. Without audio it shows the page with a
     * no-audio tip.
     */
    internal fun permissionCheckCallback(hasPermission: Boolean, camera: Boolean, audio: Boolean) {
        mHandler.post {
            LiveLog.d(TAG, "permissionCheckCallback() hasPermission:$hasPermission, camera:$camera, audio:$audio ")
            if (hasPermission) {
                hasAudio = true
                realShow()
                // This returns at once while gameStartTime is 0; recording normally begins in
                // onGameStart.
                openMicAndStartRecognize()
                if (isLowMobilePhone()) {
                    toast(SMOOTH_MODE_TIP, 1)
                }
            } else {
                hasAudio = audio
                if (audio) {
                    onlyAudio = true
                    realShow()
                    openMicAndStartRecognize()
                } else {
                    audioPermissionFail()
                }
                // The camera tip is only shown in group mode, when audio works but the camera does
                // not.
                val showCameraTip = audio && !camera && !isSingleMode()
                // On low-performance devices the performance tip shows first and the camera tip
                // follows 5 s later.
                if (isLowMobilePhone()) {
                    toast(SMOOTH_MODE_TIP, 1)
                    if (showCameraTip) {
                        mHandler.postDelayed({
                            toast(PERMISSION_CAMERA_DENIED_TIP)
                        }, 5000)
                    }
                } else if (showCameraTip) {
                    toast(PERMISSION_CAMERA_DENIED_TIP)
                }
            }
        }
    }

    /**
     * Triggered by the page's voiceGameStart message. The statistics event records mode (2 single,
     * 1 group) and audio (1 granted, 2 denied). Without audio nothing records and gameStartTime
     * stays 0.
     */
    private fun onGameStart() {
        LiveLog.d(TAG, "onGameStart() offline:$voiceOffline, audioPermission:$hasAudio")
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_RECORD_START", mCourseWareData?.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId,
                if (isSingleMode()) 2 else 1, if (hasAudio) 1 else 2)
        if (!hasAudio) {
            return
        }
        // Must be set before openMicAndStartRecognize, which returns while it is 0.
        gameStartTime = System.currentTimeMillis()
        showVoiceUI(true)
        openMicAndStartRecognize()
    }

    /**
     * Sets only the non-null arguments on the builder; the other fields keep the builder's
     * defaults.
     */
    private fun generateVoiceHit(word: String?, score: Float?, word_id: String?): VoiceHit {
        val b = VoiceHit.Builder()
        if (word != null) b.word = word
        if (score != null) b.score = score
        if (word_id != null) b.word_id = word_id
        return b.build()
    }

    /**
     * Resets per-round answers, counts, timing and end flags; called by showVoiceGame and
     * onWebViewRefresh.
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
     * Averages over live and resumed answers together. For example, live scores 4 and 2 and one
     * resumed 3 give 9 / 3 = 3; with no answers the result is 0.
     */
    private fun computeAverageScore(): Float {
        LiveLog.d(TAG, "computeAverageScore()")
        var d = 0f
        var count = 0
        for (item in userAnswers) {
            d += item.second
            count++
        }
        for (hit in resumedUserAnswers) {
            d += hit.score
            count++
        }
        return if (count > 0) d / count else 0f
    }

    /**
     * Called from realShow after its 300 ms delay. It inflates the layout into this view and adds
     * the web view, microphone view and error image to the container. The click listener consumes
     * taps anywhere on this view.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.live_os_three_voice_game_view, this, true)
        mVoiceGameContainer = findViewById(R.id.voice_game_content)
        setOnClickListener {
            LiveLog.d(TAG, "full screen click intercept")
        }

        // In group mode the container is laid out to match the teacher area.
        if (!isSingleMode()) {//小班课Matrix适配
            LiveRoomLayoutHelper.layoutMatchTeacherArea(mVoiceGameContainer)
        }

        // Without the container nothing else is built, and later calls on the web view, microphone
        // or error image do nothing.
        if (mVoiceGameContainer == null) return

        mCourseWebView = CourseWareWebView(context).apply {
            refreshListener = this@VoiceGameSmallClassView::onWebViewRefresh
            mVoiceGameContainer?.addView(this, mFullParams)
            if (!isSingleMode()) {//小班课Matrix适配
                // Clips the web view to rounded corners (radius 28) sized to the first landscape
                // area.
                this.clipToOutline = true
                val courseScreenInfo = LiveCourseGlobalConfig.SESSION_CONFIG
                val width = courseScreenInfo.COURSE_LAYOUT_DATA.getLandscapeFirstWidth()
                val height = courseScreenInfo.COURSE_LAYOUT_DATA.getLandscapeFirstHeight()
                this.outlineProvider = TextureViewRadiusProvider(28f, width, height)
            }
            showLoadingView()
        }

        // Stays invisible until showVoiceUI(true). Height is 120 dp on a pad in single mode and 80
        // dp otherwise, placed at the bottom centre.
        micView = MicrophoneView(this.context, isSingleMode()).apply {
            this.visibility = View.INVISIBLE
            val height = if (LiveCourseGlobalConfig.isPadLayout && isSingleMode()) {
                ScreenUtils.dp2px(this@VoiceGameSmallClassView.context, 120f)
            } else {
                ScreenUtils.dp2px(this@VoiceGameSmallClassView.context, 80f)
            }
            val micParam = LayoutParams(LayoutParams.WRAP_CONTENT, height).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            mVoiceGameContainer?.addView(this, micParam)
        }

        viewOops = ImageView(this.context).apply {
            this.visibility = View.INVISIBLE
            val paramsOops = OopsView.getLayoutParams(this@VoiceGameSmallClassView.context)
            setImageResource(R.drawable.live_os_common_voice_game_oops)
            scaleType = ImageView.ScaleType.FIT_XY
            mVoiceGameContainer?.addView(this, paramsOops)
        }
    }

    /**
     * Returns without configuring the recognizer if there is no current question or question data.
     * The loader's callback picks the word list: the parsed words if non-empty, otherwise
     * read_words joined by listToArray. It then calls onGraphLoaded.
     */
    private fun loadGraph() {
        LiveLog.d(TAG, "loadGraph()")
        mCourseWareData?.let {
            val question = it.getCurrentQuestion() ?: return
            val questionData = question.question_data ?: return
            // Reset so that recognition stays online unless this load delivers a graph.
            voiceOffline = false
            LiveLog.d(TAG, "loadGraph() words:${questionData.read_words}, content:${questionData.voice_content}")
            LiveLog.d(TAG, "loadGraph() url:${questionData.read_words_compute_addr}")
            val voiceGraphLoader = CourseVoiceGraphLoader(questionData.read_words_compute_addr, object : CourseVoiceGraphLoader.Callback {
                override fun finished(graph: String?, parsedWords: String?, timeout: Boolean, msg: String?) {
                    LiveLog.d(TAG, "loadGraph() finished:$parsedWords")
                    if (TextUtils.isEmpty(parsedWords)) {
                        voiceSdkHelper.words = listToArray(questionData.read_words)
                    } else {
                        voiceSdkHelper.words = parsedWords!!
                    }
                    LiveLog.d(TAG, "loadGraph() parsedWords:${voiceSdkHelper.words}")
                    onGraphLoaded(graph)
                }
            })
            voiceGraphLoader.loadGraph()
        }
    }

    /**
     * Joins the words with "#|#" as separator; for example, ["cat", "dog"] becomes "cat#|#dog".
     */
    private fun listToArray(readWords: List<String?>?): String {
        if (readWords.isNullOrEmpty()) {
            LiveLog.e(TAG, "listToArray() words is empty")
            return ""
        }
        val parsedWords = StringBuffer()
        for (word in readWords) {
            if (parsedWords.isEmpty()) {
                parsedWords.append(word)
            } else {
                parsedWords.append("#|#$word")
            }
        }
        return parsedWords.toString()
    }

    /**
     * Configures the recognizer once the graph load finishes. It passes single mode when in single
     * mode or preview-only, and registers onAIRecognizeSuccess for each word and reportServer for
     * the final result. Only a non-null graph enables offline recognition.
     */
    fun onGraphLoaded(graph: String?) {
        LiveLog.d(TAG, "onGraphLoaded() ${!graph.isNullOrEmpty()}")
        voiceSdkHelper.singleMode = isSingleMode() || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()
        voiceSdkHelper.init(this::onAIRecognizeSuccess, this::reportServer)
        graph?.run {
            voiceSdkHelper.graph = this
            voiceOffline = true
        }
    }

    private fun readNotQualified() {
        LiveLog.d(TAG, "readNotQualified()")
        OopsView.showOops(viewOops, micView)
    }

    /**
     * Tells the page about the hit; the page answers with voiceGameReadResult, which
     * readResultJsCallback counts and uploads.
     */
    private fun readQualified(word: String, score: Float, starNum: Int) {
        LiveLog.d(TAG, "readQualified()")
        jsHit(getMyId(), word, score, starNum)
    }

    /**
     * Sends one read to the server as a one-element list under the exercise id and question index
     * (index 0 if missing). It does nothing in single mode, when preview-only, or when there is no
     * exercise id.
     */
    private fun uploadResultToServer(answer: VoiceHit) {
        LiveLog.d(TAG, "uploadResultToServer() optionId: ${answer.word_id}, score:${answer.score}, letter:${answer.word}")
        if (isSingleMode() || LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            LiveLog.d(TAG, "uploadResultToServer() return: singleMode:${isSingleMode()} | noChannel:${LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()}")
            return
        }
        val ceId = mCourseWareData?.courseware_exercise_id ?: return
        val questionIndex = mCourseWareData?.questionIndex ?: 0
        val list = ArrayList<VoiceHit>()
        list.add(answer)
        LiveSocketManager.voiceGameAnswer(ceId, questionIndex, list)
    }

    private fun getMyId() = LiveCourseGlobalConfig.COURSE_DATA.userId ?: ""

    /**
     * Every user gets the current question's star count.
     */
    private fun getStarNum(userId: String): Int {
        return STAR_NUM
    }

    /**
     * Needs gameStartTime to be set. In group mode with a channel it turns on team audio so RTC
     * volumes reach volumeListener; the recognizer also gets sdkVolumeListener. Recognition is
     * offline only if a graph was loaded.
     */
    private fun openMicAndStartRecognize() {
        LiveLog.d(TAG, "openMicAndStartRecognize() $gameStartTime")
        if (gameStartTime == 0L) return
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(TAG, "openMicAndStartRecognize() checkRtc: ${liveInfo.checkRtcOnlyPreview()}")
        if (!isSingleMode() && !liveInfo.checkRtcOnlyPreview()) {
            RtcLogic.turnOnTeamAudio(volumeListener)
        }
        voiceSdkHelper.volumeListener = sdkVolumeListener
        voiceSdkHelper.startRecognize(voiceOffline)
    }

    /**
     * Volume from RTC team audio; callbacks with no speakers are ignored, so they neither move the
     * meter nor affect the low-volume timer.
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
     * Volume from the recognizer, fed to the same meter and low-volume check as the RTC volume.
     */
    private val sdkVolumeListener: (vol: Int) -> Unit = { vol ->
        micView?.refreshVolume(vol.toFloat())
        lowVolumeDetection(vol)
    }

    /**
     * Clears lastLowVolume so that the next low sample starts a new 5 s timer.
     */
    private val lowVolumeCallback = Runnable {
        LiveLog.d(TAG, "lowVolume Callback run")
        toast(VOLUME_LOW_TOAST_DOC)
        lastLowVolume = false
    }
    /**
     * Main-looper handler for all posted and delayed work here; end and release remove the
     * low-volume task from it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /* 低音提示 */
    private fun lowVolumeDetection(totalVolume: Int) {
        // For example: a sample of 10 at 0 s posts the 5 s toast; a sample of 12 at 1 s posts
        // nothing; a sample of 30 at 2 s removes it. If no sample reaches 20 before 5 s, the toast
        // fires.
        if (teacherEndGame) return
        if (gameStartTime == 0L) return
        if (totalVolume >= VOLUME_LOW_VALUE) { //声音甜美，不再计时
            mHandler.removeCallbacks(lowVolumeCallback)
        } else if (!lastLowVolume) { //声音低下，开始计时
            mHandler.postDelayed(lowVolumeCallback, VOLUME_LOW_DURATION)
            LiveLog.d(TAG, "lowVolumeDetection() post ")
        }
        // Recorded after the check, so the next sample can tell whether the volume just dropped.
        lastLowVolume = totalVolume < VOLUME_LOW_VALUE
    }

    /**
     * Waits 300 ms, then builds the views and loads the game page with a JS bridge back to this
     * view; nothing happens if there is no course data.
     */
    private fun realShow() {
        LiveLog.d(TAG, "realShow()")
        mHandler.postDelayed({
            mCourseWareData?.let {
                initView()
                mCourseWebView?.showVoiceGameView(it, JsCallNativeInterface(this))
            }
        }, 300)
    }

    /**
     * Still shows the game page, but with hasAudio false nothing is recorded; the tip is centred
     * on this view until voiceGameEnd removes it.
     */
    fun audioPermissionFail() {
        hasAudio = false
        realShow()
        showNoAudioTip()
    }

    private fun showNoAudioTip() {
        LiveLog.d(TAG, "showNoAudioTip()")
        val noAudioView = TextView(context).apply {
            id = R.id.live_os_three_id_voice_game_no_audio_view
            text = PERMISSION_AUDIO_DENIED_TIP
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.live_os_three_open_class_toast_bg)
            gravity = Gravity.CENTER
            setPadding(ScreenUtils.dp2px(context, 24f), ScreenUtils.dp2px(context, 15f), ScreenUtils.dp2px(context, 24f), ScreenUtils.dp2px(context, 15f))
            layoutParams = LayoutParams(-2, -2).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        this@VoiceGameSmallClassView.addView(noAudioView)
    }

    private fun removeNoAudioTip() {
        val tip = findViewById<View>(R.id.live_os_three_id_voice_game_no_audio_view)
        removeView(tip)
    }

    /* sdk */
    internal fun onAIRecognizeSuccess(json: String?) {
        // Handles one recognizer result of the form {Error_Code, word, score}. While
        // switchToOnline is false, a nonzero Error_Code switches to online recognition and the
        // result is dropped. Empty words and words outside validateWords are ignored.
        LiveLog.d(TAG, "onAIRecognizeSuccess() offline:$voiceOffline--json:$json")
        try {
            val jsonObject = JSONObject(json)
            val code = jsonObject.optInt("Error_Code")
            if (code != 0 && switchToOnline == false) {//error
                switchVoiceSdkToOnline()
                return
            }
            // Lowercased with the default locale before validation, so that case does not affect
            // matching.
            val word = jsonObject.optString("word").lowercase(Locale.getDefault())
            val score = jsonObject.optDouble("score")
            if (word.isEmpty()) return
            if (validateWords.isNotEmpty() && !validateWords.contains(word)) {
                LiveLog.d(TAG, "readQualified but not in validate! word:$word")
                return
            }
            // Recorded before the threshold check, so reads that fail still count toward the
            // average score.
            userAnswers.add(Pair(word, score.toFloat()))
            LiveLog.d(TAG, "onAIRecognizeSuccess() word:$word, score:$score")
            // For example, with PASS_SCORE 3, a score of 3.0 is a hit and 2.9 shows the error
            // image.
            if (score >= PASS_SCORE) {
                readQualified(word, score.toFloat(), getStarNum(getMyId()))
            } else {
                readNotQualified()
            }
        } catch (e: Throwable) {
            LiveLog.e(TAG, "onGraphLoaded() parse error: ${e.message}")
        }
    }

    /**
     * 切换到在线模式
     */
    private fun switchVoiceSdkToOnline() {
        // Always marks the switch. If recognition was offline, it cancels it and onVoiceSdkCancel
        // restarts it online; if already online, only the flag changes.
        LiveLog.d(TAG, "switchVoiceSdkToOnline()")
        switchToOnline = true
        if (!voiceOffline) {
            LiveLog.d(TAG, "switchVoiceSdkToOnline() already Online")
        } else {
            voiceOffline = false
            voiceSdkHelper.cancelRecognize(this::onVoiceSdkCancel)
        }
    }

    /**
     * After gameEnd has set switchToOnline to null, recognition is not restarted; otherwise it
     * restarts online 1 s later.
     */
    internal fun onVoiceSdkCancel() {
        if (switchToOnline != null) {
            mHandler.postDelayed({
                voiceSdkHelper.volumeListener = sdkVolumeListener
                voiceSdkHelper.startRecognize(false)
            }, 1000)
        }
    }

    /* js */

    private fun jsSetUserInfo() {
        // In playback only the current user is sent. Live, every channel student with a non-empty
        // id is sent, and the current user's nickname comes from course data. JSON errors are
        // swallowed.
        try {
            val usersInfo = JSONArray()
            if (LiveCourseGlobalConfig.isPlayback) {
                val userObj = JSONObject()
                LiveCourseGlobalConfig.COURSE_DATA.also {
                    userObj.put("userId", it.userId)
                    userObj.put("avatar", it.avatarUrl)
                    userObj.put("nickname", it.nickname)
                }
                usersInfo.put(userObj)
            } else {
                val students = LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList
                for (student in students) {
                    if (TextUtils.isEmpty(student.user_id)) continue
                    val user = JSONObject()
                    user.put("userId", student.user_id)
                    user.put("avatar", student.avatar_url)
                    if (TextUtils.equals(student.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                        user.put("nickname", LiveCourseGlobalConfig.COURSE_DATA.nickname)
                    } else {
                        user.put("nickname", student.nickname)
                    }
                    usersInfo.put(user)
                }
            }
            LiveLog.d(TAG, "jsSetUserInfo() json:$usersInfo")
            mCourseWebView?.nativeCallJs("initUserInfo", usersInfo.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Sends hitOption to the page with the recognized letter, score and stars.
     */
    private fun jsHit(userId: String, word: String, score: Float, star: Int) {
        LiveLog.d(TAG, "jsHit() word:$word, score:$score, star:$star, id:$userId")
        try {
            val json = JSONObject()
            json.put("userId", userId)
            json.put("letter", word)
            json.put("score", score)
            json.put("star", star)
            mCourseWebView?.nativeCallJs("hitOption", json.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Sends hitOption for another user to the page as hitOthersOption, keyed by option id.
     */
    private fun jsHitOthers(userId: String, optionId: String, star: Int) {
        LiveLog.d(TAG, "jsHitOthers() optionId:$optionId, star:$star, id:$userId")
        try {
            val json = JSONObject()
            json.put("userId", userId)
            json.put("optionId", optionId)
            json.put("star", star)
            mCourseWebView?.nativeCallJs("hitOthersOption", json.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * '答题时间','答题对应的数组[{userId, optionId, isSelf, star},{}]'
     */
    private fun jsResumeGame(data: CheckVoiceGameRes) {
        // Sends initSceneData with the elapsed time and every recorded hit. Each hit is marked
        // isSelf when it is the current user's and increments that user's hit count, which
        // rebuilds hitCountMap.
        LiveLog.d(TAG, "jsResumeGame()")
        try {
            val json = JSONObject()
            val array = JSONArray()
            json.put("time", data.exists_time)
            json.put("optionsHit", array)
            data.answers?.run {
                for (answer in this) {
                    val obj = JSONObject()
                    val id = answer.user_id
                    obj.put("userId", id)
                    obj.put("optionId", answer.word_id)
                    obj.put("isSelf", id == getMyId())
                    obj.put("star", getStarNum(id))
                    array.put(obj)
                    if (id != null) {
                        updateHitCount(id)
                    }
                }
            }
            LiveLog.d(TAG, "jsResumeGame() json: $json")
            mCourseWebView?.nativeCallJs("initSceneData", json.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Posts to the main looper. Init and start are matched exactly; the other message types are
     * matched by containment.
     */
    override fun sendMessage(msg: String?, msgType: String?, data: String?) {
        LiveLog.d(TAG, "receiveJsMsg msgType=$msgType msg=$msg data=$data")
        mHandler.post {
            if (Utils.isStringEquals(msgType, "reactive_init_finished")) {
                // After a refresh the old resume data is dropped and isRefreshing becomes false,
                // so the next showVoiceGame resumes from fresh status data.
                if (isRefreshing == true) {
                    mCourseWareData?.checkVoiceGameRes = null
                    isRefreshing = false
                }
                jsSetUserInfo()
                // A first show that carries status data resumes here, once the page can take it.
                mCourseWareData?.checkVoiceGameRes?.run {
                    resumeGame(this)
                }
                mCourseWebView?.onLoadJSPageFinished()
            } else if (Utils.isStringEquals(msgType, "voiceGameStart")) {
                onGameStart()
            } else if (Utils.isStringContains(msgType, "voiceGameValidateWords")) {
                if (data != null) {
                    try {
                        setValidateDict(JSONArray(data))
                    } catch (e: Throwable) {
                        LiveLog.e(TAG, "jsCallNative setValidateDict() json error: ${e.message}")
                    }
                }
            } else if (Utils.isStringContains(msgType, "voiceGameReadResult")) {
                readResultJsCallback(data)
            } else if (Utils.isStringContains(msgType, "voiceGameEnd")) {
                // Game over on the page: refresh is disabled, the microphone UI and low-volume
                // timer stop, and the tip is removed.
                mCourseWebView?.refreshEnable = false
                showVoiceUI(false)
                mHandler.removeCallbacks(lowVolumeCallback)
                removeNoAudioTip()
                val jsonObject = JSONObject(data)
                val success = jsonObject.optBoolean("success")
                val submitDelay = jsonObject.optLong("submit_delay")
                // Duration is fixed now. For example, a start 45 s earlier gives 45000; if the
                // game never started it stays 0.
                gameDuration = if (gameStartTime != 0L) (System.currentTimeMillis() - gameStartTime) else 0
                // gameEnd runs after the page's submit_delay in ms, or at once if that field is
                // absent.
                mHandler.postDelayed({
                    gameEnd(success)
                }, submitDelay)
                LiveLog.d(TAG, "js:GameEnd computeGameDuration: d:$gameDuration, start:$gameStartTime")
            }
        }
    }

    /**
     * The current user's hit count goes up before the fields are parsed. The read is uploaded only
     * while the class is live, and is always added to userHitAnswers; parse errors are swallowed.
     */
    private fun readResultJsCallback(json: String?) {
        LiveLog.d(TAG, "readResultJsCallback() $json")
        try {
            val jsonObject = JSONObject(json)
            getMyId()?.run {
                updateHitCount(this)
            }
            val optionId = jsonObject.optString("optionId")
            val score = jsonObject.optDouble("score")
            val letter = jsonObject.optString("letter")
            if (LiveCourseGlobalConfig.isLiving) {
                val builder = VoiceHit.Builder()
                builder.apply {
                    this.score = score.toFloat()
                    word_id = optionId
                    word = letter
                }
                uploadResultToServer(builder.build())
            }
            userHitAnswers.add(generateVoiceHit(letter, score.toFloat(), optionId))
        } catch (e: Throwable) {
        }
    }

    /**
     * An empty array keeps the previous list; otherwise the list is replaced. The statistics
     * string ends each word with "_": for example, ["a","b"] gives "a_b_".
     */
    private fun setValidateDict(dict: JSONArray) {
        LiveLog.d(TAG, "setValidateDict()")
        if (dict.length() == 0) return
        validateWords.clear()
        var reportStr = ""
        for (i in 0 until dict.length()) {
            val s = dict.getString(i)
            validateWords.add(s)
            reportStr += "${s}_"
        }
        LiveLog.d(TAG, "report word: $reportStr")
        LiveRoomSdkStatisticsManager.onEventInfo("VOICE_CLEANINGUP_QUESTION_ANSWER", mCourseWareData?.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, reportStr)
    }

    /* end */

    internal fun onWebViewRefresh() {
        // Called when the web view refreshes. It marks the refresh, hides the microphone UI,
        // clears round data and, in group mode, requests the courseware status.
        LiveLog.d(TAG, "onWebViewRefresh()")
        isRefreshing = true
        showVoiceUI(false)
        clearData()
        mHandler.removeCallbacks(lowVolumeCallback)
        if (!isSingleMode()) {
            LiveSocketManager.courseWareStatusReq
        }
    }

    /**
     * 断线续玩
     */
    fun resumeGame(data: CheckVoiceGameRes) {
        // Replays all hits to the page, then restores the current user's own answers into both the
        // scoring and the statistics lists; empty answers leave them as cleared.
        LiveLog.d(TAG, "resumeGame()")
        jsResumeGame(data)
        val answers = data.user_answers
        if (!answers.isNullOrEmpty()) {
            resumedUserAnswers.clear()
            resumedUserAnswers.addAll(answers)
            userHitAnswers.clear()
            userHitAnswers.addAll(answers)
        }
    }

    /**
     * Shows each other user's hit on the page and counts it; null entries and null user ids are
     * skipped.
     */
    fun onReceiveOthersRead(answer: List<VoiceGameAnswer?>) {
        LiveLog.d(TAG, "onReceiveOthersRead()")
        for (ans in answer) {
            if (ans == null) continue
            val userId = ans.user_id ?: continue
            jsHitOthers(userId, ans.word_id, getStarNum(userId))
            updateHitCount(userId)
        }
    }

    /**
     * Tears down the web view, audio, low-volume timer, recognition and error image, then hides
     * the microphone UI.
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
     * Turns team audio off only in the same mode where openMicAndStartRecognize turned it on;
     * fully releases RTC only when onlyAudio.
     */
    private fun releaseAudio() {
        LiveLog.d(TAG, "releaseAudio() $onlyAudio")
        LiveCourseGlobalConfig.isVoiceGameUsingRtc = false
        if (!isSingleMode() && !LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            RtcLogic.turnOffTeamAudio(volumeListener)
        }
        if (onlyAudio) {
            RtcLogic.releaseRtc()
        }
    }

    /**
     * Hiding also clears the error image through OopsView.
     */
    private fun showVoiceUI(isShow: Boolean) {
        LiveLog.d(TAG, "showVoiceUI() $isShow")
        if (isShow) {
            micView?.let {
                it.visibility = View.VISIBLE
                it.resumeSvga()
            }
        } else {
            micView?.visibility = View.GONE
            OopsView.onDestroy()
        }
        showMiniMic(isShow)
    }

    private fun showMiniMic(isShow: Boolean) {
    }

    /**
     * timeLength 0 by default; the performance tip passes 1.
     */
    private fun toast(content: String, timeLength:Int = 0) {
        LiveCommonToast.getCustomToast(context, content, timeLength)?.show()
    }

    /**
     * Final callback from the recognizer, also called by the timeout. It is ignored while
     * gameDuration is 0 (the recognizer stopped before the game ended) and after the first report.
     * The audio URL is kept only when success is true.
     */
    internal fun reportServer(voiceUrl: String?, success: Boolean) {
        LiveLog.d(TAG, "reportServer() url:$voiceUrl isEnd:$isEnd")
        if (gameDuration == 0L) {
            LiveLog.d(TAG, "reportServer() url:$voiceUrl, 游戏未结束，sdk发生stop回调")
            return
        }
        if (isEnd) {
            return
        }
        isEnd = true
        mHandler.removeCallbacks(sdkTimeOutRunnable)
        if (success) {
            reportGameResult(voiceUrl)
        } else {
            reportGameResult(null)
        }
    }

    /**
     * 结束
     */
    fun gameEnd(success: Boolean, fromTeacher: Boolean = false) {
        // Called after the page's end message, or with fromTeacher. Without audio it sets the
        // right count to 0 and sends event 2013 without reporting. A game that never started
        // reports at once. Otherwise it stops recognition and waits up to 3 s for reportServer.
        LiveLog.d(TAG, "gameEnd($success)")
        if (!hasAudio) {
            LiveCourseGlobalConfig.LIVE_INFO.forceContinueRightNumber(0)
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COMPLETION_PLAYER)
            return
        }
        teacherEndGame = fromTeacher
        gameSuccess = success
        // The page's end message may already have fixed the duration; a teacher-ended game
        // computes it here.
        if (gameDuration == 0L) {
            gameDuration = if (gameStartTime != 0L) (System.currentTimeMillis() - gameStartTime) else 0
            LiveLog.d(TAG, "gameEnd($success) computeGameDuration: d:$gameDuration, start:$gameStartTime")
        }
        if (gameDuration == 0L) {
            LiveLog.d(TAG, "gameEnd() game not play but end, release web")
            isEnd = true
            mHandler.removeCallbacks(sdkTimeOutRunnable)
            reportGameResult(null)
        } else {
            showVoiceUI(false)
            voiceSdkHelper.stopRecognize()
            mHandler.removeCallbacks(lowVolumeCallback)
            // Stops a pending online restart in onVoiceSdkCancel from starting recognition again
            // after the end.
            switchToOnline = null
            //超过3s丢弃sdk的回调
            mHandler.postDelayed(sdkTimeOutRunnable, 3000)
        }
    }

    /**
     * For example, hitting twice gives the user a count of 2; the first hit creates the entry with
     * 1.
     */
    private fun updateHitCount(userId: String) {
        LiveLog.d(TAG, "updateHitCount() id:$userId, currentStar:${hitCountMap[userId]}")
        if (hitCountMap.containsKey(userId)) {
            hitCountMap[userId] = (hitCountMap[userId] ?: 0) + 1
        } else {
            hitCountMap[userId] = 1
        }
    }

    /**
     * Returns 0 until the game has ended and the duration is computed.
     */
    fun getVoiceGameDuration(): Long {
        LiveLog.d(TAG, "getVoiceGameDuration() duration:$gameDuration, start:$gameStartTime")
        return gameDuration
    }

    /**
     * Sends the end statistics event, then builds the answer JSON. For example, live reads ("cat",
     * 4) and ("dog", 2) with two own hits give original_score 3.0, right_answer_count 2, both
     * answers, and voice_duration in ms.
     */
    fun reportGameResult(voiceUrl:String?) {
        eventEnd(voiceUrl)
        val averageScore = computeAverageScore()
        val answerBean = JSONObject().apply {
            put("original_score", averageScore)//分数
            put("right_answer_count", hitCountMap[getMyId()] ?: 0)//答对的个数
            val answers = JSONArray()
            for (item in userAnswers) {
                val answerJson = JSONObject()
                answerJson.put("letter", item.first)
                answerJson.put("score", item.second)
                answers.put(answerJson)
            }
            for (resumed in resumedUserAnswers) {
                val hit = JSONObject()
                hit.put("letter", resumed.word)
                hit.put("score", resumed.score)
                answers.put(hit)
            }
            put("answers", answers)
            put("voice_url", voiceUrl)//音频地址
            put("voice_type", 0)
            put("voice_duration", gameDuration)
        }

        val answerParam = answerBean.toString()
        LiveLog.d(TAG, "saveAndReportResult: $answerParam")
        saveAndReportResult(averageScore, arrayListOf(answerParam))
    }

    /**
     * Reports both the page-confirmed hits and the recognizer's answers, with an empty string when
     * there is no audio URL.
     */
    private fun eventEnd(voiceUrl: String?) {
        LiveLog.d(TAG, "eventEnd() $voiceUrl")
        val hitArray = JSONArray()
        for (hit in userHitAnswers) { //客户端计算
            val answerJson = JSONObject()
            answerJson.put("letter", hit.word)
            answerJson.put("score", hit.score)
            hitArray.put(answerJson)
        }
        val hitAnswer = hitArray.toString()
        val userArray = JSONArray()
        for (item in userAnswers) { //sdk计算
            val answerJson = JSONObject()
            answerJson.put("letter", item.first)
            answerJson.put("score", item.second)
            userArray.put(answerJson)
        }
        val userAnswer = userArray.toString()
        LiveRoomSdkStatisticsManager.onEventAnyInfo("VOICE_CLEANINGUP_MESSAGE_END", mCourseWareData?.courseware_exercise_id, LiveCourseGlobalConfig.COURSE_DATA.liveId, hitAnswer, gameSuccess, gameDuration, userAnswer, voiceUrl ?: "")
    }

    /**
     * 上传服务器以及本地保存
     */
    private fun saveAndReportResult(userScore: Float, userAnswerList: List<String>) {
        // Does nothing without course data. The average score is truncated, so 3.8 becomes
        // originalScore 3. The answer is stored in the courseware feature when it loads as
        // CourseWareFeature, then reported over the socket.
        mCourseWareData?.let {
            val bean = AnswerQuestionBean()
            it.getCurrentQuestion()?.let {
                bean.question_type = it.question_type
                bean.submit_type = it.submit_type?.getValue() ?: 0
            }
            bean.question_index = it.questionIndex
            bean.user_answer = userAnswerList
            bean.originalScore = userScore.toInt()
            val feature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.COURSE_WARE.name)
            (feature as? CourseWareFeature)?.addVoiceGameAnswer(bean)
            reportVoiceGameResult(userAnswerList)
        }
    }

    /**
     * Only called from inside saveAndReportResult's non-null block, so mCourseWareData is set
     * here.
     */
    private fun reportVoiceGameResult(userAnswerList: List<String?>) {
        LiveLog.d(TAG, "reportCourseResult")

        val builder = RequestMessage.CoursewareQuestionReportReq.Builder()
        mCourseWareData!!.run {
            builder.courseware_exercise_id = this.courseware_exercise_id
            builder.courseware_id = this.courseware_id
            builder.question_index = this.questionIndex
            builder.courseware_exercise_answers = userAnswerList
            builder.page_num = page_num
            getCurrentQuestion()?.let {
                builder.courseware_question_type = it.question_type
                builder.submit_type = it.submit_type
            }
            builder.courseware_exercise_start_time = this.courseware_exercise_start_time
        }
        LiveSocketManager.courseWareAnswerReq(builder)
    }

    /**
     * Replaces the course data without clearing round state or showing anything.
     */
    fun setCourseData(courseWareData: CourseWareData) {
        mCourseWareData = courseWareData
    }

    companion object {
        const val TAG = "VoiceGame"
        const val maxVolume = 100.0f
    }
}
