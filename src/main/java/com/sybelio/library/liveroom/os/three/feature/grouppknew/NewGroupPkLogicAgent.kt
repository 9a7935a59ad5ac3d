/*
 * Receives live-room socket messages and in-process notifications for the PK and routes each to
 * one of two agent units registered at construction. The animation unit handles PK start, score
 * progress, stop, initial scores, playback restore and the deep-participation reward. The record
 * unit handles the PK history list. Showing that list is a round trip: a click notification sends
 * an energy-panel socket request, the response becomes a RecordInfo, a score update is broadcast,
 * and the list is shown on the main thread. A group of quiz, vote and reading messages only hides
 * the list.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.pk.RecordData
import com.sybelio.library.liveroom.os.entity.course.pk.RecordInfo
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackPkRoundData
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNoneNotify
import com.sybelio.library.liveroom.os.kvo.notify.PLaybackPkRoundResultNotify
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.notify.ClickShowPkRecordNotify
import com.sybelio.library.liveroom.os.socket.kodec.AutoPkResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PkEnergyPanelRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.CheckDeepReward
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.DeepPkRewardNotify
import com.sybelio.library.liveroom.os.three.feature.grouppknew.logic.NewPkAnimLogicAgentUnit
import com.sybelio.library.liveroom.os.three.feature.grouppknew.logic.NewPkRecordLogicAgentUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Observes both socket messages and notifications; both handleMessage overloads look the units up
 * by class on every call rather than keeping references to them.
 */
