/*
 * Runs the small-class video PK feature: it puts match, auto-PK start and stop, round-result and
 * group-result overlays into the feature container, plus one main match-and-PK view for 1v1
 * courseware and voice-read PK. Each show method first calls dismissView to clear earlier
 * overlays. With true, that call also removes the main PK view and tells the preview feature to
 * stop video PK. Results for each question, for the player and for the opponent, build up in two
 * lists. The save methods fill them, or setNotFinishCoursePKInfo rebuilds them. They are read to
 * pick result badges, count stars and show the end reward, and resetFeatureInfo clears them. Sound
 * effects go through a SoundPool made in initialFeature, and two loading-check timers live until
 * releaseFeature.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.feature.videopk.util.PkCountDownTimer
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.entity.interaction.LiveCourseWareInfo
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.courseware.timer.CourseLoadingCheckPlayerTimer
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreUpdate
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.videopk.util.OwnCourseAnswerInfo
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PKVoiceScoreMangerGlobal
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PkAnimation
import com.sybelio.library.liveroom.os.small.feature.videopk.views.AutoPKResultView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.AutoPkStartView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.AutoPkStopView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.GroupResultView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.MatchGroupView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.MatchVideoAndPKView
import com.sybelio.library.liveroom.os.small.feature.videopk.views.PKResultView
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoPKRoundResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRoundPKResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport

/**
 * Registers itself as VIDEO_PK and also listens for the activity entering the background, where it
 * tears down every overlay, including the main PK view.
 */
class VideoPKFeature : AbstractOpenFeature, CourseActivityEnterbackgroundObserver {
    /**
     * Set from the courseware id in showMatchVideoCoursePkView; stays an empty string when the
     * broadcast or its id is missing.
     */
    var questionId = ""
    private var matchGroupView: MatchGroupView? = null
    /**
     * Created lazily in addMatchVideoPkView and kept across dismissView(false) calls; only
     * dismissView(true) and dismissMySelfFeatureView set it back to null, which forces a fresh
     * instance next time.
     */
    var matchVideoAndPKView: MatchVideoAndPKView? = null
    val voiceScoreMangerGlobal: PKVoiceScoreMangerGlobal
    private var autoPkStartView: AutoPkStartView? = null
    private var autoPkStopView: AutoPkStopView? = null
    private var pkResultView: PKResultView? = null
    private var aotoPkResultView: AutoPKResultView? = null
    private var groupResultView: GroupResultView? = null
    /**
     * SoundPool sound IDs in the fixed order initMedia loads them; play addresses them by list
     * position, and 0 is stored when no pool existed at load time.
     */
    var mediaList: MutableList<Int> = mutableListOf()
    var soundPool: SoundPool? = null
    /**
     * Plain value written by both setOnLineType and setIsOnlineType and returned by
     * isOnLineType(); nothing in this class branches on it.
     */
    private var isOnLineType = 0
    /**
     * Each timer is replaced by its start method and released in releaseFeature, so at most one of
     * each kind is kept here.
     */
    private var courseLoadingBeforeCheck: CourseLoadingCheckPlayerTimer? = null
    private var courseLoadingAfterCheck: CourseLoadingCheckPlayerTimer? = null
    //自己回答课件的结果信息
    private var ownCourseList: MutableList<OwnCourseAnswerInfo>? = null

    //对手回答课件的结果信息
    private var oppentEnergyList: MutableList<SmallClass1V1P2P>? = null

    /**
     * @param featureContainer 功能容器
     * @param parent      挂载点
     */
    constructor(featureContainer: ViewGroup?, parent: ViewGroup?) : super(featureContainer, parent) {
        // Requires activity and the inherited view property parent to be non-null, otherwise
        // construction throws; the qualified this reaches that property rather than any
        // constructor argument.
        voiceScoreMangerGlobal = PKVoiceScoreMangerGlobal(activity!!, this@VideoPKFeature.parent!!.handler)
        mediaList = mutableListOf()
    }

    /**
     * @param context 上下文
     * @param parent  父功能
     */
    constructor(context: Context?, parent: FeatureEnum?) : super(context, parent) {
        // Here the argument named parent is a FeatureEnum, so the qualified this is needed to read
        // the base class ViewGroup property instead.
        voiceScoreMangerGlobal = PKVoiceScoreMangerGlobal(activity!!, this@VideoPKFeature.parent!!.handler)
        mediaList = mutableListOf()
    }

