/*
 * Runs the group PK animation flow. Each entry point takes a socket broadcast, reconnect data or
 * playback data, updates the logic agent's model, then creates a view on the feature, adds it and
 * starts its animation. The model's preGroupPKInfo is the shared score state: reconnect or
 * playback sets it, showScoreProgress reads it as the previous score, and stopPk clears it.
 * startPk and stopPk also send the broadcast and the round-win counts to I3ScreenPKNotify
 * listeners. The deep reward path is asynchronous: a socket request whose response builds the
 * reward view on the main dispatcher.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.logic

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackPkRoundData
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgentUnit
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.AutoPkResultBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AutoStartPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.AutoStopPkBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.GetDeepParticipateRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKInfo
import com.sybelio.library.liveroom.os.socket.kodec.GroupPKStatus
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.callback.I3ScreenPKNotify
import com.sybelio.library.liveroom.os.three.feature.grouppk3screen.eventbean.ChatAreaPKScoreUpdate
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkLogicAgent
import com.sybelio.library.liveroom.os.three.feature.grouppknew.data.CheckDeepReward
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PkDeepView
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PkProgressView
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PkStartView
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PkStopView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Desc: 各种动画流程
 */
class NewPkAnimLogicAgentUnit(logicAgent: NewGroupPkLogicAgent) : AbstractLogicFeatureAgentUnit<NewGroupPkLogicAgent, Any>(logicAgent) {


    // 展示宝箱重连动画
    internal fun showBoxRejoin(groupPK: GroupPKInfo) {
        // If the feature already holds something in currents, no reconnect box is added, so it
        // cannot stack on top of a view that is already showing.
        if (logicAgent?.feature?.currents?.isNotEmpty() == true) {
            return
        }
        logicAgent?.feature?.run {
            val pkStopView = PkStopView(this)
            addView(pkStopView)
            // The PK result from the reconnect snapshot is passed unchanged, so the box shows the
            // outcome the server recorded.
            pkStopView.showBoxRejoin(groupPK.pk_result) // 这里将胜败结果传入
        }
    }

