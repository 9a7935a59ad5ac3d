/*
 * Drives the sea-star contract and stake flow of a live or playback lesson by reacting to sign-up
 * socket messages and a playback sign-up notify, keeping per-lesson flags in the model, and
 * showing or removing the bet and contract views. A start broadcast fills the model and fetches
 * next-course info. A tap in the contract view sends a sign-up report. Its result runs two UI
 * steps two seconds apart. Stake-reward and reward-all messages grant or announce sea stars,
 * through HTTP in playback and socket data while live. Every handler reads and writes the shared
 * model, so its flags carry state between messages and taps.
 */
package com.sybelio.library.liveroom.os.three.feature.contract

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackBaseStatusData
import com.sybelio.library.liveroom.os.http.LuckHttpUtils
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackSignUpInfoResultNotify
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpReportRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.haixing.NativeHaixingNumFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.view.toast.YQZYToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 海星合约功能代理
 */
class ContractLogicAgent(feature: ContractFeature?) :
    AbstractLogicFeatureAgent<ContractFeature, ContractModel>(feature),
    CourseMsgObserver<MsgType>, CourseNotifyObserver{

    /**
     * Holds the bet view while it is attached; showBetView uses it as a guard and dismissBetView
     * clears it.
     */
    var mBetView: BetView? = null

    /**
     * Holds the contract view while it is attached; a non-null value blocks a second
     * showContractView.
     */
    var mContractView: ContractView? = null

    /**
     * Both subscriptions pass this object as observer, so socket messages reach the first
     * handleMessage overload and notify events reach the second.
     */
    init {
        //注册基础功能所需的监听
        CourseMessageDispatch.withMsg().subscribe(
            this, MsgType.PUSH_USER_AND_GROUP_INFO_P2P, MsgType.SIGN_UP_START_BROADCAST
            , MsgType.SIGN_UP_REPORT_RES, MsgType.SIGN_UP_STAKE_REWARD_RES
            , MsgType.SIGN_UP_REWARD_ALL_BROADCAST)
        CourseMessageDispatch.withNotify().subscribe(
            this, PlaybackSignUpInfoResultNotify::class.java)


        model?.onDestroy()

        ContractSocketMock.mockSignUpStartBroadcast()
        // Runs at construction, so the strategy reward request goes out as soon as the agent
        // exists.
        checkStrategyLessonSignReward()
    }

    /**
     * 显示下注模板
     */
    fun showBetView(time: String?) {
        // Keeps at most one bet view on screen; a repeated call while one is attached does
        // nothing.
        if (mBetView != null) {
            return
        }
        dismissBetView()
        val view = BetView(feature = feature)
        mBetView = view
        feature?.addView(view)
        // Shows the stake count from the model, or 0 without a model, plus the time text; the
        // first lambda handles the stake action and the second removes the view.
        mBetView?.showBetView(model?.stakeNum ?: 0, time, {
            // Playback stakes go through PlaybackHttpManager with the next lesson and live ids as
            // strings, and the return below skips the live request.
            if (LiveCourseGlobalConfig.isPlayback) {
                PlaybackHttpManager.userStake(
                    model?.nextSegmentLessonId.toString(),
                    model?.nextLiveId.toString(),
                    ShowBetViewFirstCallback(this)
                )
                return@showBetView
            }
            // A live stake reports the next lesson id (0 without a model), the next live id and
            // the nextStart flag (false without a model).
            ShowBetViewSecondCallback(this).let {
                ContractHttpUtils.reportUserStake(
                    model?.nextSegmentLessonId ?: 0, model?.nextLiveId.toString(), model?.nextStart?:false,
                    it
                )
            }
        }, { dismissBetView() })
    }

    /**
     * 检查策略课报名奖励
     */
    fun checkStrategyLessonSignReward() {
        // Only a live session whose video source passes isSmallStoveVideoSource reaches the
        // strategy reward request.
        if (LiveCourseGlobalConfig.isPlayback) {
            return
        }
        if (!LiveCourseGlobalConfig.isSmallStoveVideoSource) {
            return
        }
        LuckHttpUtils.strategyReward(StrategyLessonSignRewardCallback())
    }

    /**
     * 隐藏下注模板
     */
    fun dismissBetView() {
        // Dismisses, detaches and then clears the reference, so a second call finds null and does
        // nothing.
        mBetView?.let {
            it.dismissBetView()
            removeView(it)
            mBetView = null
        }
    }

    /**
     * 隐藏合约信息模板
     */
    fun dismissContractView() {
        mContractView?.let {
            it.dismissContractAnim()
            removeView(it)
            mContractView = null
        }
    }

    /**
     * Removes both views before the base class handles its own dismissal, and returns that base
     * result unchanged.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissContractView()
        dismissBetView()
        return super.dismissFeatureView(exclusive)
    }

    /**
     * 显示合约模板
     */
    fun showContractView(content: String) {
        // Same single-instance guard as the bet view; content is the text the contract animation
        // shows.
        if (mContractView != null) {
            return
        }
        dismissContractView()
        val view = ContractView(feature = feature)
        mContractView = view
        feature?.addView(view)
        mContractView?.showContractAnim(content, {
            // canContract acts as a one-shot latch: clearing it before the socket request makes
            // repeated taps send just one report. In this file it becomes true again after the
            // report result's second step, on a start broadcast, or from playback notify data.
            if (model?.canContract == true) {
                model?.canContract = false
                LiveSocketManager.signUpReportReq(
                    model?.nextSegmentLessonId ?: 0, model?.nextLiveId ?: "", model?.nextStart?:false
                )
                ContractSocketMock.mockSignUpReportReq()
            }
        }, { dismissContractView() })
    }

    override fun handleMessage(
        msgType: MsgType?,
        message: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        // Message types without a branch fall to the empty else.
        when (msgType) {
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::ContractLogicAgent","PUSH_USER_AND_GROUP_INFO_P2P Handler" )
                // The pool toast is limited to live sessions; playback gets the same toast from
                // the notify handler below.
                if (LiveCourseGlobalConfig.isLiving) {
                    val info = message as? UserAndGroupInfo
                    info?.apply {
                        model?.isStakeStarReward = sign_up_info?.is_stake_reward?:false
                        model?.starRewardNum = sign_up_info?.reward_total?:0
                        // Toasts only when the user has a stake reward pending, the live state
                        // collection shows no reward yet, and the pool is positive, e.g. a pool of
                        // 0 shows nothing while 12 shows a pool of 12 sea stars.
                        if (model?.isStakeStarReward == true && !LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isReward()) {
                            if (model?.starRewardNum != null && model?.starRewardNum ?: 0 > 0){
                                YQZYToast.getCustomToast("当前奖池海星${model?.starRewardNum}，认真听课等待老师开奖哦！").show()
                            }
                        }
                    }
                }
            }
            MsgType.SIGN_UP_REWARD_ALL_BROADCAST -> {
                LiveLog.i("KVO::ContractLogicAgent","SIGN_UP_REWARD_ALL_BROADCAST Handler" )
                val info = message as? SignUpRewardAllBroadcast
                info?.run {
                    // Playback claims the reward over HTTP. The checks below run in order, so a
                    // user with no stake gets the no-stake toast even if a reward is pending.
                    if (LiveCourseGlobalConfig.isPlayback) {
                        if (model?.hasStake == true && model?.isStakeStarReward == true) {
                            PlaybackHttpManager.userStakeReward(object :
                                HttpCallback<String> {
                                override fun onFailure(exception: Exception?) {
                                    LiveLog.d(PlaybackHttpManager.TAG, "onFailure")
                                }

                                override fun onSuccess(t: String?) {
                                    try {
                                        val json = JSONObject(t)
                                        val data = json.optJSONObject("data")
                                        val errorMsg = json.optString("msg") ?: ""
                                        // starfish_count is read from the data object and defaults
                                        // to 0. With {"data":{"starfish_count":5}} the notice runs
                                        // with 5 and isStakeStarReward turns false, so a later
                                        // broadcast shows the already-claimed toast instead of
                                        // calling again. With 0 the server msg is toasted if it is
                                        // non-empty.
                                        val starfishCount = data?.optInt("starfish_count") ?: 0
                                        if (starfishCount > 0) {
                                            commonLiveScope.launch {
                                                showStarRewardViewOnMain(starfishCount)
                                            }
                                            model?.isStakeStarReward = false
                                        } else {
                                            if (errorMsg.isNotEmpty()) YQZYToast.getCustomToast(errorMsg)
                                                .show()
                                        }
                                    } catch (e: Throwable){
                                        e.printStackTrace()
                                    }
                                }
                            })
                        } else if (model?.hasStake != true) {
                            YQZYToast.getCustomToast("未加注参与活动，不参与本次开奖").show()
                        } else if (model?.isStakeStarReward != true) {
                            YQZYToast.getCustomToast("已参与过此次开奖").show()
                        }
                    } else {
                        // While live, signUpStakeRewardAfterDelay gets the broadcast itself and runs in the
                        // common live scope.
                        commonLiveScope.launch {
                            signUpStakeRewardAfterDelay(this@run)
                        }
                    }
                }
            }
            MsgType.SIGN_UP_START_BROADCAST -> {
                LiveLog.i("KVO::ContractLogicAgent","SIGN_UP_START_BROADCAST Handler" )
                val info = message as? SignUpStartBroadcast
                info?.run {
                    // Model flags are set only while live; in playback they come from
                    // PlaybackSignUpInfoResultNotify instead.
                    if (!LiveCourseGlobalConfig.isPlayback) {
                        model?.canStake = has_stake
                        model?.stakeNum = stake_num
                        model?.canContract = true
                    }
                    // Logs the start event with the sign-up id and the current segment lesson id
                    // as a string.
                    LiveRoomSdkStatisticsManager.onEventInfo(
                        "sign_up_start_request", sign_up_id,
                        LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId.toString() + ""
                    )
                    // The next-course request runs in both live and playback, and its callback
                    // gets both the broadcast and this agent.
                    ContractHttpUtils.getNextCourseInfo(SignUpStartCallback(info, this@ContractLogicAgent))
                }
            }
            MsgType.SIGN_UP_REPORT_RES -> {
                LiveLog.i("KVO::ContractLogicAgent","SIGN_UP_REPORT_RES Handler")
                val info = message as? SignUpReportRes
                // A message that is not a SignUpReportRes runs the fallback on the main thread.
                if(info == null){
                    commonLiveScope.launch {
                        withContext(Dispatchers.Main) {
                            resetContractEligibility()
                        }
                    }
                } else{
                    // Step 1 and step 2 both run on the main thread with a two-second delay
                    // between them. The coroutine re-enables contract taps only after step 2, so a
                    // tap during the delay sends no report.
                    commonLiveScope.launch {
                        withContext(Dispatchers.Main) {
                            contractSuccessTip()
                        }
                        //延时两秒后执行下一步
                        delay(2000)
                        withContext(Dispatchers.Main) {
                            showBetViewIfStakeable()
                        }
                        model?.canContract = true
                    }
                }

            }
            MsgType.SIGN_UP_STAKE_REWARD_RES -> {
                LiveLog.i("KVO::ContractLogicAgent","SIGN_UP_STAKE_REWARD_RES Handler")
                val info = message as? SignUpStakeRewardRes
                info?.apply {
                    // A stake counts as made when starfish_count is positive. For example, 3 sea
                    // stars and 2 pet rewards show a star view with both, then add 5 to the
                    // haixing number.
                    model?.hasStake = info.starfish_count > 0
                    if (model?.hasStake == true) {
                        // The reward board feature is loaded only to hand to the star view; a null
                        // result is passed through as-is.
                        val rewardFeature = CourseFeatureManager.with(context)
                            .loadFeature(FeatureEnum.REWARD_BOARD.name) as RewardFeature?
                        val starView = LiveRoomRewardStarView3s(context, rewardFeature)
                        addView(starView)
                        // The callback given here starts handleMessageVoteScore on this star view
                        // after the content is shown.
                        starView.showClassmateContent(info.starfish_count,info.pet_reward_count, "海星奖励") {
                            commonLiveScope.launch {
                                handleMessageVoteScore(this@ContractLogicAgent,starView)
                            }
                        }
                        (CourseFeatureManager.with(context)
                            .loadFeature(FeatureEnum.NATIVE_HAIXING_NUM.name) as NativeHaixingNumFeature?)
                            ?.updateHaixingNum(info.starfish_count + info.pet_reward_count,true)
                    } else {
                        // A zero starfish count means no stake in this round, so the user gets the
                        // no-stake toast and no reward view.
                        YQZYToast.getCustomToast("未加注参与活动，不参与本次开奖").show()
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Handles notify events; only PlaybackSignUpInfoResultNotify during playback changes state.
     */
    override fun handleMessage(
        type: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        if (type == PlaybackSignUpInfoResultNotify::class.java) {
            LiveLog.i("KVO::ContractLogicAgent","PlaybackSignUpInfoResultNotify Handler" )
            if(LiveCourseGlobalConfig.isPlayback){
                val baseStatusData = data as? PlaybackBaseStatusData
                baseStatusData?.apply {
                    // Both the pool size and stakeNum below come from config_info.stake_num.
                    // Missing data gives false or 0, which hides the toast.
                    model?.isStakeStarReward = baseStatusData.data?.status_info?.is_stake_reward ?: false
                    model?.starRewardNum = baseStatusData.data?.config_info?.stake_num ?: 0
                    if (model?.isStakeStarReward == true && model?.starRewardNum != null && model?.starRewardNum?:0 > 0){
                        YQZYToast.getCustomToast("当前奖池海星${model?.starRewardNum}，认真听课等待老师开奖哦！").show()
                    }
                    // Playback restores canContract, canStake and hasStake from the server status.
                    // Any missing field becomes false and turns that action off.
                    model?.canContract = baseStatusData.data?.status_info?.is_sign_up ?: false
                    model?.canStake = baseStatusData.data?.status_info?.is_stake ?: false
                    model?.hasStake = baseStatusData.data?.status_info?.has_stake ?: false
                    model?.stakeNum = baseStatusData.data?.config_info?.stake_num ?: 0
                }
            }
        }
    }


}
