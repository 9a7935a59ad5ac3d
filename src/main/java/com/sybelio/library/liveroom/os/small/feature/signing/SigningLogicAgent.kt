/*
 * Runs the sign-in prompt and the right-answer reward popups for a small-class room, in both live
 * and playback modes. Socket pushes arrive in the message handler. In live mode, user-and-group
 * info opens the sign-in view. Continue-right and total-right results are posted again as notifies
 * four seconds later, come back to the notify handler, and show sea-star and energy rewards. In
 * playback, a sign-up status notify opens the sign-in view only after an HTTP check returns false.
 * Tapping the sign-in view sends a sign-up request, and its reply drives star animations, star
 * counts and energy rewards on the main thread.
 */
package com.sybelio.library.liveroom.os.small.feature.signing

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.playback.data.PlaybackBaseStatusData
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomContinueRightShowNotify
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomTotalRightShowNotify
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackSignUpInfoResultNotify
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.PlaybackStarFlyNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotifyWithoutAdd
import com.sybelio.library.liveroom.os.socket.kodec.ContinueRightP2P
import com.sybelio.library.liveroom.os.socket.kodec.EnergyResult
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SignUpSignRes
import com.sybelio.library.liveroom.os.socket.kodec.TotalRightP2P
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The agent subscribes in init to both socket message types and notify classes. This lets one
 * instance receive server pushes and also the delayed notifies it posts to itself.
 */
class SigningLogicAgent constructor(feature: SigningFeature?) : AbstractLogicFeatureAgent<SigningFeature, SigningModel>(feature), CourseMsgObserver<MsgType>, CourseNotifyObserver {

    /**
     * Holds the sign-in view now on screen, or null. showSigningView creates a view only while
     * this is null, and dismissSigningView removes it and sets it back to null, so at most one
     * view exists at a time.
     */
    var mSigningView: SigningView? = null
    /**
     * Stores the flag that the sign-in view passes to its first callback. The sign-up reply plays
     * reward animations only when this is true; otherwise it just refreshes the star count.
     */
    var mIsSignIsClick = false
    init {
        // Subscriptions are made during construction, so either handleMessage can run as soon as
        // the constructor finishes.
        CourseMessageDispatch.withMsg().subscribe(this,MsgType.PUSH_USER_AND_GROUP_INFO_P2P, MsgType.SIGN_UP_SIGN_RES, MsgType.CONTINUE_RIGHT_P2P, MsgType.TOTAL_RIGHT_P2P)
        CourseMessageDispatch.withNotify().subscribe(this, PlaybackSignUpInfoResultNotify::class.java, LiveRoomContinueRightShowNotify::class.java, LiveRoomTotalRightShowNotify::class.java)
        model?.onDestroy()

        SigningSocketMock.mockUserAndGroupInfo()
    }

    /**
     * Checks the grant keyed by the live id plus ":come:class" and hands the boolean to onFinish.
     * The playback path shows the sign-in view only when the result is false.
     */
    private fun checkCome2Class(onFinish:(Boolean) -> Unit) {
        PlaybackHttpManager.checkSeaStar((LiveCourseGlobalConfig.COURSE_DATA.liveId + ":come:class"), object : CheckSeaStarCallback {
            override fun onFinished(grant: Boolean) {
                onFinish.invoke(grant)
            }
        })
    }