    constructor(context: Context?, parent: FeatureEnum?, level: Int) : super(context, parent, level) {
        voiceScoreMangerGlobal = PKVoiceScoreMangerGlobal(activity!!, this@VideoPKFeature.parent!!.handler)
        mediaList = mutableListOf()
    }


    override fun feature(): FeatureEnum {
        return FeatureEnum.VIDEO_PK
    }

    /**
     * soundPool is created only here, so initMedia and play do nothing useful until initialFeature
     * has run.
     */
    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // 添加观察者
        bingingObserverHandler(VideoPKObserver(this))
        exclusiveFeature(
            FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.STAR_ANSWER_LINE_BOARD, FeatureEnum.PRAISE_RANK,
            FeatureEnum.REWARD_BOARD, FeatureEnum.POP_WINDOW,
            FeatureEnum.VOTE_BOARD, FeatureEnum.PUSH_ADVERT, FeatureEnum.VOICE_SCORE_BOARD,
            FeatureEnum.RECOMMEND_BOARD
        )
        // Up to four sounds can play at once on the music stream; a fifth play call makes
        // SoundPool stop a lower-priority stream.
        soundPool = SoundPool(4, AudioManager.STREAM_MUSIC, 0)

        // 添加公用的观察者
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Each asset is first turned into a file path by PkAnimation.initAssetsResource, then loaded.
     * Positions 0 to 4 are therefore mark start, mark end, mark rolling, add-star and reward
     * background. A second call appends five more IDs and leaves the first five positions
     * unchanged.
     */
    fun initMedia() {
        val markStartPath =
            PkAnimation.initAssetsResource("live_os_small_videopk_1v1_mark_sound_start.mp3", activity!!)
        val markEndPath = PkAnimation.initAssetsResource("live_os_small_videopk_1v1_mark_sound_end.mp3", activity!!)
        val markRollPath =
            PkAnimation.initAssetsResource("live_os_small_videopk_1v1_mark_sound_rolling.mp3", activity!!)
        val deductionStar =
            PkAnimation.initAssetsResource("live_os_small_videopk_1v1_sound_addstar300ms.mp3", activity!!)
        val courseReward = PkAnimation.initAssetsResource("live_os_small_videopk_1v1_sound_sea_reward_bg.mp3", activity!!)
        val markStartIndex = soundPool?.load(markStartPath, 1)
        val markEndIndex = soundPool?.load(markEndPath, 1)
        val markRollIndex = soundPool?.load(markRollPath, 1)
        val deductionStarIndex = soundPool?.load(deductionStar, 1)
        val courseRewardIndex = soundPool?.load(courseReward, 1)
        // A null soundPool yields null IDs, which become 0 so the list still holds five entries
        // and positions stay aligned.
        mediaList.add(markStartIndex ?: 0)
        mediaList.add(markEndIndex ?: 0)
        mediaList.add(markRollIndex ?: 0)
        mediaList.add(deductionStarIndex ?: 0)
        mediaList.add(courseRewardIndex ?: 0)
    }

