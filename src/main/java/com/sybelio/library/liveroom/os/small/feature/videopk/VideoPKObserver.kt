/*
 * Drives the client side of small-class PK rounds by subscribing to socket message types and local
 * event codes and turning them into calls on the VideoPKFeature subject. It covers team battles,
 * crowd-funded energy battles, 1v1 voice-scoring duels and 1v1 interactive courseware duels.
 * Socket messages arrive in the MsgType handleMessage, which drops non-1v1 payloads and
 * new-playback sessions, updates the scoring flags kept here, and decides when both sides are done
 * so results can be shown. Local events such as the voice-score timeout, view removal, courseware
 * timeout and keyboard changes arrive in the Int handleMessage. Both handlers share state: a voice
 * round must be cleared by resetPkStatus before its scores arrive, and the courseware counters
 * must be seeded by resetCourseStatus before any answers are counted.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk

import android.content.Context
import android.os.Handler

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.feature.videopk.util.PkCountDownTimer
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.manager.message.CourseMessageQueue
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify
import com.sybelio.library.liveroom.os.small.feature.newreward.MsgBlockQueue
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport
import com.sybelio.library.liveroom.os.socket.kodec.CheckCoursewareExerciseStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClass1V1P2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoPKRoundResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassAutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassCheckOpponentOnlineStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassEndPKBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRoundPKResultP2P
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadStop

/**
 * Holds the scoring state of one active round at a time; starting a new voice or courseware round
 * overwrites the previous round's fields instead of keeping a history.
 */
class VideoPKObserver(iSubject: VideoPKFeature) : AbstractCourseObserverAll<VideoPKFeature, MsgType>(iSubject) {

    /**
     * Monitor taken by pkVideoTimeOut, so that filling in the missing scores and playing the stop
     * animations happen as one step.
     */
    private val lock = Any()

    // 我自己的打分结果
    private var myStarScore: VoiceReadReport? = null

    /**
     * Last user and group info pushed by the server; it is only read by startPK, so it is applied
     * to the subject's groupEnergy for rounds started after it arrives.
     */
    private var groupInfo: UserAndGroupInfo? = null

    // 对手的打分结果
    private var otherStarScore: SmallClass1V1P2P? = null

    // 我自己的打分是否返回了
    private var isMyScore: Boolean = false

    // 对手的打分是否返回了
    private var isOtherScore: Boolean = false

    /**
     * 是否是超时响应的结果。 同时处理加锁保护
     */
    private var isTimeOutRes: Boolean = false

    // 小队信息未下发时暂存的PK，待小队信息返回后再开启
    private var hasStashPk: Boolean = false

    /**
     * Crowd-funded start broadcast held back while team info is missing;
     * QUERY_SMALL_CLASS_TEAM_INFO_RES replays it, and any result or end message clears it.
     */
    private var autoStartPkBroadcast: SmallClassAutoStartPkBroadcast? = null

    /**
     * Number of questions in the current courseware duel. Own completion is reached when
     * question_index + 1 equals it, and opponent completion when opppentQuestionCount equals it.
     */
    private var questionCout: Int = 0
    /**
     * Count of opponent courseware answers received. It is seeded from opponent_results when
     * rejoining mid-duel, then incremented for each type-2 SmallClass1V1P2P message.
     */
    private var opppentQuestionCount: Int = 0
    /**
     * Completion flags for the two sides of a courseware duel; whichever side finishes second sees
     * the other flag set and calls showCourseRewardStar.
     */
    private var oppentCoureseAnswerFlag = false
    private var ownCoureseAnswerFlag = false




