/*
 * Drives the sign-in prompt and the answer-streak reward popups in the live classroom. The init
 * block subscribes to socket messages and to a playback notify. In live mode, user and group info
 * decides whether to show SigningView. In playback, the sign-up status notify decides, but an HTTP
 * grant check runs first. The sign view's completion callback sends a sign-up request, and its
 * response either shows reward popups or silently updates the star and energy counts.
 * Answer-streak messages go to showTotalRightEnergyRewardView, and mSigningView is the single slot
 * that all show and dismiss methods share.
 */
package com.sybelio.library.liveroom.os.three.feature.signing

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
import com.sybelio.library.liveroom.os.kvo.notify.NativeEnergyNumUpdateNotify
import com.sybelio.library.liveroom.os.kvo.notify.PlaybackSignUpInfoResultNotify
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.socket.kodec.ContinueRightP2P
import com.sybelio.library.liveroom.os.socket.kodec.EnergyResult
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SignUpSignRes
import com.sybelio.library.liveroom.os.socket.kodec.TotalRightP2P
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent
import com.sybelio.library.liveroom.os.three.feature.haixing.NativeHaixingNumFeature
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature
import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SigningLogicAgent(feature: SigningFeature) :
    AbstractLogicFeatureAgent<SigningFeature, SigningModel>(feature),
    CourseMsgObserver<MsgType>,
    CourseNotifyObserver {

    /**
     * The SigningView currently on screen, or null. showSigningView returns early while it is set,
     * and dismissSigningView clears it, so at most one sign view exists at a time.
     */
    var mSigningView: SigningView? = null

    /**
     * Holds the isClick value passed to the sign view's completion callback. The response handler
     * reads it later to choose between the visible reward path and the silent count update.
     */
    var mIsSignIsClick = false

    init {
        // Subscribes to the four socket message types handled by the first handleMessage; any
        // other type would fall into its empty else branch.
        CourseMessageDispatch
            .withMsg()
            .subscribe(
                this,
                MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
                MsgType.SIGN_UP_SIGN_RES,
                MsgType.CONTINUE_RIGHT_P2P,
                MsgType.TOTAL_RIGHT_P2P
            )
        // Playback sign-in status arrives as this notify rather than as a socket message, and it
        // is handled by the second handleMessage.
        CourseMessageDispatch
            .withNotify()
            .subscribe(this, PlaybackSignUpInfoResultNotify::class.java)
        model?.onDestroy()

        SigningSocketMock.mockUserAndGroupInfo()
    }

    /**
     * Asks the server whether the grant keyed "<liveId>:come:class" exists and passes the boolean
     * straight to onFinish. For example, a liveId of 123 gives the key "123:come:class".
     */
    private fun checkCome2Class(onFinish: (Boolean) -> Unit) {
        PlaybackHttpManager.checkSeaStar("${LiveCourseGlobalConfig.COURSE_DATA.liveId}:come:class", object : CheckSeaStarCallback {
            override fun onFinished(grant: Boolean) {
                onFinish.invoke(grant)
            }
        })
    }

    /**
     * The early return keeps repeated sign-in pushes from stacking views. With mSigningView
     * already null at this point, the dismiss call below removes nothing.
     */
    private fun showSigningView() {
        if (mSigningView != null) {
            return
        }
        dismissSigningView()
        mSigningView = SigningView(feature).also { feature?.addView(it) }
        // The first lambda runs when the sign animation completes and reports whether it ended by
        // a click; the second lambda only dismisses the view and sends no request.
        mSigningView?.showSigningAnim({ isClick ->
            mIsSignIsClick = isClick
            SigningSocketMock.mockSignUpSignRes()
            // A segmentLessonId that is null or not an integer string is sent as 0.
            LiveSocketManager.signUpSignReq(LiveCourseGlobalConfig.COURSE_DATA.segmentLessonId?.toIntOrNull() ?: 0, object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {

                }

                override fun onResponse(msgType: MsgType?, message: Message<*, *>?, msgPackage: MsgPackage?) {
                    // Views are touched only inside withContext(Dispatchers.Main), and runCatching
                    // prints any exception instead of letting it escape the launched coroutine.
                    commonLiveScope.launch {
                        runCatching {
                            withContext(Dispatchers.Main) {
                                // The prompt is cleared and removed before any reward view is
                                // added, so the sign view and the reward views never show
                                // together.
                                model?.isSignIn = false
                                dismissSigningView()
                                (message as? SignUpSignRes)?.also {
                                    if (mIsSignIsClick) {
                                        // The reward board appears only when there is at least one
                                        // starfish or pet reward. Its close callback removes the
                                        // board and adds starfish plus pet rewards to the star
                                        // count. Only after that, in live mode with a non-empty
                                        // energy_list, the energy popup is shown, so energy always
                                        // waits for the board to close.
                                        if (it.starfish_count > 0 || it.pet_reward_count > 0) {
                                            val rewardFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.REWARD_BOARD.name)
                                            val rewardView = LiveRoomRewardStarView3s(context, rewardFeature as RewardFeature?)
                                            addView(rewardView)
                                            rewardView.showClassmateContent(it.starfish_count, it.pet_reward_count, "海星奖励") {
                                                commonLiveScope.launch {
                                                    withContext(Dispatchers.Main) {
                                                        runCatching {
                                                            removeView(rewardView)
                                                        }.onFailure { e -> e.printStackTrace() }
                                                    }
                                                }
                                                (CourseFeatureManager.with(context).loadFeature(FeatureEnum.NATIVE_HAIXING_NUM.name) as NativeHaixingNumFeature?)?.updateHaixingNum(it.starfish_count + it.pet_reward_count, true)
                                                if (!LiveCourseGlobalConfig.isPlayback && !it.energy_list.isNullOrEmpty()) {
                                                    showEnergyRewardView(it.energy_list)
                                                }
                                            }
                                        } else if (!LiveCourseGlobalConfig.isPlayback && !it.energy_list.isNullOrEmpty()) {
                                            showEnergyRewardView(it.energy_list)
                                        }
                                    } else {
                                        (CourseFeatureManager.with(context).loadFeature(FeatureEnum.NATIVE_HAIXING_NUM.name) as NativeHaixingNumFeature?)?.updateHaixingNum(it.starfish_count + it.pet_reward_count, true)
                                        // On the no-click path, energies are summed across
                                        // energy_list, so entries of 5 and 3 send 8. A null list
                                        // sends 0. The total goes out as an async
                                        // NativeEnergyNumUpdateNotify.
                                        var energy = 0
                                        (message as SignUpSignRes).energy_list?.forEach {
                                            energy += it.energy
                                        }
                                        CourseMessageDispatch.withNotify().sendAsyncMessage(NativeEnergyNumUpdateNotify::class.java, EnergyNumChangeEvent(energy))
                                    }
                                }
                            }
                        }.exceptionOrNull()?.printStackTrace()
                    }
                }
            })
        }, {
            dismissSigningView()
        })
    }

    /**
     * Tears down the sign view before the base class dismisses the feature's other views.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissSigningView()
        return super.dismissFeatureView(exclusive)
    }

    /**
     * Stops the animation before removing the view. Setting the field to null lets a later
     * showSigningView create a fresh view.
     */
    fun dismissSigningView() {
        mSigningView?.also {
            it.dismissSigningAnim()
            removeView(it)
            mSigningView = null
        }
    }

    /**
     * Does nothing while a sign view is still showing, so the energy popup never overlaps it. In
     * the sign-response path the sign view has already been dismissed, so the popup shows.
     * Exceptions are printed rather than thrown.
     */
    fun showEnergyRewardView(energyList: List<EnergyResult>) {
        runCatching {
            if (mSigningView != null) {
                return@runCatching
            }
            dismissSigningView()
            EnergyRewardView(feature).also {
                feature?.addView(it)
                it.showEnergyReward(energyList.toMutableList())
            }
        }.exceptionOrNull()?.printStackTrace()
    }

    /**
     * Shared by the continue-right and total-right messages. For example, reward_count 2,
     * pet_reward_count 1, right_num 5 and totalRight true show a board labelled "5累对海星奖励" and add
     * 3 to the star count when it closes. Then, if live and energy is above 0, the energy view
     * follows.
     */
    fun showTotalRightEnergyRewardView(
        energy: Int,
        reward_count: Int,
        pet_reward_count: Int,
        right_num: Int,
        totalRight: Boolean
    ) {
        if (reward_count > 0 || pet_reward_count > 0) {
            val rewardFeature = CourseFeatureManager.with(context).loadFeature(FeatureEnum.REWARD_BOARD.name)
            val rewardView = LiveRoomRewardStarView3s(context, rewardFeature as RewardFeature?)
            addView(rewardView)

            // Only the label suffix depends on totalRight; the rest of the flow is the same for
            // both streak kinds.
            val rightText = if (totalRight) "累对海星奖励" else "连对海星奖励"
            rewardView.showClassmateContent(reward_count, pet_reward_count, "$right_num${rightText}") {
                commonLiveScope.launch {
                    withContext(Dispatchers.Main) {
                        runCatching {
                            removeView(rewardView)
                        }.onFailure { e -> e.printStackTrace() }
                    }
                }

                (CourseFeatureManager.with(context).loadFeature(FeatureEnum.NATIVE_HAIXING_NUM.name) as NativeHaixingNumFeature?)?.updateHaixingNum(reward_count + pet_reward_count, true)

                if (!LiveCourseGlobalConfig.isPlayback && energy > 0) {
                    commonLiveScope.launch {
                        runCatching {
                            // Waits 3 seconds after the board closes before showing the energy
                            // view, and it runs off Main until the switch below.
                            delay(3 * 1000)
                            withContext(Dispatchers.Main) {
                                EnergyRewardView(feature).also {
                                    feature?.addView(it)
                                    it.showTotalRightEnergyReward(energy, right_num, totalRight)
                                }
                            }
                        }
                    }
                }
            }
        } else if (!LiveCourseGlobalConfig.isPlayback && energy > 0) {
            EnergyRewardView(feature).also {
                feature?.addView(it)
                it.showTotalRightEnergyReward(energy, right_num, totalRight)
            }
        }
    }

    /**
     * Handles socket pushes. The as? casts drop payloads whose class doesn't match the message
     * type, so a mismatched message does nothing.
     */
    override fun handleMessage(
        msgType: MsgType?,
        message: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (msgType) {
            MsgType.CONTINUE_RIGHT_P2P -> {
                LiveLog.i("KVO::SigningLogicAgent", "CONTINUE_RIGHT_P2P Handler")
                (message as? ContinueRightP2P)?.let { continueRightP2P ->
                    showTotalRightEnergyRewardView(
                        continueRightP2P.energy,
                        continueRightP2P.reward_count,
                        continueRightP2P.pet_reward_count,
                        continueRightP2P.continue_right_num,
                        false
                    )
                }
            }

            MsgType.TOTAL_RIGHT_P2P -> {
                LiveLog.i("KVO::SigningLogicAgent", "TOTAL_RIGHT_P2P Handler")
                (message as? TotalRightP2P)?.let { totalRightP2P ->
                    showTotalRightEnergyRewardView(
                        totalRightP2P.energy,
                        totalRightP2P.reward_count,
                        totalRightP2P.pet_reward_count,
                        totalRightP2P.total_right_num,
                        true
                    )
                }
            }

            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::SigningLogicAgent", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                (message as? UserAndGroupInfo)?.let { userAndGroupInfo ->
                    if (!LiveCourseGlobalConfig.isPlayback) {
                        // Acts only outside playback. A null sign_up_info leaves the model
                        // unchanged, and is_sign_in true shows the prompt right away, without the
                        // grant check used in playback.
                        userAndGroupInfo.sign_up_info?.also {
                            model?.isSignIn = it.is_sign_in
                            if (model?.isSignIn == true) {
                                showSigningView()
                            }
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun handleMessage(
        type: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // Playback path: a PlaybackBaseStatusData payload carries the sign-in status.
        if (type == PlaybackSignUpInfoResultNotify::class.java) {
            LiveLog.i("KVO::SigningLogicAgent", "PlaybackSignUpInfoResultNotify Handler = $data")
            if (data is PlaybackBaseStatusData) {
                // A missing status leaves model.isSignIn untouched. When it is true, the prompt
                // appears only if checkCome2Class reports that the grant was not already given.
                val isSignIn = data.data?.status_info?.is_sign_in
                if (isSignIn != null) {
                    model?.isSignIn = data.data?.status_info?.is_sign_in ?: false
                    if (model?.isSignIn == true) {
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
}