    /**
     * index is a position in mediaList, not a sound ID; loop goes straight to SoundPool, where 0
     * plays once and -1 repeats until stopped. For example, play(2, -1) loops the rolling sound.
     * An index outside the list is ignored, and any thrown error is only printed.
     */
    fun play(index: Int, loop: Int) {
        val mediaListSize = mediaList.size
        try {
            soundPool?.let {
                if (mediaListSize > 0 && index < mediaListSize) {
                    it.play(mediaList[index], 1F, 1F, 1, loop, 1f)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    //课程结束之后的动画表现；
    fun showCourseRewardStar() {
        CoureseLeftPanelResult()
        CoureseRightPanelResult()
        // The two badge updates above are posted to the view's handler, and this hides both panels
        // one second later; both calls run only when the view exists.
        matchVideoAndPKView?.postDelayed({
            disMissCoursePanleBg()
        }, 1000)

        // Passes both result lists as they stand; either may still be null if no save method or
        // status restore has run yet.
        matchVideoAndPKView?.pkCourseWareViewHelper?.showCourseReward(ownCourseList, oppentEnergyList)
    }

    /**
     * 匹配到对手之后展示 ,课件流程
     */
    fun showMatchVideoCoursePkView(
        info: ResponseMessage.CoursewareExerciseStartBroadcast?,
        scoreTimer: Int?,
        isPush: Boolean
    ) {
        // false keeps the current PK view so addMatchVideoPkView can reuse it while the other
        // overlays are cleared.
        dismissView(false)
        addMatchVideoPkView()
        // INVISIBLE keeps the panels' layout space, unlike the GONE set when the view is first
        // attached.
        matchVideoAndPKView?.findViewById<View>(R.id.liveroom_1v1_pk_panel_left_rl)?.visibility = View.INVISIBLE
        matchVideoAndPKView?.findViewById<View>(R.id.liveroom_1v1_pk_panel_right_rl)?.visibility = View.INVISIBLE
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "1v1pk_start_received",
            info?.courseware_id, info?.countdown_seconds ?: 0, "other"
        )
        questionId = info?.courseware_id ?: ""
        matchVideoAndPKView?.isInitCourseViewHelper()
        matchVideoAndPKView?.showMatchVideoPkCourseView(info, scoreTimer, isPush)
    }

    /**
     * 匹配到对手之后展示 ,普通视频pk
     */
    fun showMatchVideoPkView(voiceRead: VoiceRead?) {
        // Closes the answer panel feature view first, without exclusive handling, so it does not
        // cover the voice PK view.
        CourseFeatureManager.with(parent?.context).loadFeature(FeatureEnum.ANSWER_PANEL.name)?.dismissFeatureView(
            false
        )
        dismissView(false)
        addMatchVideoPkView()
        LiveLog.d("videopk", "===showMatchVideoPkView===")
        matchVideoAndPKView?.showMatchVideo(voiceRead)
    }

    /**
     * Removes any existing PK view, creates one only if none exists and a parent container is
     * present, then attaches it if it has no parent. The same instance can therefore be detached
     * and re-added many times.
     */
    fun addMatchVideoPkView() {
        if (parent != null) {
            matchVideoAndPKView?.let {
                removeView(matchVideoAndPKView)
            }
        }
        if (parent != null) {
            if (null == matchVideoAndPKView) {
                matchVideoAndPKView = MatchVideoAndPKView(parent!!.context, this)
            }
        }
        // A view that still has a parent after removal is left alone; only an unattached view is
        // added, and that resets both answer panels to GONE.
        matchVideoAndPKView?.parent?.let {

        } ?: run {
            LiveLog.d("COURESE_1V1_PK_TAG", "重新创建0")
            addView(matchVideoAndPKView)
            matchVideoAndPKView?.findViewById<View>(R.id.liveroom_1v1_pk_panel_left_rl)?.visibility = View.GONE
            matchVideoAndPKView?.findViewById<View>(R.id.liveroom_1v1_pk_panel_right_rl)?.visibility = View.GONE
        }
    }

    //左边课件结束了
    fun CoureseLeftPanelResult() {
        // Posting goes through the view's own handler, which is null while the view is not
        // attached, in which case the badge is not changed.
        matchVideoAndPKView?.handler?.post {
            matchVideoAndPKView?.findViewById<ImageView>(R.id.liveroom_1v1_pk_panel_left_iv)
                ?.setImageResource(R.drawable.live_os_small_vieopk_courese_answered)
        }
    }

    //右边的课件结束了
    fun CoureseRightPanelResult() {
        matchVideoAndPKView?.handler?.post {
            matchVideoAndPKView?.findViewById<ImageView>(R.id.liveroom_1v1_pk_panel_right_iv)
                ?.setImageResource(R.drawable.live_os_small_vieopk_courese_answered)
        }
    }
    fun disMissCoursePanleBg(){
        matchVideoAndPKView?.findViewById<View>(R.id.liveroom_1v1_pk_panel_left_rl)?.visibility = View.INVISIBLE
        matchVideoAndPKView?.findViewById<View>(R.id.liveroom_1v1_pk_panel_right_rl)?.visibility = View.INVISIBLE
    }

    /**
     * 获取主播选人界面
     */
    fun showMatchGroupView() {
        // Every selection and result screen follows the same order: full dismiss including the PK
        // view, a fresh instance, addView, then show with the server data.
        dismissView(true)
        if (parent != null) {
            matchGroupView = MatchGroupView(parent!!.context, this)
        }
        addView(matchGroupView)
        matchGroupView?.show()
    }

    /**
     * 自动开始pk
     */
    fun showStartAutoPk(result: SmallClassAutoStartPkBroadcast?) {
        dismissView(true)
        if (parent != null) {
            autoPkStartView = AutoPkStartView(parent!!.context, this)
        }
        addView(autoPkStartView)
        autoPkStartView?.show(result)
        // Broadcasts both teams' round-win counts to SmallPKScoreNotify listeners, using 0 for any
        // missing team or count.
        CourseMessageDispatch.withNotify()
            .sendMessage(
                SmallPKScoreNotify::class.java, SmallPKScoreUpdate(
                    result?.team_energy?.win_round_count ?: 0,
                    result?.opponent_team_energy?.win_round_count ?: 0
                )
            )
    }

    /**
     * 自动结束pk
     */
    fun stopAutoGroupPk(result: SmallClassAutoStopPkBroadcast?) {
        dismissView(true)
        if (parent != null) {
            autoPkStopView = AutoPkStopView(parent!!.context, this)
        }
        addView(autoPkStopView)
        autoPkStopView?.show(result)
        CourseMessageDispatch.withNotify()
            .sendMessage(
                SmallPKScoreNotify::class.java,
                SmallPKScoreUpdate(
                    result?.team_energy?.win_round_count ?: 0,
                    result?.opponent_team_energy?.win_round_count ?: 0
                )
            )
    }

    /**
     * 获取自动pk结果
     */
    fun showAutoPKResultView(result: SmallClassAutoPKRoundResultP2P?) {
        dismissView(true)
        if (parent != null) {
            aotoPkResultView = AutoPKResultView(parent!!.context, this)
        }
        addView(aotoPkResultView)
        aotoPkResultView?.show(result)
        // Round results carry counts under team_score and opponent_team_score instead of the
        // energy fields used by the start and stop broadcasts.
        CourseMessageDispatch.withNotify()
            .sendMessage(
                SmallPKScoreNotify::class.java,
                SmallPKScoreUpdate(
                    result?.team_score?.win_round_count ?: 0,
                    result?.opponent_team_score?.win_round_count ?: 0
                )
            )
    }

    /**
     * 获取主播选人结果
     */
    fun showPKResultView(result: SmallClassRoundPKResultP2P?) {
        dismissView(true)
        if (parent != null) {
            pkResultView = PKResultView(parent!!.context, this)
        }
        addView(pkResultView)
        pkResultView?.show(result)
    }

    /**
     * 获取小组pk结果
     */
    fun showGroupResultView(result: SmallClassEndPKBroadcast?) {
        dismissView(true)
        if (parent != null) {
            groupResultView = GroupResultView(parent!!.context, this)
        }
        addView(groupResultView)
        groupResultView?.show(result)
    }

    /**
     * Removes every overlay and nulls its field so the next show builds a new one. The main PK
     * view is touched only when containPkView is true; before removing it, the preview feature is
     * told to stop video PK.
     */
    fun dismissView(containPkView: Boolean) {
        matchGroupView?.let {
            removeView(matchGroupView)
            matchGroupView = null
        }
        autoPkStartView?.let {
            removeView(autoPkStartView)
            autoPkStartView = null
        }
        matchVideoAndPKView?.let {
            if (containPkView) {
                try {
                    // When the activity is no longer valid the method returns here, so the PK view
                    // and the result and stop views handled below stay attached for this call.
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return
                    }
                    // 通知预览界面停止视频pk
                    val smallPreviewFeature = CourseFeatureManager.with(it)
                        .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
                    val smallPreviewView = smallPreviewFeature?.smallPreviewView
                    smallPreviewView?.stopVideoPK()
                } catch (e: Throwable) {

                }

                // Any error from reaching the preview feature is swallowed above, so the PK view
                // is still removed and cleared.
                removeView(matchVideoAndPKView)
                matchVideoAndPKView = null
            }
        }
        pkResultView?.let {
            removeView(pkResultView)
            pkResultView = null
        }
        aotoPkResultView?.let {
            removeView(aotoPkResultView)
            aotoPkResultView = null
        }
        groupResultView?.let {
            removeView(groupResultView)
            groupResultView = null
        }
        autoPkStopView?.let {
            removeView(autoPkStopView)
            autoPkStopView = null
        }
    }

    /**
     * Removes only the main PK view after telling the preview to switch back from video PK; other
     * overlays are untouched and there is no activity validity check.
     */
    fun dismissMySelfFeatureView() {
        matchVideoAndPKView?.let {
            //结束pk，预览界面回切小窗
            val smallPreviewFeature = CourseFeatureManager.with(it)
                .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
            val smallPreviewView = smallPreviewFeature?.smallPreviewView
            smallPreviewView?.stopVideoPK()

            removeView(matchVideoAndPKView)
            matchVideoAndPKView = null
        }
    }

    /**
     * These forwarding methods first call dismissView(false), clearing every overlay except the PK
     * view, and then pass the call to the PK view, if it exists.
     */
    fun timerOnFinish() {
        dismissView(false)
        matchVideoAndPKView?.timerFinish()
    }

    fun getTimer(): PkCountDownTimer? {
        dismissView(false)
        return matchVideoAndPKView?.pkCountDownTimer
    }

    fun setGroupEnergy(result: UserAndGroupInfo?) {
        dismissView(false)
        matchVideoAndPKView?.setGroupEnergy(result)
    }


    fun voiceStopRecord(requestId: String) {
        dismissView(false)
        matchVideoAndPKView?.voiceStopRecored(requestId)
    }

    fun rightVoiceSvgaStop(info: SmallClass1V1P2P?) {
        dismissView(false)
        matchVideoAndPKView?.rightVoiceSvgaStop(info)
    }

    fun leftVoiceSvgaStop(info: VoiceReadReport?, info1: SmallClass1V1P2P?) {
        dismissView(false)
        matchVideoAndPKView?.leftVoiceSvgaStop(info, info1)
    }

    /**
     * Sums reward_count plus pet_reward_count over own entries, counting 0 for entries with no
     * report. For example, reports of (2,1) and (3,0) give 6. An empty or null list returns
     * without resetting the star view.
     */
    fun checkComputerStarNmber() {
        var starNmber = 0
        var questionNumber = ownCourseList?.size ?: 0
        if (questionNumber == 0) {
            return
        }
        for (i in 0 until questionNumber) {
            val count =
                ownCourseList?.get(i)?.res?.let { it.reward_count + it.pet_reward_count }
                    ?: 0
            starNmber += count
        }
        matchVideoAndPKView?.starView?.resetStarNumber(starNmber)
    }

    fun nativeKeyboardShow(isShow: Boolean) {
        matchVideoAndPKView?.nativeKeyboardShow(isShow)
    }

    /**
     * Creates the list on first use even when info is null; non-null results are appended in
     * arrival order, not by question index.
     */
    fun saveOppentCourseEngey(info: SmallClass1V1P2P?) {
        if (null == oppentEnergyList) {
            oppentEnergyList = mutableListOf()
        }
        if (null != info) {
            oppentEnergyList?.add(info)
        }
    }

    /**
     * Adds up the complete_level values of the opponent entries and compares the total with
     * entries × the ALL_RIGHT value. An empty list counts as one entry, so the target is never
     * zero. The chosen image goes on the right score badge.
     */
    fun oppentCourseOnFinshBg() {
        if (null == oppentEnergyList) {
            oppentEnergyList = mutableListOf()
        }
        val questionNumber = oppentEnergyList?.size ?: 0
        var oppentEngey = 0
        for (i in 0 until questionNumber) {
            oppentEngey += oppentEnergyList?.get(i)?.complete_level?.value ?: 0
        }
        val trueQuestionNumber = if (questionNumber == 0) 1 else questionNumber
        val trueNumber = trueQuestionNumber * CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT.value
        LiveLog.d("COURESE_1V1_PK_TAG", "对手回答正确错误--" + oppentEngey + "---" + trueQuestionNumber + "---" + trueNumber)
        // The branches are checked in order. A non-zero total equal to the target shows all right.
        // A total that is neither 1 nor 0 and below the target shows some right. Zero shows no
        // answer. Anything left, a total of 1 or one above the target, shows all wrong.
        val bgId =
            if (oppentEngey == trueNumber && oppentEngey != 0) R.drawable.live_os_small_vieopk_courese_answer_all_right
            else if (oppentEngey != 1 && oppentEngey != 0 && oppentEngey < trueNumber) R.drawable.live_os_small_vieopk_courese_answer_some_right
            else if (oppentEngey == 0) R.drawable.live_os_small_liveroom_pk_1v1_course_no_answer_result
            else {
                //全错的情况
                R.drawable.live_os_small_vieopk_courese_answer_all_wrong
            }
        matchVideoAndPKView?.findViewById<ImageView>(R.id.liveroom_videpk_right_score_compter_iv)?.setImageResource(bgId)
    }

    /**
     * Uses question_index as the list position. If the list already reaches that index, only that
     * entry's complete_level is replaced; otherwise a new entry is appended. With two entries,
     * index 1 updates the second entry and index 2 appends a third.
     */
    fun saveOwnCourseInfo(courseInfo: LiveCourseWareInfo?) {
        if (null == ownCourseList) {
            ownCourseList = mutableListOf()
        }
        val questionNumber = ownCourseList?.size ?: 0
        val currentQuestionIndex = courseInfo?.question_index ?: 0
        // An unknown or missing level value falls back to COURSEWARE_COMPLETE_OTHER, so every
        // stored entry has a non-null level.
        val complate =
            CoursewareCompleteLevel.fromValue(courseInfo?.complete_level ?: 0) ?: CoursewareCompleteLevel.COURSEWARE_COMPLETE_OTHER
        if (questionNumber > currentQuestionIndex) {
            ownCourseList?.get(currentQuestionIndex)?.complete_level = complate
        }
        if (questionNumber <= currentQuestionIndex) {
            val courseAnswerInfo = OwnCourseAnswerInfo()
            courseAnswerInfo.complete_level = complate
            ownCourseList?.add(courseAnswerInfo)
        }
        LiveLog.d(
            "COURESE_1V1_PK_TAG", "${questionNumber}----${currentQuestionIndex}" + "---获取到的自己的课件返回回答结果信息-22--" +
                    ownCourseList?.getOrNull(
                        currentQuestionIndex
                    )
        )
    }

    /**
     * Same update-or-append rule as saveOwnCourseInfo but storing the report, so the level and the
     * report for one question can arrive in either order and end up in one entry.
     */
    fun saveMyslefCourseEngey(res: ResponseMessage.CoursewareQuestionReportRes?) {
        if (null == ownCourseList) {
            ownCourseList = mutableListOf()
        }
        val questionNumber = ownCourseList?.size ?: 0
        val currentQuestionIndex = res?.question_index ?: 0
        if (questionNumber > currentQuestionIndex) {
            ownCourseList?.get(currentQuestionIndex)?.res = res
        }
        if (questionNumber <= currentQuestionIndex) {
            val courseAnswerInfo = OwnCourseAnswerInfo()
            courseAnswerInfo.res = res
            ownCourseList?.add(courseAnswerInfo)
        }
        LiveLog.d("COURESE_1V1_PK_TAG", "获取到的自己的课件返回信息-1-" + ownCourseList?.getOrNull(currentQuestionIndex)?.res)
    }

    /**
     * Mirror of oppentCourseOnFinshBg for the player's own entries, with the same empty-list rule
     * and branch order, writing to the left score badge.
     */
    fun ownCourseOnFinshBg() {
        if (null == ownCourseList) {
            ownCourseList = mutableListOf()
        }
        val questionNumber = ownCourseList?.size ?: 0
        var ownEngey = 0
        for (i in 0 until questionNumber) {
            ownEngey += ownCourseList?.get(i)?.complete_level?.value ?: 0
        }
        val trueQuestionNumber = if (questionNumber == 0) 1 else questionNumber
        val trueNumber = trueQuestionNumber * CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT.value
        LiveLog.d(
            "COURESE_1V1_PK_TAG", "自己回答正确错误--" + ownEngey + "---" + trueQuestionNumber + "---" + trueNumber
        )
        val bgId = if (ownEngey == trueNumber && ownEngey != 0) R.drawable.live_os_small_vieopk_courese_answer_all_right
        else if (ownEngey != 1 && ownEngey != 0 && ownEngey < trueNumber) R.drawable.live_os_small_vieopk_courese_answer_some_right
        else if (ownEngey == 0) R.drawable.live_os_small_liveroom_pk_1v1_course_no_answer_result
        else {
            //全错的情况
            R.drawable.live_os_small_vieopk_courese_answer_all_wrong
        }
        matchVideoAndPKView?.findViewById<ImageView>(R.id.liveroom_videpk_left_score_compter_iv)?.setImageResource(bgId)
    }

    fun reportResultToJs() {
        matchVideoAndPKView?.reportResultToJs()
    }

    fun showContinueCard() {
        matchVideoAndPKView?.showVoiceContinueCard()
    }

    fun answerQuestionFinsh() {
        matchVideoAndPKView?.answerQuestionFinsh()
    }

    fun getStarView(): SmallLocalVideoView? {
        dismissView(false)
        return matchVideoAndPKView?.starView
    }

    /**
     * Empties both lists but keeps the list objects, so later saves append from index 0 again.
     */
    fun resetFeatureInfo() {
        ownCourseList?.clear()
        oppentEnergyList?.clear()
    }

    fun setOnLineType(type: Int) {
        isOnLineType = type
    }

    fun isOnLineType(): Int {
        return isOnLineType
    }

    /**
     * Releases any earlier before-load timer so that only one runs, then starts a fresh one.
     */
    fun startLoadBeforeCheck() {
        courseLoadingBeforeCheck?.release()
        courseLoadingBeforeCheck = null
        courseLoadingBeforeCheck = CourseLoadingCheckPlayerTimer("ksy_status_before_courseware")
        courseLoadingBeforeCheck?.start()
    }

    /**
     * Releases both loading-check timers and the sound pool after the base release, leaving the
     * fields null so a later start method creates new ones.
     */
    override fun releaseFeature() {
        super.releaseFeature()
        courseLoadingBeforeCheck?.release()
        courseLoadingBeforeCheck = null
        courseLoadingAfterCheck?.release()
        courseLoadingAfterCheck = null
        soundPool?.release()
        soundPool = null
    }

    /**
     * Same replace-then-start pattern as startLoadBeforeCheck, for the after-load timer.
     */
    fun startLoadAfterCheck() {
        courseLoadingAfterCheck?.release()
        courseLoadingAfterCheck = null
        courseLoadingAfterCheck = CourseLoadingCheckPlayerTimer("ksy_status_after_courseware")
        courseLoadingAfterCheck?.start()
    }

    /**
     * Tears down every overlay, including the PK view and the preview's video PK state, before the
     * base class hides the feature.
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        dismissView(true)
        super.dismissFeatureView(exclusive)
    }

    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
        dismissView(true)
    }

    /**
     * Writes the same field as setOnLineType.
     */
    fun setIsOnlineType(type: Int) {
        isOnLineType = type

    }

    /**
     * Rebuilds both lists from a status check response, clearing them first so repeated calls do
     * not duplicate entries. Each answered question becomes an own entry with a freshly built
     * report, and each opponent result becomes a SmallClass1V1P2P entry.
     */
    fun setNotFinishCoursePKInfo(notFinishCoursePKInfo: CheckCoursewareExerciseStatusRes?) {
        if (null == ownCourseList) {
            ownCourseList = mutableListOf()
        }
        if (null == oppentEnergyList) {
            oppentEnergyList = mutableListOf()
        }
        oppentEnergyList?.clear()
        ownCourseList?.clear()
        val ownnumber = notFinishCoursePKInfo?.answered_questions?.size ?: 0
        val energyNumber = notFinishCoursePKInfo?.opponent_results?.size ?: 0
        for (i in 0 until ownnumber) {
            val result = notFinishCoursePKInfo?.answered_questions?.get(i)
            val ownInfo = OwnCourseAnswerInfo()
            // List position is i, the order in answered_questions; the stored question_index only
            // matches that position when the questions arrive in order from index 0.
            ownInfo.res = ResponseMessage.CoursewareQuestionReportRes.Builder().build()
            ownInfo.res?.question_index = result?.question_index ?: 0
            ownInfo.res?.reward_count = result?.reward_count ?: 0
            ownInfo.res?.pet_reward_count = result?.pet_reward_cout ?: 0
            ownInfo.res?.small_class_1v1_energy = result?.small_class_1v1_energy ?: 0
            ownInfo.complete_level = result?.complete_level
            ownCourseList?.add(ownInfo)
        }
        for (j in 0 until energyNumber) {
            val result = notFinishCoursePKInfo?.opponent_results?.get(j)
            val builder = SmallClass1V1P2P.Builder()
            // The opponent energy comes from small_class_1v1_energy, and complete_level is kept
            // for the badge total in oppentCourseOnFinshBg.
            builder.opponent_energy = result?.small_class_1v1_energy ?: 0
            builder.complete_level = result?.complete_level
            oppentEnergyList?.add(builder.build())
        }
    }
}