    /**
     * Opens a voice 1v1 round on screen. It first leaves teacher full-screen, logging a focus-mode
     * cancel when the gray flag is on and posting ControlRtcVideoNotify. For a 1v1 VoiceRead it
     * then shows the match view, records the question id and loads the scoring graph. It does not
     * touch the score fields, so callers run resetPkStatus first.
     */
    private fun startPK(response: Message<*, *>?, iSubject: VideoPKFeature?) {

        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            if (LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == true) {
                LiveRoomSdkStatisticsManager.onEventInfo("focusmodel_cancel", "2")
            }
            // 如果开始pk，自动关闭老师全屏
            LiveCourseGlobalConfig.switchMasterFullScreen(false)
            CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
        }
        LiveLog.d("1234567", "开始语音打分。。")
        val voiceRead = (response as? VoiceRead)
        if (voiceRead != null) {
            if (!voiceRead.is_small_class_1v1)
                return
            iSubject?.showMatchVideoPkView(voiceRead)
            LiveRoomSdkStatisticsManager.onEventAnyInfo("1v1pk_start_received", voiceRead.question_id, voiceRead.small_class_1v1_countdown, "voice")
            // A null question_id becomes an empty string, so questionId is never set to null here.
            iSubject?.questionId = voiceRead.question_id ?: ""
            if (voiceRead.is_small_class_1v1) {
                iSubject?.voiceScoreMangerGlobal?.loadGraphData(voiceRead)
            }
        }
        groupInfo?.let {
            iSubject?.setGroupEnergy(it)
        }
    }

    /**
     * 重置计分情况（每次语音识别进来都需要重新计算）
     */
    private fun resetPkStatus() {
        // Clearing isTimeOutRes here reopens the score handlers; after a timeout they drop every
        // late result until this reset runs.
        myStarScore = null
        otherStarScore = null
        isMyScore = false
        isOtherScore = false
        isTimeOutRes = false
    }

    /**
     * pk语音打分结果超时处理
     */
    private fun pkVideoTimeOut() {
        // Runs on local event 10012. If both sides already reported it does nothing; otherwise it
        // marks the round as timed out, so later VOICE_READ_REPORT_RES and type-1 SmallClass1V1P2P
        // messages are ignored.
        synchronized(lock) {
            if (isOtherScore && isMyScore) {
                return
            }

            LiveLog.d("1234567", "pk结果超时处理")
            isTimeOutRes = true

            // 超时未返回的一方，分数按0处理
            if (!isOtherScore && isMyScore) {
                // Example: the own report arrived but the opponent's did not, so only
                // otherStarScore becomes a zero report and the real own score is kept.
                otherStarScore = builerSmallClass1V1P2P()
            }
            if (!isMyScore && isOtherScore) {
                myStarScore = builerVoiceReadReport()
            }
            // Neither side answered, so both become zero reports and the stop animations show 0
            // against 0.
            if (!isMyScore && !isOtherScore) {
                myStarScore = builerVoiceReadReport()
                otherStarScore = builerSmallClass1V1P2P()
            }
            LiveLog.d("1234567", "测试8。。")
            // The stop animations read the filled-in reports directly; the isMyScore and
            // isOtherScore flags are left as they were.
            iSubject?.leftVoiceSvgaStop(myStarScore, otherStarScore)
            iSubject?.rightVoiceSvgaStop(otherStarScore)
        }
    }

    /**
     * Zero-valued own report used when the own score is missing; it is marked as 1v1 like a real
     * report.
     */
    private fun builerVoiceReadReport(): VoiceReadReport {
        return VoiceReadReport.Builder().pet_reward_count(0).level(0).score(0).is_small_class_1v1(true)
            .small_class_1v1_energy(0).build()
    }

    /**
     * Opponent report with zero energy and zero level, used for a missing or offline opponent.
     */
    private fun builerSmallClass1V1P2P(): SmallClass1V1P2P {
        return SmallClass1V1P2P.Builder().opponent_energy(0).opponent_level(0).build()
    }

    /**
     * Called after each side's score is recorded. Only when both flags are set does it play both
     * stop animations and finish the countdown through TimerOnFinish; while one side is still
     * missing it shows the continue card, so the first arrival shows the card and the second shows
     * the result.
     */
    private fun startGetResult(myStarScore: VoiceReadReport?, otherStarScore: SmallClass1V1P2P?, iSubject: VideoPKFeature?) {
        if (isMyScore && isOtherScore) { // 两个结果都返回了就直接显示结果
            iSubject?.leftVoiceSvgaStop(myStarScore, otherStarScore)
            // 显示PK结果
            iSubject?.rightVoiceSvgaStop(otherStarScore)
            TimerOnFinish(iSubject,iSubject?.getTimer())
        } else {
            iSubject?.showContinueCard()
        }
    }

    /**
     * 重置习题打分信息
     */

    private fun resetCourseStatus(iSubject: VideoPKFeature?, data: CheckCoursewareExerciseStatusRes?) {
        // With null data, as on a fresh start, both counters become 0. With a status response, for
        // example questions_count 5 and 2 opponent_results, the opponent needs 3 more type-2
        // messages to complete. Both completion flags are cleared and the feature's own info is
        // reset.
        questionCout = data?.questions_count ?: 0
        opppentQuestionCount = if (data != null && data?.opponent_results != null) data!!.opponent_results.size else 0
        oppentCoureseAnswerFlag = false
        ownCoureseAnswerFlag = false
        iSubject?.resetFeatureInfo()
    }

    /**
     * Cancels the PK countdown and notifies the feature only when the timer exists and is running,
     * so calling it on a finished or null timer has no effect.
     */
    private fun TimerOnFinish(iSubject: VideoPKFeature?,timer :PkCountDownTimer?){
        if (timer != null && timer.isTimering()){
            timer.cancel()
            iSubject?.timerOnFinish()
        }
    }


    /**
     * Freezes both courseware panels by marking the opponent and own sides finished and showing
     * both panel results. It is used when a duel ends by stop broadcast, by timeout, or because
     * the opponent is offline or done.
     */
    private fun CoursePanleBgResult(iSubject: VideoPKFeature?){
       iSubject?.oppentCourseOnFinshBg()
       iSubject?.ownCourseOnFinshBg()
       iSubject?.CoureseLeftPanelResult()
       iSubject?.CoureseRightPanelResult()
    }

    /**
     * Subscribes to every socket message type handled in the MsgType handleMessage and registers
     * the local event codes read by the Int handleMessage; a type that is missing from these lists
     * never reaches its branch.
     */
    override fun bindingObserver(context: Context) {
         CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.SMALL_CLASS_TEAM_UNIT_BROADCAST,  //小队信息显示动画
            MsgType.SMALL_CLASS_START_PK_BROADCAST, //监听小队团战开始广播
            MsgType.SMALL_CLASS_AUTO_START_PK_BROADCAST, //监听众筹能量团战开始广播
            MsgType.SMALL_CLASS_START_PK_RES,  //监听学生小队团战 发送给主讲老师的 广播
            MsgType.VOICE_READ_START_BROADCAST,  //监听语音判题
            MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P,//小队pk，最后一题结果广播。总积分
            MsgType.SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P,//众筹积能量团战结果
            MsgType.SMALL_CLASS_END_PK_BROADCAST,//小队pk，学生点击结束PK按钮，后续弹窗消息
            MsgType.SMALL_CLASS_AUTO_STOP_PK_BROADCAST,//结束众筹积能量团战
            MsgType.VOICE_READ_REPORT_RES,//自己语音打分结果
            MsgType.SMALL_CLASS_1V1_P2P,//对手语音打分结果
            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES,//查询小队或众筹PK信息，没有发起新且有已发起正在进行中的PK
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P, //用户及小队信息
            MsgType.VOICE_NO_FINISH_P2P, //监听语音没有结束，如果有新的就刷新
            MsgType.VOICE_READ_STOP_BROADCAST,// 广播派发语音打分结束
            MsgType.SMALL_CLASS_CHECK_OPPONENT_ONLINE_STATUS_RES,//检查对手是否在线接口

            MsgType.COURSEWARE_EXERCISE_START_BROADCAST,//课件互动问题集合广播
            MsgType.COURSEWARE_QUESTION_REPORT_RES,//自己回答互动课件状态
            MsgType.COURSEWARE_EXERCISE_STOP_BROADCAST,//结束互动课件
            MsgType.CHECK_COURSEWARE_EXERCISE_STATUS_RES//查询互动课件状态
        )
        bindingEvent(
            CourseMessageEvent.LOAD_GRAPH_TIMEOUT,
            CourseMessageEvent.ACCOUNT_TIME_OUT_PK_VIDEO, // 语音打分结果超时
            CourseMessageEvent.REMOVE_PK_VIDEO, // 移除pk视图
            CourseMessageEvent.VIDEO_PK_COURSEVIEW_TIME_OUT, // 互动课件超时
            CourseMessageEvent.KEY_BOARD_SHOW, // 键盘显示
            CourseMessageEvent.KEY_BOARD_HIDE // 键盘隐藏
        )
    }

    /**
     * Dispatches socket messages by type. Most branches cast response with as? and do nothing when
     * the payload is of another type. A return inside a let leaves the whole handler, which ends
     * processing of that message.
     */
    override fun handleMessage(
        what: MsgType?,
        iSubject: VideoPKFeature?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {
            //监听小队团战开始广播
            MsgType.SMALL_CLASS_START_PK_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_START_PK_BROADCAST Handler")
                LiveCourseGlobalConfig.scheduleImmersiveTouch(LiveCourseGlobalConfig.activcity)
                LiveLog.d("1234567", "显示分组信息动画。。")
                /**
                 *  开始pk 需要服务器下发小队信息成功才可以开启 PK
                 */
                if (LiveCourseGlobalConfig.LIVE_INFO.hasSmallClassTeamInfo) {
                    // With team info already present the grouping animation shows at once;
                    // otherwise the start is stashed and replayed when
                    // QUERY_SMALL_CLASS_TEAM_INFO_RES arrives.
                    iSubject?.showMatchGroupView()
                } else {
                    hasStashPk = true
                }
            }
            //监听众筹能量团战开始广播
            MsgType.SMALL_CLASS_AUTO_START_PK_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_AUTO_START_PK_BROADCAST Handler")
                LiveCourseGlobalConfig.scheduleImmersiveTouch(LiveCourseGlobalConfig.activcity)
                LiveLog.d("1234567", "显示分组信息动画。。")
                /**
                 *  开始pk 需要服务器下发小队信息成功才可以开启 PK
                 */
                if (LiveCourseGlobalConfig.LIVE_INFO.hasSmallClassTeamInfo) {
                    (response as? SmallClassAutoStartPkBroadcast)?.let {
                        iSubject?.showStartAutoPk(it)
                    }
                } else {
                    // The broadcast itself is kept so that the replay can pass it to
                    // showStartAutoPk.
                    autoStartPkBroadcast = (response as? SmallClassAutoStartPkBroadcast)
                    hasStashPk = true
                }
            }
            //监听语音判题
            MsgType.VOICE_READ_START_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "VOICE_READ_START_BROADCAST Handler")
                LiveCourseGlobalConfig.switchImmersive(true)
                (response as? VoiceRead)?.let {
                    // Only 1v1 voice rounds outside new playback start a PK; this observer ignores
                    // other VoiceRead messages.
                    if (!it.is_small_class_1v1 || LiveCourseGlobalConfig.isNewPlayback) {
                        return
                    }
                    // Scores from the previous question are cleared before the round opens, so an
                    // earlier timeout no longer blocks the new results.
                    resetPkStatus()
                    SocketHeaderTimeSupport.logTime(messageData)
                    startPK(response, iSubject)
                }

            }
            //小队pk，最后一题结果广播。总积分
            MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_ROUND_PK_RESULT_P2P Handler")
                // Handler() binds to the looper of the thread handling this message, so the
                // runnable runs 500 ms later on that thread. The continue-card check happens at
                // that moment, not when the message arrived.
                Handler().postDelayed(Runnable {
                    if (LiveCourseGlobalConfig.LIVE_INFO.isContinueCardShow) {
                        // 当前的连队卡view没有关闭
                        LiveLog.d("1234567", "主讲老师结束答题。。被连队卡view阻塞了")
                        // While the continue card is visible, the result is parked in
                        // MsgBlockQueue instead of being shown.
                        MsgBlockQueue.INSTANCE.add(MsgType.SMALL_CLASS_ROUND_PK_RESULT_P2P, response)
                    } else {
                        LiveLog.d("1234567", "主讲老师结束答题。。")
                        LiveCourseGlobalConfig.switchImmersive(true)
                        // Showing a result ends the round, so any stashed start and its broadcast
                        // are dropped.
                        hasStashPk = false
                        autoStartPkBroadcast = null
                        (response as? SmallClassRoundPKResultP2P)?.let {
                            iSubject?.showPKResultView(it)
                        }
                    }
                }, 500)
            }

            //众筹积能量团战结果
            MsgType.SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P Handler")
                // Same delayed, continue-card-aware handling as the team result, but crowd-funded
                // energy results are shown through showAutoPKResultView.
                Handler().postDelayed(Runnable {
                    if (LiveCourseGlobalConfig.LIVE_INFO.isContinueCardShow) {
                        // 当前的连队卡view没有关闭
                        LiveLog.d("1234567", "主讲老师结束答题。。被连队卡view阻塞了")
                        MsgBlockQueue.INSTANCE.add(MsgType.SMALL_CLASS_AUTO_PK_ROUND_RESULT_P2P, response)
                    } else {
                        LiveLog.d("1234567", "主讲老师结束答题。。")
                        LiveCourseGlobalConfig.switchImmersive(true)
                        hasStashPk = false
                        autoStartPkBroadcast = null
                        (response as? SmallClassAutoPKRoundResultP2P)?.let {
                            iSubject?.showAutoPKResultView(it)
                        }
                    }
                }, 500)


            }

            //小队pk，学生点击结束PK按钮，后续弹窗消息
            MsgType.SMALL_CLASS_END_PK_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_END_PK_BROADCAST Handler")
                // Not delayed: the end broadcast is queued at once if the continue card is
                // showing; otherwise it is shown as the group result popup.
                if(LiveCourseGlobalConfig.LIVE_INFO.isContinueCardShow){
                    // 当前的连队卡view没有关闭
                    LiveLog.d("1234567","学生小队广播。。被连队卡view阻塞了")
                    MsgBlockQueue.INSTANCE.add(MsgType.SMALL_CLASS_END_PK_BROADCAST,response)
                }else{
                    hasStashPk = false
                    autoStartPkBroadcast = null
                    LiveLog.d("1234567","学生小队广播。。")
                    (response as? SmallClassEndPKBroadcast)?.let {
                        iSubject?.showGroupResultView(it)
                    }
                }

            }

            //众筹积能量团战结结束广播
            MsgType.SMALL_CLASS_AUTO_STOP_PK_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_AUTO_STOP_PK_BROADCAST Handler")
                // Mirrors the end-PK branch for the crowd-funded battle and ends it through
                // stopAutoGroupPk.
                if(LiveCourseGlobalConfig.LIVE_INFO.isContinueCardShow){
                    // 当前的连队卡view没有关闭
                    LiveLog.d("1234567","学生小队广播。。被连队卡view阻塞了")
                    MsgBlockQueue.INSTANCE.add(MsgType.SMALL_CLASS_AUTO_STOP_PK_BROADCAST,response)
                }else{
                    hasStashPk = false
                    autoStartPkBroadcast = null
                    LiveLog.d("1234567","学生小队广播。。")
                    (response as? SmallClassAutoStopPkBroadcast)?.let {
                        iSubject?.stopAutoGroupPk(it)
                    }
                }

            }
            //自己语音打分结果
            MsgType.VOICE_READ_REPORT_RES -> {
                LiveLog.i("KVO::VideoPKObserver", "VOICE_READ_REPORT_RES Handler")
                // After a timeout the zero score already shown stands, so a late own report is
                // dropped before it is even cast.
                if (isTimeOutRes) return
                (response as? VoiceReadReport)?.let {
                    if (it.is_small_class_1v1 && !LiveCourseGlobalConfig.isNewPlayback){
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("1v1pk_submit")
                        // The own score is stored and flagged before startGetResult, which reads
                        // the flags to choose between the continue card and the final result.
                        myStarScore = it
                        isMyScore = true
                        LiveLog.d("1234567890", "自己打分结果返回。。$it")
                         // The feature is told to stop recording for this question; an absent
                         // question_id is passed as an empty string.
                         iSubject?.voiceStopRecord(it.question_id ?: "")
                        startGetResult(myStarScore, otherStarScore, iSubject)
                    }else{
                        return
                    }
                }
            }

            //语音打分结束广播
            MsgType.VOICE_READ_STOP_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "VOICE_READ_STOP_BROADCAST Handler")
                (response as? VoiceReadStop)?.let {
                    LiveLog.d("1234567","pk 语音提结束。。$it")
                    if(!it.is_small_class_1v1  || LiveCourseGlobalConfig.isNewPlayback){
                        return
                    }
                    if(it.is_small_class_1v1){
                        // The stopped 1v1 question id is saved in shared preferences, so a later
                        // VOICE_NO_FINISH_P2P for the same question does not reopen the scoring
                        // overlay.
                        LiveCourseGlobalConfig.SHARED_REFERENCES.put("live_room_questi_id",it.question_id)
                    }
                }
            }


            MsgType.VOICE_NO_FINISH_P2P -> {
                LiveLog.i("KVO::VideoPKObserver", "VOICE_NO_FINISH_P2P Handler")
                LiveLog.d("123456", "VOICE_NO_FINISH_P2P 未打完题 的广播")
                (response as? VoiceRead)?.let {
                    if(!it.is_small_class_1v1 || LiveCourseGlobalConfig.isNewPlayback){
                        return
                    }
                    // Score state is reset even when the question turns out to match the saved id
                    // and the branch returns.
                    resetPkStatus()
                    // 说明相同的题目,后续不需要展示打分浮层了
                       val cacheQuestionId = LiveCourseGlobalConfig.SHARED_REFERENCES.get("live_room_questi_id","0")
                       if(it.question_id == cacheQuestionId){
                           return
                       }
                    SocketHeaderTimeSupport.logTime(messageData)
                    startPK(response, iSubject)
                }
            }

            //对手打分结果及互动课件信息
            MsgType.SMALL_CLASS_1V1_P2P -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_1V1_P2P Handler")
                val voiceReadReport = (response as? SmallClass1V1P2P)
                if (voiceReadReport == null) return

                // Elvis binds tighter than ==, so a null type compares as 0 and matches neither
                // branch. Type 1 carries an opponent voice score and type 2 an opponent courseware
                // answer.
                if (voiceReadReport.small_class_1v1_p2p_type?.value ?: 0 == 1) {
                    if (isTimeOutRes) return
                    LiveLog.d("1234567890", "对手打分结果返回。。$voiceReadReport")
                    isOtherScore = true
                    otherStarScore = voiceReadReport
                    startGetResult(myStarScore, voiceReadReport, iSubject)
                }

                //课件互动接口
                if (voiceReadReport.small_class_1v1_p2p_type?.value ?: 0 == 2) {
                    LiveLog.d("COURESE_1V1_PK_TAG", "收到对手互动信息返回--$voiceReadReport")
                    // Each type-2 message counts one opponent answer. Example: with questionCout
                    // 3, the third message makes the counts equal and marks the opponent finished.
                    // Reward stars appear here only if the own side already finished; otherwise
                    // the own last-question branch shows them.
                    opppentQuestionCount++
                    iSubject?.saveOppentCourseEngey(voiceReadReport)
                    if (opppentQuestionCount == questionCout) {
                        //对手打完一次了
                        oppentCoureseAnswerFlag = true
                        iSubject?.oppentCourseOnFinshBg()
                        iSubject?.CoureseRightPanelResult()
                        if (ownCoureseAnswerFlag) {
                            //显示比赛结果
                            iSubject?.showCourseRewardStar()
                        }
                    }
                }
            }
            
            //用户及小队信息
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::VideoPKObserver", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                // Only stored here; it is applied to the subject the next time startPK runs.
                groupInfo = response as? UserAndGroupInfo
            }
            //小队pk前，传入的监听小队变化
            MsgType.QUERY_SMALL_CLASS_TEAM_INFO_RES -> {
                LiveLog.i("KVO::VideoPKObserver", "QUERY_SMALL_CLASS_TEAM_INFO_RES Handler")
                val info = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
                LiveLog.d("1234567", "显示小队信息。。$info")
                // Team info now exists, so later start broadcasts open at once instead of being
                // stashed.
                LiveCourseGlobalConfig.LIVE_INFO.hasSmallClassTeamInfo = true
                if (hasStashPk) {
                    hasStashPk = false
                    // isNewPk picks the crowd-funded start and passes the stashed broadcast, which
                    // is null when only a team start was stashed.
                    if (LiveCourseGlobalConfig.isNewPk) {
                        iSubject?.showStartAutoPk(autoStartPkBroadcast)
                    } else {
                        iSubject?.showMatchGroupView()
                    }
                    autoStartPkBroadcast = null
                }

                if (info?.isTeamLeader == true) {

                    // 显示小队长逻辑
                    val key =
                        "has_show_team_leader_svga_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_" + LiveCourseGlobalConfig.COURSE_DATA.userId
                    // The key combines live id and user id, so the team-leader animation plays at
                    // most once per lesson per user, even if team info arrives again.
                    val hasTeamLeader = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false)
                    LiveLog.d("123456", "显示小队长的返回。。$hasTeamLeader")
                    if (!hasTeamLeader) {
                        //展示小队长
                        CourseMessageDispatch.withEvent().sendEmptyMessage(
                            CourseMessageEvent.SHOW_GROUP_LEADER,
                            CourseMessageQueue.DEFAULT
                        )
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(key, true)
                        LiveRoomSdkStatisticsManager.onEventAnyInfo("team_leader_video_play")
                    }
                }
            }
            //对手是否在线的返回
            MsgType.SMALL_CLASS_CHECK_OPPONENT_ONLINE_STATUS_RES -> {
                LiveLog.i("KVO::VideoPKObserver", "SMALL_CLASS_CHECK_OPPONENT_ONLINE_STATUS_RES Handler")
                (response as? SmallClassCheckOpponentOnlineStatusRes)?.let {
                    LiveLog.d(
                        "COURESE_1V1_PK_TAG",
                        "对手是否在线呢。。$it"
                    )//如果不在线，对手的得分就为0
                    val isOnLine = it.is_online
                    // A null subject counts as type 0, which matches neither branch below.
                    val onLineType = iSubject?.isOnLineType() ?: 0
                    //1 语音
                    if (onLineType == 1) {
                        // Voice duel: if the opponent is offline or already flagged, a missing
                        // opponent score becomes a zero report and is flagged, so startGetResult settles the
                        // round once the own score is present.
                        if (!isOnLine || isOtherScore) {
                            if (!isOtherScore) otherStarScore = builerSmallClass1V1P2P()
                            isOtherScore = true
                            startGetResult(myStarScore, otherStarScore, iSubject)
                        }
                    }

                    //2 课件
                    if (onLineType == 2) {
                        // Courseware duel: an offline or finished opponent ends the wait at once
                        // by freezing both panels and showing stars; an online opponent who has
                        // not finished leaves the duel running.
                        if (!isOnLine || oppentCoureseAnswerFlag) {
                            CoursePanleBgResult(iSubject)
                            iSubject?.showCourseRewardStar()
                            LiveLog.d(
                                "COURESE_1V1_PK_TAG",
                                "对手在没在线，但是已经打完了，不需要等-----"
                            )
                        } else {
                            LiveLog.d(
                                "COURESE_1V1_PK_TAG",
                                "对手在线，但是未打完，需要等-----"
                            )
                        }

                    }
                }
            }
            /****课件互动 开始广播***/
            MsgType.COURSEWARE_EXERCISE_START_BROADCAST -> {
                LiveLog.i("KVO::VideoPKObserver", "COURSEWARE_EXERCISE_START_BROADCAST Handler")
                (response as? ResponseMessage.CoursewareExerciseStartBroadcast)?.let {
                    if (!it.is_small_class_1v1 || LiveCourseGlobalConfig.isNewPlayback) {
                        return
                    }
                    if (LiveCourseGlobalConfig.isMasterFullScreen) {
                        LiveRoomSdkStatisticsManager.onEventInfo("focusmodel_cancel", "2")
                        // 如果开始互动课件，自动关闭老师全屏
                        LiveCourseGlobalConfig.switchMasterFullScreen(false)
                        CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
                    }
                    // resetCourseStatus with null zeroes both counters and both flags. The view
                    // then opens at index 0, and questionCout is taken from the broadcast
                    // afterwards.
                    if (it.is_small_class_1v1) {
                        SocketHeaderTimeSupport.logTime(messageData)
                        resetCourseStatus(iSubject, null)
                        LiveLog.d("COURESE_1V1_PK_TAG", "开始1v1互动课件----$it")
                        iSubject?.showMatchVideoCoursePkView(it, 0, true)
                        questionCout = it.questions_count
                    }
                }
            }
            /****自己答完课件结果 ***/
            MsgType.COURSEWARE_QUESTION_REPORT_RES -> {
                LiveLog.i("KVO::VideoPKObserver", "COURSEWARE_QUESTION_REPORT_RES Handler")
                (response as? ResponseMessage.CoursewareQuestionReportRes)?.let {
                    if (!it.is_small_class_1v1 || LiveCourseGlobalConfig.isNewPlayback) {
                        return
                    }
                    LiveLog.d("COURESE_1V1_PK_TAG", "学生回答课件问题上报结果----$it")
                    iSubject?.saveMyslefCourseEngey(it)
                    // question_index is zero-based. With questionCout 5, index 4 is the last
                    // question, while indices 0 to 3 trigger reportResultToJs below.
                    val isLastQuestion = (questionCout == (it.question_index + 1))
                    if (isLastQuestion) {
                        //自己答题完毕，等待结果
                        iSubject?.answerQuestionFinsh()
                        //自己的答完题，显示自己的积累的能量不再增加
                        iSubject?.CoureseLeftPanelResult()
                        ownCoureseAnswerFlag = true
                        //显示结果
                        if (oppentCoureseAnswerFlag) {
                            //显示比赛结果
                            iSubject?.showCourseRewardStar()
                        }
                    }

                    // Every answer before the last is forwarded to the courseware page through
                    // reportResultToJs; the last one is not.
                    if (questionCout > (it.question_index + 1)) {
                        iSubject?.reportResultToJs()
                    }
                }
            }
            /*****结束互动课件 *******/
            MsgType.COURSEWARE_EXERCISE_STOP_BROADCAST -> {
                // After the 1v1 filter, a stop ends the duel regardless of progress: both panels
                // freeze with whatever energy each side has, and stars are shown.
                LiveLog.i("KVO::VideoPKObserver", "COURSEWARE_EXERCISE_STOP_BROADCAST Handler")
                (response as? ResponseMessage.CoursewareExerciseStopBroadcast)?.let {
                    if (!it.is_small_class_1v1 || LiveCourseGlobalConfig.isNewPlayback) {
                        return
                    }
                    //结束互动课件，对不完的就显示0的弹窗，对手的一直显示在动
                    CoursePanleBgResult(iSubject)

                    //显示比赛结果
                    iSubject?.showCourseRewardStar()

                }
            }
            /**互动课件状态的查询的接口 主要用在中途进入的场景 ******/
            MsgType.CHECK_COURSEWARE_EXERCISE_STATUS_RES -> {
                LiveLog.i("KVO::VideoPKObserver", "CHECK_COURSEWARE_EXERCISE_STATUS_RES Handler")
                (response as? CheckCoursewareExerciseStatusRes)?.let {
                    if (!it.is_small_class_1v1 || LiveCourseGlobalConfig.isNewPlayback) {
                        return
                    }
                    if (LiveCourseGlobalConfig.isMasterFullScreen) {
                        // 如果开始互动课件，自动关闭老师全屏
                        LiveCourseGlobalConfig.switchMasterFullScreen(false)
                        CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify::class.java)
                    }
                    SocketHeaderTimeSupport.logTime(messageData)
                    LiveLog.d("COURESE_1V1_PK_TAG", "互动课件未结束=$it")
                    // 课件互动进来，需要自己还是显示前几道题的打分
                    resetCourseStatus(iSubject, it)
                    // The status goes to the feature first. A start broadcast is then rebuilt from
                    // the status using the remaining countdown instead of the full one, so
                    // rejoining reuses the normal start view.
                    iSubject?.setNotFinishCoursePKInfo(it)
                    //构建消息返回，去展示上一题的结果
                    val startCourse = ResponseMessage.CoursewareExerciseStartBroadcast.Builder()
                        .courseware_exercise_id(it.courseware_exercise_id)
                        .countdown_seconds(it.small_class_1v1_rest_countdown_seconds)
                        .courseware_exercise_start_time(it.courseware_exercise_start_time)
                        .courseware_url(it.courseware_url)
                        .page_num(it.page_num)
                        .questions_count(it.questions_count).build()
                    // The resume index is the count of answered questions: 2 answered opens at
                    // index 2, the third question, and a null or empty list opens at 0.
                    if (it.answered_questions != null && !(it.answered_questions != null && it.answered_questions.size == 0)) {
                        val index = it.answered_questions?.size ?: 0
                        LiveLog.d("COURESE_1V1_PK_TAG", "获取到的index=$index")
                        iSubject?.showMatchVideoCoursePkView(startCourse, index, false)
                    } else {
                        iSubject?.showMatchVideoCoursePkView(startCourse, 0, false)
                    }
                    iSubject?.checkComputerStarNmber()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Handles the local event codes registered in bindingObserver; codes not listed fall through
     * with no effect.
     */
    override fun handleMessage(
        what: Int,
        iSubject: VideoPKFeature?,
        message: Any?,
        messageData: MessageData<Int>?
    ) {
        when (what) {
            CourseMessageEvent.ACCOUNT_TIME_OUT_PK_VIDEO -> {
                LiveLog.i("KVO::VideoPKObserver", "ACCOUNT_TIME_OUT_PK_VIDEO Handler")
                // Fills the missing voice scores with zeros and stops both animations under the
                // lock.
                pkVideoTimeOut()
            }
            CourseMessageEvent.KEY_BOARD_SHOW -> {
                LiveLog.i("KVO::VideoPKObserver", "KEY_BOARD_SHOW Handler")
                iSubject?.nativeKeyboardShow(true)
            }
            CourseMessageEvent.KEY_BOARD_HIDE -> {
                LiveLog.i("KVO::VideoPKObserver", "KEY_BOARD_HIDE Handler")
                iSubject?.nativeKeyboardShow(false)
            }

            CourseMessageEvent.REMOVE_PK_VIDEO -> {
                LiveLog.i("KVO::VideoPKObserver", "REMOVE_PK_VIDEO Handler")
                iSubject?.dismissMySelfFeatureView()
            }

            CourseMessageEvent.VIDEO_PK_COURSEVIEW_TIME_OUT -> {
                LiveLog.i("KVO::VideoPKObserver", "VIDEO_PK_COURSEVIEW_TIME_OUT Handler")
                // Ends a courseware duel the same way as the stop broadcast, whatever each side's
                // progress.
                CoursePanleBgResult(iSubject)
                //显示比赛结果
                iSubject?.showCourseRewardStar()
            }
        }
    }
}