class NewGroupPkLogicAgent(feature: NewGroupPkFeature?) :
    AbstractLogicFeatureAgent<NewGroupPkFeature, NewGroupPkModel>(feature),
    CourseMsgObserver<MsgType>, CourseNotifyObserver {

    /**
     * The units are registered before the subscriptions below, so any message delivered after
     * subscribing can find them through findLogicUnit.
     */
    init {
        registerAgentUnit(NewPkRecordLogicAgentUnit(this))
        registerAgentUnit(NewPkAnimLogicAgentUnit(this))

        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.AUTO_START_PK_BROADCAST,
            MsgType.AUTO_PK_RESULT_BROADCAST,
            MsgType.AUTO_STOP_PK_BROADCAST,
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
            //以下消息到达时需要关闭PK记录列表
            MsgType.STUDENT_DASHBOARD_P2P,
            MsgType.SUBMIT_VOTE_RES,
            MsgType.VOTE_START_BROADCAST,
            MsgType.VOTE_START_NEW_BROADCAST,
            MsgType.VOICE_READ_REPORT_RES,
            MsgType.VOICE_READ_START_BROADCAST,
            MsgType.REPORT_EXAMINATION_RESULT_RES,
            MsgType.START_EXAMINATION_BROADCAST,
            MsgType.COURSEWARE_EXERCISE_START_BROADCAST,
            MsgType.COURSEWARE_QUESTION_REPORT_RES
        )

        // Only these four notify classes reach the second handleMessage; any other key falls
        // through its when with no effect.
        CourseMessageDispatch.withNotify().subscribe(
            this,
            PLaybackPkRoundResultNotify::class.java,
            PLaybackPkRoundResultNoneNotify::class.java,
            ClickShowPkRecordNotify::class.java,
            DeepPkRewardNotify::class.java
        )

    }

    override fun handleMessage(
        what: MsgType?,
        message: Message<*, *>?,
        subscribeData: MessageData<MsgType>?
    ) {
        // Types without a branch, including a null type, are ignored. Each cast uses as?, so a
        // payload of the wrong class is passed on as null and the unit decides how to handle it.
        when (what) {
            MsgType.AUTO_START_PK_BROADCAST -> {
                LiveLog.i("KVO::NewGroupPkLogicAgent", "AUTO_START_PK_BROADCAST Handler")
                LiveRoomSdkStatisticsManager.onEventInfo("start_pk_broadcast")
                // If the animation unit cannot be found, the message is dropped after the log and
                // statistics event; the other branches use the same early return.
                val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java) ?: return
                animUnit.startPk(message as? AutoStartPkBroadcast)
            }
            MsgType.AUTO_PK_RESULT_BROADCAST -> {
                LiveLog.i("KVO::NewGroupPkLogicAgent", "AUTO_PK_RESULT_BROADCAST Handler")
                LiveRoomSdkStatisticsManager.onEventInfo("update_pk_result_broadcast")
                val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java) ?: return
                animUnit.showScoreProgress(message as? AutoPkResultBroadcast)
            }
            MsgType.AUTO_STOP_PK_BROADCAST -> {
                LiveLog.i("KVO::NewGroupPkLogicAgent", "AUTO_STOP_PK_BROADCAST Handler")
                LiveRoomSdkStatisticsManager.onEventInfo("stop_pk_broadcast")
                val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java) ?: return
                animUnit.stopPk(message as? AutoStopPkBroadcast)
            }
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::NewGroupPkLogicAgent", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java) ?: return
                animUnit.initPreScoreResult(message as? UserAndGroupInfo)
            }
            MsgType.STUDENT_DASHBOARD_P2P,
            MsgType.SUBMIT_VOTE_RES,
            MsgType.VOTE_START_BROADCAST,
            MsgType.VOTE_START_NEW_BROADCAST,
            MsgType.VOICE_READ_REPORT_RES,
            MsgType.VOICE_READ_START_BROADCAST,
            MsgType.REPORT_EXAMINATION_RESULT_RES,
            MsgType.START_EXAMINATION_BROADCAST,
            MsgType.COURSEWARE_EXERCISE_START_BROADCAST,
            MsgType.COURSEWARE_QUESTION_REPORT_RES
            -> {
                // what cannot be null in this branch, since it matched one of the listed
                // constants.
                LiveLog.i("KVO::NewGroupPkLogicAgent", "${what.name} Handler")
                val recordUnit = findLogicUnit(NewPkRecordLogicAgentUnit::class.java) ?: return
                recordUnit.hidePkList()
            }
            else -> {}
        }
    }

    override fun handleMessage(
        key: Class<out MessageNotify>?,
        notifyData: Any?,
        subscribeData: MessageData<Class<out MessageNotify>>?
    ) {
        when (key) {
            ClickShowPkRecordNotify::class.java -> {
                loadEnergyPanel()
            }
            PLaybackPkRoundResultNotify::class.java -> {
                // A payload that is not PlaybackPkRoundData makes this branch do nothing: no score
                // update and no progress restore.
                val data = notifyData as? PlaybackPkRoundData
                if (data != null) {
                    // The chat-area score is sent before the animation progress is restored, own
                    // score first and opponent second, with seekRefresh set on the update object
                    // after construction.
                    CourseMessageDispatch.withNotify().sendMessage(
                        I3ScreenPKNotify::class.java,
                        ChatAreaPKScoreUpdate(data.score, data.opponent_score).apply {
                            this.seekRefresh = true
                        }
                    )
                    val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java)
                    animUnit?.restoreProgress(data)
                }
            }
            // With no round result, both the chat-area score and the animation progress are set to
            // 0 against 0; the animation unit gets a new PlaybackPkRoundData holding those zeros.
            PLaybackPkRoundResultNoneNotify::class.java -> {
                CourseMessageDispatch.withNotify()
                    .sendMessage(
                        I3ScreenPKNotify::class.java,
                        ChatAreaPKScoreUpdate(0, 0, true)
                    )
                val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java)
                animUnit?.restoreProgress(PlaybackPkRoundData().apply {
                    this.score = 0
                    this.opponent_score = 0
                })
            }
            DeepPkRewardNotify::class.java -> {
                val animUnit = findLogicUnit(NewPkAnimLogicAgentUnit::class.java)
                // A payload that is not CheckDeepReward is passed as null, and a missing unit
                // skips the call.
                animUnit?.getDeepParticipateRewardData(notifyData as? CheckDeepReward)
            }
        }
    }

    private fun loadEnergyPanel() {
        // A null model or pkId does not stop the request; the id falls back to an empty string.
        LiveSocketManager.pkEnergyPanelReq(
            model?.pkId ?: "",
            1,
            object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(reqMsg: RequestPackage?) {
                }

                // A null or mistyped response still yields a RecordInfo with null names, zero
                // scores and no records, which the empty check below turns away.
                override fun onResponse(
                    msgType: MsgType?,
                    resMsg: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    val res = resMsg as? PkEnergyPanelRes
                    val info = RecordInfo().apply {
                        // The opponent fills the left side and the player the right; a missing
                        // team or win count gives a score of 0.
                        leftName = res?.opponent?.name
                        leftScore = res?.opponent?.win_round_count ?: 0
                        rightName = res?.self?.name
                        rightScore = res?.self?.win_round_count ?: 0
                        records = mutableListOf<RecordData>().apply {
                            res?.pk_energy_result?.forEachIndexed { index, result ->
                                add(RecordData().apply {
                                    // Round numbers start at 1: the third entry in
                                    // pk_energy_result gets index 3.
                                    this.index = index + 1
                                    this.type = result.energy_type ?: ""
                                    this.leftVs = result.opponent_energy
                                    this.rightVs = result.self_energy
                                    // Only 2 and 1 map to WIN and MID; any other value, such as 0
                                    // or 3, is recorded as LOST.
                                    this.resultType = when (result.pk_result) {
                                        2 -> RecordData.ResultType.WIN
                                        1 -> RecordData.ResultType.MID
                                        else -> RecordData.ResultType.LOST
                                    }
                                })
                            }
                        }
                    }
                    // records is always a newly created list here, so this returns when the
                    // response held no energy results, and then neither the score update nor the
                    // list happens.
                    if (info.records.isNullOrEmpty()) return
                    // The win-round counts double as the chat-area score, own count first, so a 3
                    // to 2 record is sent as score 3 and opponent score 2. It goes out
                    // asynchronously through the context-bound dispatcher, unlike the playback
                    // branches.
                    CourseMessageDispatch.withNotify(context).sendAsyncMessage(
                        I3ScreenPKNotify::class.java,
                        ChatAreaPKScoreUpdate(res?.self?.win_round_count ?: 0, res?.opponent?.win_round_count ?: 0)
                    )
                    // 切到主线程展示PK记录列表
                    commonLiveScope.launch {
                        // showPkList runs on the main thread; any Throwable from the lookup or the
                        // display is printed and swallowed, so it does not propagate out of the
                        // coroutine.
                        withContext(Dispatchers.Main) {
                            try {
                                val recordUnit = findLogicUnit(NewPkRecordLogicAgentUnit::class.java)
                                recordUnit?.showPkList(info)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }
        )
    }


}
