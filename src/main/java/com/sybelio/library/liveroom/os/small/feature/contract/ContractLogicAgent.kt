/*
 * Runs the sign-up and stake flow of a class in both live and playback modes. It subscribes to
 * socket message types and one playback notify, and writes their fields into the shared model. It
 * also opens and closes the bet and contract views. Flags such as canStake, stakeNum, canContract,
 * hasStake and isStakeStarReward are set by the two handleMessage overloads and read later by the
 * view callbacks to decide which request to send. Playback fills the model from the notify and
 * talks to PlaybackHttpManager, while live relies on socket broadcasts and ContractHttpUtils.
 * Longer UI sequences run in the extension functions beside it (showStarRewardOnMain,
 * delayedSignUpStakeReward, ...) inside coroutines from commonLiveScope.
 */
package com.sybelio.library.liveroom.os.small.feature.contract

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
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackSignUpInfoResultNotify
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SignUpInfo
import com.sybelio.library.liveroom.os.socket.kodec.SignUpReportRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpRewardAllBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStakeRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.SignUpStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.view.toast.YQZYToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Implements both observer interfaces, so one instance receives socket messages keyed by MsgType
 * and notifies keyed by class, each through its own handleMessage overload.
 */
class ContractLogicAgent(
    feature: ContractFeature
) :
    AbstractLogicFeatureAgent<ContractFeature, ContractModel>(feature),
    CourseMsgObserver<MsgType>,
    CourseNotifyObserver {
    /**
     * Holds the bet view while it is attached; null means none is showing, and showBetView relies
     * on that to avoid stacking a second one.
     */
    var mBetView: BetView? = null
    /**
     * Holds the contract view while it is attached; null means none is showing, and
     * showContractView relies on that the same way.
     */
    var mContractView: ContractView? = null

    init {
        // Registration happens in the constructor, so messages of these five types can reach
        // handleMessage as soon as the agent exists; other message types never reach its when
        // branches.
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
            MsgType.SIGN_UP_START_BROADCAST,
            MsgType.SIGN_UP_REPORT_RES,
            MsgType.SIGN_UP_STAKE_REWARD_RES,
            MsgType.SIGN_UP_REWARD_ALL_BROADCAST,
        )
        // Only PlaybackSignUpInfoResultNotify is subscribed, matching the single branch of the
        // notify handler.
        CourseMessageDispatch.withNotify().subscribe(
            this,
            PlaybackSignUpInfoResultNotify::class.java
        )
        model?.onDestroy()
        // 模拟数据
        ContractSocketMock.mockSignUpStartBroadcast()
    }

    /**
     * Builds and attaches a BetView once; a call while one is attached returns at once. The follow
     * button sends the stake through PlaybackHttpManager in playback and through ContractHttpUtils
     * otherwise, both using the next lesson and live ids cached in the model; the close button
     * removes the view.
     */
    fun showBetView(time: String?) {
        if (mBetView != null) return
        // 下注界面
        dismissBetView()
        mBetView =
            BetView(
                feature
            )
        feature?.addView(mBetView)
        // stakeNum falls back to 0 when the model is null, so the view always gets a number; time
        // is passed through unchanged.
        mBetView?.showBetView(model?.stakeNum ?: 0, time, {
            // 跟注按钮
            if (LiveCourseGlobalConfig.isPlayback) {
                PlaybackHttpManager.userStake(
                    model?.nextSegmentLessonId.toString(),
                    model?.nextLiveId.toString(),
                    showBetViewCallback1()
                )
            } else {
                ContractHttpUtils.reportUserStake(
                    model?.nextSegmentLessonId ?: 0,
                    model?.nextLiveId.toString(),
                    model?.nextStart ?: false,
                    showBetViewCallback2()
                )
            }
        }, {
            // 关闭按钮
            dismissBetView()
        })
    }

    /**
     * Tears down in order: the view's own dismissal, then detaching, then clearing the field so a
     * new view can be opened. Does nothing when no view is attached.
     */
    fun dismissBetView() {
        mBetView?.let {
            it.dismissBetView()
            removeView(it)
            mBetView = null
        }
    }

    fun dismissContractView() {
        mContractView?.let {
            it.dismissContractAnim()
            removeView(it)
            mContractView = null
        }
    }

    /**
     * Closes both sign-up views before delegating, so any dismissal by the base class also clears
     * this UI; the returned value is whatever the base class returns.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissContractView()
        dismissBetView()
        return super.dismissFeatureView(exclusive)
    }

    /**
     * Same single-instance pattern as showBetView: content goes to the animation, the first
     * callback reports the sign-up, and the second removes the view.
     */
    fun showContractView(content: String) {
        if (mContractView != null) return
        // 签约界面
        dismissContractView()
        mContractView =
            ContractView(feature)
        feature?.addView(mContractView)
        mContractView?.showContractAnim(content, {
            // 上报签约
            if (model?.canContract == true) {
                model?.canContract = false
                // Missing model values become 0, an empty string and false.
                LiveSocketManager.signUpReportReq(
                    model?.nextSegmentLessonId ?: 0,
                    model?.nextLiveId ?: "",
                    model?.nextStart ?: false
                )
                // 模拟数据
                ContractSocketMock.mockSignUpReportReq()
            }
        }, {
            // 关闭按钮
            dismissContractView()
        })
    }

    override fun handleMessage(
        msgType: MsgType?,
        message: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (msgType) {
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::ContractLogicAgent", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                // Only handled while living; in playback the same fields come from
                // PlaybackSignUpInfoResultNotify instead.
                if (LiveCourseGlobalConfig.isLiving) {
                    message?.let {
                        if (it is UserAndGroupInfo) {
                            val ui: SignUpInfo? = it.sign_up_info
                            // Absent sign-up info resets the flag to false and the pool to 0.
                            model?.isStakeStarReward = ui?.is_stake_reward ?: false
                            model?.starRewardNum = ui?.reward_total ?: 0
                            // The pool toast needs three things: stake reward on, no reward yet in
                            // the collection state, and a positive pool. For example, reward_total
                            // 30 shows a toast with 30, while 0 shows nothing.
                            if ((model?.isStakeStarReward == true) && !LiveCourseGlobalConfig.LIVE_INFO.STATE_COLLECTION.isReward) {
                                model?.starRewardNum?.let { i ->
                                    if (i > 0) {
                                        YQZYToast.getCustomToast("当前奖池海星${model?.starRewardNum}，认真听课等待老师开奖哦！")
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            MsgType.SIGN_UP_REWARD_ALL_BROADCAST -> {
                LiveLog.i("KVO::ContractLogicAgent", "SIGN_UP_REWARD_ALL_BROADCAST Handler")
                message?.let {
                    if (it is SignUpRewardAllBroadcast) {
                        // Playback asks the server for this user's reward. Without a stake the
                        // user gets a toast saying they did not stake. With a stake but
                        // isStakeStarReward already false, the toast says this draw was already
                        // joined.
                        if (LiveCourseGlobalConfig.isPlayback) {
                            if (model?.hasStake == true) {
                                if (model?.isStakeStarReward == true) {
                                    PlaybackHttpManager.userStakeReward(object :
                                        HttpCallback<String> {
                                        override fun onFailure(exception: Exception?) {
                                            LiveLog.d(PlaybackHttpManager.TAG, "onFailure")
                                        }

                                        override fun onSuccess(s: String?) {
                                            try {
                                                // A null or malformed body throws inside the try and
                                                // is only printed, so neither a toast nor a reward
                                                // follows.
                                                val root = JSONObject(s)
                                                val data = root.optJSONObject("data")
                                                val msg = root.optString("msg") ?: ""
                                                val starCount = data?.optInt("starfish_count") ?: 0
                                                // A positive starfish_count hands the animation to
                                                // showStarRewardOnMain and clears
                                                // isStakeStarReward, which makes a later broadcast
                                                // show the already-joined toast. A zero count shows
                                                // the server msg only when it is non-empty.
                                                if (starCount > 0) {
                                                    commonLiveScope.launch {
                                                        showStarRewardOnMain(starCount)
                                                    }
                                                    model?.isStakeStarReward = false
                                                } else {
                                                    if (msg.isNotEmpty()) {
                                                        YQZYToast.getCustomToast(msg).show()
                                                    }
                                                }
                                            } catch (e: Throwable) {
                                                e.printStackTrace()
                                            }
                                        }
                                    })
                                } else {
                                    YQZYToast.getCustomToast("已参与过此次开奖").show()
                                }
                            } else {
                                YQZYToast.getCustomToast("未加注参与活动，不参与本次开奖").show()
                            }
                        } else {
                            // In live mode the broadcast itself is passed on to the manager, with
                            // no local checks.
                            commonLiveScope.launch {
                                delayedSignUpStakeReward(it)
                            }
                        }
                    }
                }
            }
            MsgType.SIGN_UP_START_BROADCAST -> {
                LiveLog.i("KVO::ContractLogicAgent", "SIGN_UP_START_BROADCAST Handler")
                message?.let {
                    if (it is SignUpStartBroadcast) {
                        // Playback leaves these flags alone, because the notify handler fills them
                        // from the server status.
                        if (!LiveCourseGlobalConfig.isPlayback) {
                            model?.canStake = it.has_stake
                            model?.stakeNum = it.stake_num
                            // A new round reopens the contract gate closed by showContractView.
                            model?.canContract = true
                        }
                        // Logs the start with the broadcast's sign_up_id and the current lesson
                        // id.
                        LiveRoomSdkStatisticsManager.onEventInfo(
                            "sign_up_start_request",
                            it.sign_up_id,
                            LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId.toString()
                        )
                        // 获取下节课信息
                        ContractHttpUtils.getNextCourseInfo(SignUpStartCallback(it, this))
                    }
                }
            }
            MsgType.SIGN_UP_REPORT_RES -> {
                LiveLog.i("KVO::ContractLogicAgent", "SIGN_UP_REPORT_RES Handler")
                // Any message that is not a SignUpReportRes, including null, goes to the fallback
                // handler instead.
                if (message is SignUpReportRes) {
                    // Runs step one on the main thread, waits 2000 ms, runs step two, and only
                    // then reopens the contract gate. Because canContract stays false for that
                    // whole interval, taps during it send nothing.
                    commonLiveScope.launch {
                        withContext(Dispatchers.Main) {
                            showContractSuccess()
                        }
                        delay(2000)
                        withContext(Dispatchers.Main) {
                            showBetForNextStart()
                        }
                        model?.canContract = true
                    }
                } else {
                    commonLiveScope.launch {
                        withContext(Dispatchers.Main) {
                            dismissAndEnableContract()
                        }
                    }
                }
            }
            MsgType.SIGN_UP_STAKE_REWARD_RES -> {
                LiveLog.i("KVO::ContractLogicAgent", "SIGN_UP_STAKE_REWARD_RES Handler")
                message?.let {
                    if (it is SignUpStakeRewardRes) {
                        // hasStake is derived from starfish_count. For example, 5 sets it true and
                        // shows the animation, while 0 sets it false and shows the did-not-stake
                        // toast.
                        model?.hasStake = it.starfish_count > 0
                        if (model?.hasStake == true) {
                            // Loads the reward board feature to tie the star view to it; a failed
                            // cast yields null, which is passed on as is.
                            val feature =
                                CourseFeatureManager.with(context)
                                    .loadFeature(FeatureEnum.REWARD_BOARD.name) as RewardFeature?
                            // 领取海星奖励-展示动画
                            val rewardView3s = LiveRoomRewardStarView3s(context, feature)
                            addView(rewardView3s)
                            rewardView3s.showClassmateContent(
                                it.starfish_count,
                                it.pet_reward_count, "海星奖励"
                            ) {
                                // When the view's callback fires, the vote score reward continues
                                // in a coroutine with the same view.
                                commonLiveScope.launch {
                                    handleMessageVoteScore(rewardView3s)
                                }
                            }
                            // The added total is starfish_count plus pet_reward_count; for
                            // example, 5 and 2 add 7. Playback sends it as an async notify. Live
                            // adds it to classmateStar and writes the sum to the small preview
                            // view, but only when that feature and view both exist.
                            if (LiveCourseGlobalConfig.isPlayback) {
                                CourseMessageDispatch.withNotify()
                                    .sendAsyncMessage(
                                        SmallClassRefreshStarNotify::class.java,
                                        it.starfish_count + it.pet_reward_count
                                    )
                            } else {
                                (CourseFeatureManager.with()
                                    .loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature)?.let { smallFeature ->
                                    smallFeature.smallPreviewView?.let { smallPreviewView ->
                                        smallPreviewView.updateStarCount(
                                            LiveCourseGlobalConfig.LIVE_INFO.classmateStar + it.starfish_count + it.pet_reward_count
                                        )
                                    }
                                }
                            }
                        } else {
                            YQZYToast.getCustomToast("未加注参与活动，不参与本次开奖")
                                .show()
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Fills the model from the playback sign-up status. Nothing happens outside playback or when
     * data is not a PlaybackBaseStatusData.
     */
    override fun handleMessage(
        type: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        when (type) {
            PlaybackSignUpInfoResultNotify::class.java -> {
                LiveLog.i("KVO::ContractLogicAgent", "PlaybackSignUpInfoResultNotify Handler")
                if (LiveCourseGlobalConfig.isPlayback) {
                    val result = data as? PlaybackBaseStatusData
                    data?.let {
                        result?.let { dt ->
                            model?.isStakeStarReward =
                                dt.data?.status_info?.is_stake_reward ?: false
                            // The pool count comes from config stake_num, the same value that
                            // later goes into stakeNum.
                            model?.starRewardNum =
                                dt.data?.config_info?.stake_num ?: 0
                            // Shows the same pool toast as the live handler, but without the
                            // collection-state check.
                            if (model?.isStakeStarReward == true) {
                                model?.starRewardNum?.let { i ->
                                    if (i > 0) {
                                        YQZYToast.getCustomToast("当前奖池海星${model?.starRewardNum}，认真听课等待老师开奖哦！")
                                            .show()
                                    }
                                }
                            }
                            // Server status replaces all four flags, and missing fields become
                            // false or 0. canContract is taken from is_sign_up, which opens or
                            // closes the contract gate for playback.
                            model?.canContract = dt.data?.status_info?.is_sign_up ?: false
                            model?.canStake = dt.data?.status_info?.is_stake ?: false
                            model?.hasStake = dt.data?.status_info?.has_stake ?: false
                            model?.stakeNum = dt.data?.config_info?.stake_num ?: 0
                        }
                    }
                }

            }
        }
    }

}