    /**
     * Serves both continue-right and total-right results; rightNum is used only in the panel
     * label. When neither sea-star count is positive, only an energy view can appear. Otherwise
     * the star panel comes first, and the energy view follows three seconds after the panel's
     * callback fires.
     */
    private fun showContinueRightEnergyRewardView(energy: Int, rewardNum: Int, petRewardNum: Int, rightNum: Int) {
        // For example, energy 3 with rewardNum 0 and petRewardNum 0 shows only an energy view for
        // 3. If energy is also 0, nothing is shown.
        if (rewardNum <= 0 && petRewardNum <= 0) {
            if (energy > 0) {
                val energyRewardView = EnergyRewardView(feature)
                feature?.addView(energyRewardView)
                energyRewardView.showContinueRightEnergyReward(energy, rewardNum)
            }
            return
        }
        // 实时面板奖励
        val rewardFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.REWARD_BOARD.name) as RewardFeature
        val rewardStarView = LiveRoomRewardStarView3s(context, rewardFeature)
        addView(rewardStarView)
        // The label is the right count followed by wording chosen by the isContinueRight flag, so
        // rightNum 5 gives "5" plus that wording.
        val content = rightNum.toString() + (if (LiveCourseGlobalConfig.LIVE_INFO.isContinueRight) "连对海星奖励" else "累对海星奖励")
        rewardStarView.showClassmateContent(rewardNum, petRewardNum, content){
            // 海星飞行动画
            val seaStarFlyData = getSeaStarFlyData(rewardNum + petRewardNum) ?: return@showClassmateContent
            // The star fly animation is skipped while the master view is full screen.
            if (!LiveCourseGlobalConfig.isMasterFullScreen) CourseMessageDispatch.withNotify().sendAsyncMessage(StarFlyAnimNotify::class.java, seaStarFlyData)
            if (energy > 0) {
                // Waits three seconds and then adds the energy view on the main thread. Any
                // failure is only printed.
                commonLiveScope.launch {
                    try {
                        delay(3000L)
                        withContext(Dispatchers.Main) {
                            val energyRewardView = EnergyRewardView(feature)
                            feature?.addView(energyRewardView)
                            energyRewardView.showContinueRightEnergyReward(energy, rewardNum)
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }
            // Removes the star panel on the main thread once its callback has fired, without any
            // delay.
            commonLiveScope.launch {
                withContext(Dispatchers.Main) {
                    try {
                       removeView(rewardStarView)
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Returns early if a sign-in view already exists, so repeated pushes never stack views. The
     * view's first callback sends the sign-up request, and its second callback only dismisses the
     * view.
     */
    private fun showSigningView() {
        if (mSigningView != null) {
            return
        }
        dismissSigningView()
        mSigningView = SigningView(feature)
        feature?.addView(mSigningView)
        mSigningView?.showSigningAnim({
            mIsSignIsClick = it
            SigningSocketMock.mockSignUpSignRes()
            // The lesson id is parsed from a string. A null or non-numeric id sends 0.
            LiveSocketManager.signUpSignReq(LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId?.toIntOrNull() ?: 0, object : LiveSocketManager.SocketCallback {
                override fun onResponse(msgType: MsgType?, message: Message<*, *>?, msgPackage: MsgPackage?) {
                    // The socket callback may arrive on any thread, so all view work is moved to
                    // Dispatchers.Main inside this coroutine.
                    commonLiveScope.launch {
                        try {
                            withContext(Dispatchers.Main) {
                                try {
                                    // isSignIn is cleared and the view is dismissed before the
                                    // reply is examined. Both steps therefore run even when the
                                    // reply cannot be read as SignUpSignRes.
                                    model?.isSignIn = false
                                    dismissSigningView()
                                    // mocked data takes precedence over the socket response
                                    val signUpSignRes = SigningSocketMock.mockSignUpSignResData() ?: message as? SignUpSignRes
                                    signUpSignRes?.let {
                                        // Tapped path. When both star and pet counts are zero or
                                        // less, only energy balls are shown, and only outside
                                        // playback.
                                        if (mIsSignIsClick) {
                                            if (it.starfish_count <= 0 && it.pet_reward_count <= 0) {
                                                if (!LiveCourseGlobalConfig.isPlayback) {
                                                    // 单积分能量球奖励
                                                    if (it.energy_list != null && !it.energy_list.isNullOrEmpty()) {
                                                        showEnergyRewardView(it.energy_list)
                                                    }
                                                }
                                                // Exits the main-thread block, so no star panel is
                                                // created when there are no star rewards.
                                                return@withContext
                                            }
                                            val rewardFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.REWARD_BOARD.name) as RewardFeature
                                            val rewardStarView = LiveRoomRewardStarView3s(context, rewardFeature)
                                            addView(rewardStarView)
                                            // Once the panel finishes, both modes fly the summed
                                            // stars. They differ only in how the count and extra
                                            // rewards are refreshed afterwards.
                                            rewardStarView.showClassmateContent(it.starfish_count, it.pet_reward_count, "海星奖励") {
                                                // 海星动画
                                                if (LiveCourseGlobalConfig.isPlayback) {
                                                    flyStarAnim(it.starfish_count + it.pet_reward_count)
                                                    commonLiveScope.launch {
                                                        try {
                                                            delay(2000L)
                                                            withContext(Dispatchers.Main) {
                                                                CourseMessageDispatch.withNotify().sendAsyncMessage(
                                                                        SmallClassRefreshStarNotify::class.java, it.starfish_count + it.pet_reward_count)
                                                            }
                                                        } catch (throwable: Throwable) {
                                                            throwable.printStackTrace()
                                                        }
                                                    }
                                                    commonLiveScope.launch {
                                                        withContext(Dispatchers.Main) {
                                                            try {
                                                                removeView(rewardStarView)
                                                            } catch (throwable: Throwable) {
                                                                throwable.printStackTrace()
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // In live mode, two seconds later the preview star
                                                    // count is updated directly and any energy balls are
                                                    // shown.
                                                    flyStarAnim(it.starfish_count + it.pet_reward_count)
                                                    commonLiveScope.launch {
                                                        try {
                                                            delay(2000L)
                                                            withContext(Dispatchers.Main) {
                                                                val smallFeature = CourseFeatureManager.with().loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
                                                                // The new count is the classmate star total plus
                                                                // both reward counts, for example 10 + 2 + 1 = 13.
                                                                smallFeature?.smallPreviewView?.updateStarCount(LiveCourseGlobalConfig.LIVE_INFO.classmateStar + it.starfish_count + it.pet_reward_count)
                                                                // 单积分能量球奖励
                                                                it.energy_list?.let { energyList ->
                                                                    if (energyList.isNotEmpty()) {
                                                                        showEnergyRewardView(energyList)
                                                                    }
                                                                }
                                                            }
                                                        } catch (throwable: Throwable) {
                                                            throwable.printStackTrace()
                                                        }
                                                    }
                                                    commonLiveScope.launch {
                                                        withContext(Dispatchers.Main) {
                                                            try {
                                                                removeView(rewardStarView)
                                                            } catch (throwable: Throwable) {
                                                                throwable.printStackTrace()
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Untapped path. No animation plays, and the count is
                                            // refreshed only when starfish_count is positive, so
                                            // pet rewards alone update nothing.
                                            if (it.starfish_count > 0) {
                                                if (LiveCourseGlobalConfig.isPlayback) {
                                                    CourseMessageDispatch.withNotify().sendAsyncMessage(
                                                            SmallClassRefreshStarNotify::class.java, it.starfish_count + it.pet_reward_count)
                                                } else {
                                                    val smallFeature = CourseFeatureManager.with().loadFeature(FeatureEnum.SMALL_PREVIEW.name) as? SmallPreviewFeature
                                                    smallFeature?.smallPreviewView?.updateStarCount(LiveCourseGlobalConfig.LIVE_INFO.classmateStar + it.starfish_count + it.pet_reward_count)
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    }
                }

                override fun onRequestReady(requestPackage: RequestPackage?) {}
            })
        }, {
            dismissSigningView()
        })
    }

    /**
     * Removes the sign-in view before the base class dismisses the feature views.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissSigningView()
        return super.dismissFeatureView(exclusive)
    }

    /**
     * Stops the animation before removing the view. It then clears the field so that
     * showSigningView can create a new view.
     */
    fun dismissSigningView() {
        mSigningView?.let { view->
            view.dismissSigningAnim()
            removeView(view)
            mSigningView = null
        }
    }

    /**
     * Used after sign-up. It sends StarFlyAnimNotifyWithoutAdd rather than StarFlyAnimNotify, and
     * in new playback it also sends PlaybackStarFlyNotify. A count of zero or less sends nothing.
     */
    fun flyStarAnim(rewardCount: Int) {
        val seaStarFlyData = getSeaStarFlyData(rewardCount) ?: return
        if (!LiveCourseGlobalConfig.isMasterFullScreen) {
            CourseMessageDispatch.withNotify().sendAsyncMessage(StarFlyAnimNotifyWithoutAdd::class.java, seaStarFlyData)
        }
        if (LiveCourseGlobalConfig.isNewPlayback) {
            CourseMessageDispatch.withNotify().sendAsyncMessage(PlaybackStarFlyNotify::class.java, seaStarFlyData)
        }
    }

    /**
     * The animation starts at the screen centre using integer division. For example, 1080 by 1920
     * gives (540, 960), and a width of 1081 also gives 540. A non-positive count returns null.
     */
    fun getSeaStarFlyData(rewardCount: Int): StarFlyAnimData? {
        if (rewardCount > 0) {
            val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            return StarFlyAnimData(rewardCount, (layoutData.deviceScreenWidth) / 2, (layoutData.deviceScreenHeight) / 2)
        }
        return null
    }

    /**
     * Does nothing while a sign-in view is showing. The sign-up reply dismisses that view before
     * it calls this method.
     */
    fun showEnergyRewardView(energyList: List<EnergyResult>) {
        try {
            // Because of this check, the dismissSigningView call below only ever runs when there
            // is no view to remove.
            if (mSigningView != null) return
            dismissSigningView()
            val energyRewardView = EnergyRewardView(feature)
            feature?.addView(energyRewardView)
            energyRewardView.showEnergyReward(energyList)
        } catch (throwable: Throwable) {
           throwable.printStackTrace()
        }
    }

    /**
     * Handles socket pushes; message types this agent did not subscribe to fall through to the
     * empty else branch.
     */
    override fun handleMessage(msgType: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (msgType) {
            MsgType.CONTINUE_RIGHT_P2P -> {
                LiveLog.i("KVO::SigningLogicAgent", "CONTINUE_RIGHT_P2P Handler")
                // The raw push is posted again as a notify, delivered 4000 ms later to the notify
                // handler below, which casts it back to ContinueRightP2P.
                CourseMessageDispatch.withNotify().sendMessageDelayed(LiveRoomContinueRightShowNotify::class.java, message, 4000)
            }
            MsgType.TOTAL_RIGHT_P2P -> {
                LiveLog.i("KVO::SigningLogicAgent", "TOTAL_RIGHT_P2P Handler")
                // Same four-second delay as continue-right; the notify handler casts the data back
                // to TotalRightP2P.
                CourseMessageDispatch.withNotify().sendMessageDelayed(LiveRoomTotalRightShowNotify::class.java, message, 4000)
            }
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::SigningLogicAgent", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                // Live mode only. In playback, sign-in status arrives through
                // PlaybackSignUpInfoResultNotify instead.
                if (message is UserAndGroupInfo && !LiveCourseGlobalConfig.isPlayback) {
                    message.sign_up_info?.let { signUpInfo ->
                        model?.isSignIn = message.sign_up_info?.is_sign_in ?: false
                        if (model?.isSignIn == true) {
                            showSigningView()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the notifies subscribed in init. Data of an unexpected type fails the safe cast and
     * is ignored.
     */
    override fun handleMessage(type: Class<out MessageNotify?>?, data: Any?, messageData: MessageData<Class<out MessageNotify?>?>?) {
        if (type == LiveRoomContinueRightShowNotify::class.java) {
            LiveLog.i("KVO::SigningLogicAgent", "LiveRoomContinueRightShowNotify Handler = $data")
            (data as? ContinueRightP2P)?.let {
                // Passes continue_right_num as the count shown in the panel label.
                showContinueRightEnergyRewardView(it.energy, it.reward_count, it.pet_reward_count,it.continue_right_num)
            }
        } else if (type == LiveRoomTotalRightShowNotify::class.java) {
            LiveLog.i("KVO::SigningLogicAgent", "LiveRoomTotalRightShowNotify Handler = $data")
            (data as? TotalRightP2P)?.let {
                // Passes total_right_num as the count shown in the panel label.
                showContinueRightEnergyRewardView(it.energy, it.reward_count, it.pet_reward_count,it.total_right_num)
            }
        } else if (type == PlaybackSignUpInfoResultNotify::class.java) {
            LiveLog.i("KVO::SigningLogicAgent", "PlaybackSignUpInfoResultNotify Handler = $data")
            val signUpInfo = (data as? PlaybackBaseStatusData)
            // A null status at any level leaves isSignIn unchanged and shows nothing.
            if (signUpInfo?.data?.status_info?.is_sign_in != null) {
                model?.isSignIn = signUpInfo.data?.status_info?.is_sign_in ?: false
                if (model?.isSignIn == true) {
                    // In playback, the sign-in view opens only when the check reports no existing
                    // grant.
                    checkCome2Class {
                        if (!it) {
                            showSigningView()
                        }
                    }
                }
            }
        }
    }
}