    // 请求深度参与奖励并展示奖励动画
    fun getDeepParticipateRewardData(deepReward: CheckDeepReward?) {
        // Duration is sent only on three-screen; otherwise null is sent. toInt drops any
        // fractional part.
        val duration = if (LiveCourseGlobalConfig.isThreeScreen) {
            UserLiveDuration.getLiveDuration()?.toInt()
        } else null
        LiveLog.d("passcard", "etDeepParticipateRewardData duration: $duration")
        // When deepReward or its pkId is null, an empty string is sent as the PK id.
        LiveSocketManager.getSmallClassPkDeepParticipateReward(
            duration,
            deepReward?.pkId ?: "",
            object : LiveSocketManager.SocketCallback {
                // Nothing needs preparing before the request goes out.
                override fun onRequestReady(requestPackage: RequestPackage?) {
                }

                override fun onResponse(msgType: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                    // The response is handled inside a coroutine on Dispatchers.Main, because it
                    // adds views to the feature.
                    commonLiveScope.launch {
                        withContext(Dispatchers.Main) {
                            // Responses of any other message type are ignored without logging.
                            if (msgType == MsgType.GET_DEEP_PARTICIPATE_REWARD_RES) {
                                if (response != null) {
                                    LiveLog.d("passcard", "getDeepParticipateRewardData response: $response")
                                    // If the response cannot be converted to
                                    // GetDeepParticipateRewardRes, nothing is shown and the
                                    // duration is not reset.
                                    val rewardRes = SocketSupport.fixedValue(response, GetDeepParticipateRewardRes::class.java)
                                    rewardRes?.let {
                                        val rewardId = CourseToolSupport.changeIntegerToInt(it.reward_type)
                                        // True only when the card generate rate is positive and
                                        // the reward is SEA_STAR. For example, rate 5 with
                                        // SEA_STAR gives true, while rate 0 or another reward type
                                        // gives false.
                                        val result: Boolean = CourseToolSupport.changeIntegerToInt(it.card_reward_generate_rate) > 0 && rewardId == PkDeepView.PK_REWARD_TYPE.SEA_STAR.type
                                        // The accumulated duration is cleared once a usable reward
                                        // response arrives, before the view is built.
                                        UserLiveDuration.resetLiveDuration()
                                        logicAgent?.feature?.run {
                                            val pkDeepView = PkDeepView(this)
                                            addView(pkDeepView)
                                            // When deepReward is null, the win flag passed to the
                                            // view defaults to false.
                                            pkDeepView.showPkDeepRewardAnim(
                                                rewardId, deepReward?.result ?: false,
                                                CourseToolSupport.changeIntegerToInt(it.reward_count ),
                                                CourseToolSupport.changeIntegerToInt(it.pet_reward_count),
                                                result
                                            )
                                        }
                                    }
                                } else {
                                    // A null response only logs the package, so no animation is
                                    // shown.
                                    LiveLog.d("passcard", "getDeepParticipateRewardData msgPackage: $msgPackage")
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * 记录pk的最后一次积分
     */
    fun initPreScoreResult(data: UserAndGroupInfo?) {
        // Null data or a missing group_pk_info leaves the model untouched.
        data?.group_pk_info?.let { groupPKInfo ->
            //有正在进行中的pk时才设置模型这样模拟pk过程才有值
            if (GroupPKStatus.GROUP_PK_HAS_IN_PROCESSING == groupPKInfo.pk_status) {
                // Only an in-progress snapshot is stored, so showScoreProgress can animate from
                // the scores already earned.
                logicAgent?.model?.preGroupPKInfo = groupPKInfo
            }
            //重连流程
            if (GroupPKStatus.GROUP_PK_HAS_OVER == groupPKInfo.pk_status && !groupPKInfo.has_get_reward) {
                // When the PK is over and its reward is not yet taken, the box appears after a 1
                // second wait on IO and then a switch to Main. showBoxRejoin still skips it if the
                // feature's currents is non-empty by then.
                commonLiveScope.launch {
                    withContext(Dispatchers.IO) {
                        delay(1000)
                    }
                    withContext(Dispatchers.Main) {
                        showBoxRejoin(groupPKInfo)
                    }
                }
            }
        }
    }

    /**
     *回放恢复score
     */
    fun restoreProgress(data: PlaybackPkRoundData?) {
        logicAgent?.model?.run {
            // Ensures a GroupPKInfo exists so the two score assignments below have a target. Score
            // fields become null when data is null.
            preGroupPKInfo = preGroupPKInfo ?: GroupPKInfo.Builder().build()
        }
        logicAgent?.model?.preGroupPKInfo?.score = data?.score
        logicAgent?.model?.preGroupPKInfo?.opponent_score = data?.opponent_score
    }

    /**
     * 显示积分进度动画
     */
    fun showScoreProgress(data: AutoPkResultBroadcast?) {
        logicAgent?.model?.run {
            preGroupPKInfo = preGroupPKInfo ?: GroupPKInfo.Builder().build()//防止上一个值为null
        }
        // The model already holds a non-null preGroupPKInfo at this point, provided the model
        // itself exists.
        logicAgent?.feature?.run {
            val pkProgressView = PkProgressView(this)
            addView(pkProgressView)
            // The previous totals and the new broadcast are both passed, so the view can animate
            // from the old score to the new one.
            pkProgressView.showScoreProgress(this@NewPkAnimLogicAgentUnit.logicAgent?.model?.preGroupPKInfo, data)
            LiveRoomSdkStatisticsManager.onEventInfo("show_stage_score_animation")
        }
    }

    /**
     * 开始pk
     */
    fun startPk(data: AutoStartPkBroadcast?) {
        // The model's pkId is replaced only when the broadcast carries a non-null id.
        data?.pk_id?.run {
            logicAgent?.model?.pkId = this
        }
        logicAgent?.feature?.run {
            val startView = PkStartView(this)
            addView(startView)
            startView.showSearchOpponent(data)

            //3屏机通知
            CourseMessageDispatch.withNotify().sendMessage(I3ScreenPKNotify::class.java, data) // pk开始
            // Missing energy data counts as 0 wins. For example, a null opponent_group_energy
            // sends 0 for the opponent.
            val updateEvent = ChatAreaPKScoreUpdate(data?.group_energy?.win_round_count ?: 0, data?.opponent_group_energy?.win_round_count ?: 0)
            CourseMessageDispatch.withNotify().sendMessage(I3ScreenPKNotify::class.java, updateEvent)
            LiveRoomSdkStatisticsManager.onEventInfo("show_start_pk_animation")
        }
    }

    /**
     * 结束pk
     */
    fun stopPk(data: AutoStopPkBroadcast?) {
        // Stops duration counting. getDeepParticipateRewardData later reads UserLiveDuration and
        // resets it.
        UserLiveDuration.stopCountLiveDuration()
        // 如果pkId为空，则使用自动结束的数据
        logicAgent?.model?.run {
            // A pkId set by startPk is kept. The stop broadcast's id fills it only when it is null
            // or empty.
            if (pkId.isNullOrEmpty()) {
                data?.pk_id?.let { pkId = it }
            }
        }
        logicAgent?.feature?.run {
            val stopView = PkStopView(this)
            addView(stopView)
            stopView.showPkOver(data)
            //3屏机通知
            CourseMessageDispatch.withNotify().sendMessage(I3ScreenPKNotify::class.java, data) // pk结束
            // Sent after the stop broadcast itself, with the same 0 default for any missing
            // energy.
            val updateEvent = ChatAreaPKScoreUpdate(data?.group_energy?.win_round_count ?: 0, data?.opponent_group_energy?.win_round_count ?: 0)
            CourseMessageDispatch.withNotify().sendMessage(I3ScreenPKNotify::class.java, updateEvent)
            LiveRoomSdkStatisticsManager.onEventInfo("show_stop_pk_animation")
        }
        // Cleared even when the feature is null, so the next PK or progress animation starts from
        // a fresh empty GroupPKInfo.
        logicAgent?.model?.preGroupPKInfo = null
    }


}
