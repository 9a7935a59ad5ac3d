/*
 * Runs the lucky-bag draw in a live or playback class by turning socket messages and click
 * notifications into changes to model state and to a single LuckyBagView. A publish broadcast or a
 * status response stores model.luckyBagStatus and calls startAutoMachine, which checks the live
 * status and starts startTimer. startTimer's two-stage timer moves the bag from the draw countdown
 * (curState 0) to the closing countdown (curState 1) and then tears everything down. When the draw
 * countdown ends, a joined user's result arrives either over the socket (older bags,
 * processRewardRes) or over HTTP (new bags, getReward then completeReward). The agent also
 * registers as an exit-room interrupt and asks for confirmation while a bag is still running.
 */
package com.sybelio.library.liveroom.os.feature.luckybag

import android.view.View

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.ExceptionExecute
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.CommonCountDownTimer
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.exitroom.UserExitRoomInterrupt
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.playback.LuckyBagInfo
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent
import com.sybelio.library.liveroom.os.feature.luckybag.data.AddressInfo
import com.sybelio.library.liveroom.os.feature.luckybag.data.LuckyBagRewardInfo
import com.sybelio.library.liveroom.os.feature.luckybag.view.LuckyBagView
import com.sybelio.library.liveroom.os.feature.luckybag.view.LuckyExitRoomDialog
import com.sybelio.library.liveroom.os.http.LuckHttpUtils
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeNumberRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPublishBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardReportRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardTwo
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardType
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUser
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagRewardUsersListRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagStatusRes
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagVersion
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.activity.BaseLiveFragmentActivity
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Observes socket messages keyed by MsgType and click notifications keyed by class, and can block
 * leaving the room; per-bag data lives in model, while the view, timer and dialog are held in the
 * fields below.
 */
class LuckyBagLogicAgent(feature: LuckyBagFeature?) : AbstractLogicFeatureAgent<LuckyBagFeature, LuckyBagModel>(feature), CourseMsgObserver<MsgType>, CourseNotifyObserver, UserExitRoomInterrupt {

    /**
     * Fixed to false, so the isDebug branches in the status handler and in startAutoMachine never
     * bypass their checks.
     */
    val isDebug = false

    /**
     * At most one executor drives the view: startTimer stops the old one before creating a new
     * one, and it is stopped with bye() and nulled in dismissAllLuckyBagView, pause and
     * onFinished.
     */
    var timerExecutor: LuckyBagTimerExecutor? = null

    /**
     * Null means no bag view is attached; showLuckyBagView uses this as its guard, and every view
     * call below is null-safe, so with no view they do nothing.
     */
    var mLuckyBagView: LuckyBagView? = null

    /**
     * Cancelled with cancelWithState at the start of every startAutoMachine run, before the new
     * timer starts.
     */
    var countDownTimer: CommonCountDownTimer? = null

    /**
     * Built and shown in interruptExitRoom; its buttons clear it, and onFinished and
     * dismissLuckyBagView dismiss it when the bag ends.
     */
    var dialog: LuckyExitRoomDialog? = null

    init {
        // All six socket message types go to the MsgType overload of handleMessage below.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.LUCKY_BAG_STATUS_RES, MsgType.LUCKY_BAG_REWARD_USERS_LIST_RES,
                MsgType.LUCKY_BAG_PARTAKE_RES, MsgType.LUCKY_BAG_PARTAKE_NUMBER_RES, MsgType.LUCKY_BAG_REWARD_RES, MsgType.LUCKY_BAG_PUBLISH_BROADCAST)

        // Click notifications from the bag view go to the class-keyed overload of handleMessage.
        CourseMessageDispatch.withNotify().subscribe(this, LuckyBagObserver.NotifyClickGet::class.java,
                LuckyBagObserver.NotifyClickUsers::class.java, LuckyBagObserver.NotifyClickRules::class.java, LuckyBagObserver.NotifyClickConfirmAddress::class.java)

        // Being in EXIT_ROOM_CONFIG lets the exit-room flow call interruptExitRoom on this agent.
        LiveCourseGlobalConfig.EXIT_ROOM_CONFIG.add(this)

        model?.onDestroy()
    }

    /**
     * Handles user clicks on the bag view: join, winner list, rules and address confirmation.
     */
    override fun handleMessage(type: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        when (type) {
            LuckyBagObserver.NotifyClickGet::class.java -> {
                // A join click is ignored once the user has joined or the bag has finished, so
                // each bag can be joined only once.
                if (model?.isCurJoin == true) {
                    return
                }

                if (model?.finished == true) {
                    return
                }

                // With no stored status the id falls back to an empty string and is still used as
                // the key or request id.
                val luckyBagId = model?.luckyBagStatus?.lucky_bag_id ?: ""

                // Playback has no server for this, so the join is recorded in PAYBACK_INFO's
                // per-bag map under the bag id: the stored count goes up by one (for example 3 to
                // 4) and is shown. It then follows the same success path as LUCKY_BAG_PARTAKE_RES:
                // event SHOW_TOAST, isCurJoin, and the waiting view.
                if (LiveCourseGlobalConfig.isPlayback) {
                    val info = LiveCourseGlobalConfig.PAYBACK_INFO
                    var c: LuckyBagInfo? = info.plybackLuckyBagInfo.infos[luckyBagId]
                    if (c == null) {
                        c = LuckyBagInfo()
                        info.plybackLuckyBagInfo.infos[luckyBagId] = c
                    }
                    c.user_count += 1
                    model?.userCount = c.user_count
                    showLuckyRewardUserCount()

                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "参与成功\n请等待开奖")
                    model?.isCurJoin = true
                    showLuckyBagWaitRewardView()
                } else {
                    // In a live class only the request is sent; the joined state and the waiting
                    // view are set when LUCKY_BAG_PARTAKE_RES arrives.
                    LiveSocketManager.luckyBagParticipateIn(luckyBagId)
                }
            }
            // The winner panel opens first and the list request follows; when
            // LUCKY_BAG_REWARD_USERS_LIST_RES arrives, the panel is reloaded with the stored
            // result.
            LuckyBagObserver.NotifyClickUsers::class.java -> {
                showLuckyBagUsersView()

                LiveSocketManager.queryLuckyBagRewardUserList(model?.luckyBagStatus?.lucky_bag_id
                        ?: "")
            }
            LuckyBagObserver.NotifyClickRules::class.java -> {
                showRules()
            }
            LuckyBagObserver.NotifyClickConfirmAddress::class.java -> {
                showAddressView()
            }
        }
    }

    override fun handleMessage(msgType: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (msgType) {
            // A broadcast announces a bag; the whole handling is wrapped so a failed cast or view
            // error is only logged.
            MsgType.LUCKY_BAG_PUBLISH_BROADCAST -> {
                LiveLog.i("KVO::LuckyBagLogicAgent", "LUCKY_BAG_PUBLISH_BROADCAST Handler")

                try {
                    val msgPackage = messageData?.data as? MsgPackage
                    val res = msgPackage?.response as? LuckyBagPublishBroadcast
                    // A repeated broadcast for the bag already held is ignored, so its running
                    // timer is not restarted; a broadcast with a different id first tears down the
                    // old view and timer.
                    if (model?.luckyBagStatus != null) {
                        if (model?.luckyBagStatus?.lucky_bag_id == res?.lucky_bag_id) {
                            return
                        }
                        dismissAllLuckyBagView()
                    }

                    model?.luckyBagStatus = LuckyBagStatus.copyWithBroadcast(res)

                    startAutoMachine()
                } catch (t: Throwable) {
                    LiveLog.i("KVO::LuckyBagLogicAgent", ExceptionExecute.getStackTrace(t))
                }
            }
            MsgType.LUCKY_BAG_STATUS_RES -> {
                LiveLog.i("KVO::LuckyBagLogicAgent", "LUCKY_BAG_STATUS_RES Handler")
                val msgPackage = messageData?.data as? MsgPackage
                val res = msgPackage?.response as? LuckyBagStatusRes
                // Because && binds tighter than ||, this proceeds when status is non-zero and a
                // reward is present, or when isDebug is set. A null res gives a null status, which
                // counts as non-zero, but its reward is also null, so it goes to
                // dismissAllLuckyBagView. Status 0 also goes there.
                if (res?.status != 0 && res?.lucky_bag_reward != null || isDebug) {
                    val info = LuckyBagStatus.copyWithStatusRes(res, model)
                    // In playback, the server is asked whether the bag may still be shown before
                    // it is stored; a live class stores it and starts right away.
                    if (LiveCourseGlobalConfig.isPlayback) {
                        // Version-two bags are checked against the lottery service using the
                        // activity and turn from the probability reward. If that reward is
                        // missing, activity_id.toString() yields the text "null".
                        if (LuckyBagVersion.VERSION_TWO == res?.lucky_bag_version) {
                            val probability_reward_two = info.lucky_bag_reward?.probability_reward?.reward as? LuckyBagRewardTwo
                            LuckHttpUtils.checkLuckyBag(probability_reward_two?.activity_id.toString(), probability_reward_two?.turn_id, info.lucky_bag_id,
                                    object : HttpCallback<String> {
                                        // If the check request fails, the bag is shown anyway.
                                        override fun onFailure(e: Exception?) {
                                            model?.luckyBagStatus = info
                                            startAutoMachine()
                                        }

                                        override fun onSuccess(response: String?) {
                                            try {
                                                // DONE, EXPIRE and NOT_EXIST each post event
                                                // SHOW_TOAST with a message and return, so the bag
                                                // is not stored and no timer starts. Any other
                                                // value, or a parse error caught below, falls
                                                // through and starts the bag.
                                                val data = JSONObject(response).optJSONObject("data")
                                                val lotteryDrawStatus = data.optString("lotteryDrawStatus")
                                                if ("DONE" == lotteryDrawStatus) {
                                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "福袋已参与")
                                                    return
                                                }
                                                if ("EXPIRE" == lotteryDrawStatus) {
                                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "福袋已过有效期")
                                                    return
                                                }
                                                if ("NOT_EXIST" == lotteryDrawStatus) {
                                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "福袋已下架")
                                                    return
                                                }
                                            } catch (t: Throwable) {
                                                t.printStackTrace()
                                            }

                                            model?.luckyBagStatus = info
                                            startAutoMachine()
                                        }
                                    })
                        } else {
                            // Other versions are checked by bag id; grant true posts event
                            // SHOW_TOAST instead of showing the bag, and grant false stores it and
                            // starts it.
                            PlaybackHttpManager.checkSeaStar(res?.lucky_bag_id
                                    ?: "", object : CheckSeaStarCallback {

                                override fun onFinished(grant: Boolean) {
                                    if (!grant) {
                                        model?.luckyBagStatus = info
                                        startAutoMachine()
                                    } else {
                                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "福袋已参与")
                                    }
                                }
                            })
                        }
                    } else {
                        // Live path: the status from copyWithStatusRes replaces any stored one
                        // without a teardown first; startTimer then stops any previous executor
                        // itself.
                        model?.luckyBagStatus = info
                        startAutoMachine()
                    }
                } else {
                    dismissAllLuckyBagView()
                }
            }
            MsgType.LUCKY_BAG_REWARD_USERS_LIST_RES -> {
                LiveLog.i("KVO::LuckyBagLogicAgent", "LUCKY_BAG_REWARD_USERS_LIST_RES Handler")
                val msgPackage = messageData?.data as? MsgPackage
                val res = msgPackage?.response as? LuckyBagRewardUsersListRes
                // A null or wrongly typed response leaves the stored list and the panel unchanged.
                if (res != null) {
                    model?.luckyBagRewardUsers = res

                    reloadLuckyBagUsersView()
                }
            }
            MsgType.LUCKY_BAG_PARTAKE_RES -> {
                LiveLog.i("KVO::LuckyBagLogicAgent", "LUCKY_BAG_PARTAKE_RES Handler")
                val msgPackage = messageData?.data as? MsgPackage
                // Any LuckyBagPartakeRes counts as a successful join; none of its fields are read.
                if (msgPackage?.response is LuckyBagPartakeRes) {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "参与成功\n请等待开奖")
                    model?.isCurJoin = true
                    showLuckyBagWaitRewardView()
                }
            }
            MsgType.LUCKY_BAG_PARTAKE_NUMBER_RES -> {
                LiveLog.i("KVO::LuckyBagLogicAgent", "LUCKY_BAG_PARTAKE_NUMBER_RES Handler")
                val msgPackage = messageData?.data as? MsgPackage
                val res = msgPackage?.response as? LuckyBagPartakeNumberRes
                // A missing response or count stores 0 before the view is refreshed.
                model?.userCount = res?.user_count ?: 0
                showLuckyRewardUserCount()
            }
            MsgType.LUCKY_BAG_REWARD_RES -> {
                LiveLog.i("KVO::LuckyBagLogicAgent", "LUCKY_BAG_REWARD_RES Handler")

                // New bags get their result over HTTP in getReward, so socket reward results for
                // them are dropped.
                if (model?.isNewLuckBag() == true) {
                    return
                }

                val msgPackage = messageData?.data as? MsgPackage
                val res = msgPackage?.response as? LuckyBagRewardRes
                processRewardRes(res)
            }
            else -> {}
        }
    }

    /**
     * Full teardown: stops and drops the timer, removes the view while ignoring any removal error,
     * then calls model.onDestroy. It runs when a new bag replaces the old one, when a status says
     * there is no bag, when the closing countdown ends, and from dismissFeatureView.
     */
    private fun dismissAllLuckyBagView() {
        timerExecutor?.bye()
        timerExecutor = null

        if (mLuckyBagView != null) {
            try {
                removeView(mLuckyBagView)
            } catch (e: Throwable) {
            }

            mLuckyBagView = null
        }

        model?.onDestroy()
    }

    /**
     * Stops the timer without nulling timerExecutor or removing the view.
     */
    override fun onDestroy() {
        super.onDestroy()

        timerExecutor?.bye()
    }

    /**
     * Stops the timer only while curState is 0, the value set when the draw countdown starts.
     * During the closing stage (curState 1) it keeps running. Nothing here restarts the timer.
     */
    fun pause() {
        if (model?.curState == 0) {
            timerExecutor?.bye()
            timerExecutor = null
        }
    }

    /**
     * Returns early when a view already exists, or in playback that is not new-style playback. In
     * the latter case mLuckyBagView stays null, so every later view call is a no-op and the bag
     * runs with no UI.
     */
    private fun showLuckyBagView() {
        if (mLuckyBagView != null) {
            return
        }

        if (LiveCourseGlobalConfig.isPlayback && !LiveCourseGlobalConfig.isNewPlayback) {
            return
        }

        // mLuckyBagView is null here because of the guard above, so this call only closes the exit
        // dialog if it is showing.
        dismissLuckyBagView()
        val view = LuckyBagView(feature)
        mLuckyBagView = view

        feature?.addViewIndexOf(view, 0)
    }

    /**
     * Removes the view (ignoring removal errors), clears the field and closes the exit dialog if
     * it is showing. Unlike dismissAllLuckyBagView, it leaves the timer and model untouched.
     */
    fun dismissLuckyBagView() {
        if (mLuckyBagView != null) {
            try {
                removeView(mLuckyBagView)
            } catch (e: Throwable) {
            }

            mLuckyBagView = null
        }

        mLuckyBagView?.dismisSubmitDlg()
        mLuckyBagView?.hideInfo()
        if (dialog?.isShowing == true)
            dialog?.dismiss()
    }

    /**
     * The view and its status part are created before the executor fires, so its callbacks have a
     * view to update.
     */
    private fun startTimer() {
        showLuckyBagView()
        showLuckyBagStatusView()

        // The first timer counts down to the draw, the second one closes the interaction.
        var countdown: Int = model?.luckyBagStatus?.countdown ?: -1
        val endCountdown: Int = model?.luckyBagStatus?.end_countdown ?: -1
        val luckyBagStatusType = model?.luckyBagStatus?.status
        // For status 2 the draw countdown is passed as -1, the same value used when no status is
        // held; end_countdown is passed unchanged.
        if (luckyBagStatusType == 2) {
            countdown = -1
        }

        // The previous executor is stopped before being replaced, so two timers never drive the
        // same view and model fields.
        timerExecutor?.bye()
        timerExecutor = null
        val executor = LuckyBagTimerExecutor(countdown, endCountdown)
        timerExecutor = executor
        executor.fire(object : LuckyBagTimerExecutor.LuckyBagTimerExecutorCallback {
            override fun onSrart(ticket: String) {
                // Clearing finished makes interruptExitRoom block leaving again for this bag.
                model?.finished = false
            }

            /*******************Timer1**********************/
            override fun onCountDownStart(ticket: String) {
                // curState 0 marks the draw countdown; pause relies on it to know the timer may be
                // stopped.
                model?.curState = 0

                showInfo()
                showLuckyBagNotRewardView()
                shakeLuckyBagStatusView(false)
            }

            // The remaining seconds are kept in the model as well as shown on the status view.
            override fun onCountDown(time: Int, ticket: String) {
                //页面展示
                model?.curCountdown = time

                setLuckyBagStatusViewTime(time)
            }

            override fun onCountDownShake(time: Int, ticket: String) {
                shakeLuckyBagStatusView(true)
            }


            /*******************Timer2**********************/
            override fun onCloseCountDownStart(ticket: String) {
                // Entering the closing stage stops the shake, clears the time label with -1 and
                // sets curState 1.
                shakeLuckyBagStatusView(false)
                setLuckyBagStatusViewTime(-1)
                model?.curState = 1
            }

            override fun onCloseCountDown(time: Int, ticket: String) {
                model?.curWait = time
            }

            // The closing countdown is over: the submit dialog and info panel are closed while the
            // view still exists, then a full teardown, then onFinished.
            // dismissAllLuckyBagView has already nulled timerExecutor, so the bye() inside
            // onFinished does nothing.
            override fun onCloseCountDownStop(ticket: String) {
                model?.curWait = 0
                mLuckyBagView?.dismisSubmitDlg()
                mLuckyBagView?.hideInfo()
                dismissAllLuckyBagView()

                onFinished(ticket)
            }

            // The draw time has been reached. A joined user asks for the result: new bags over
            // HTTP via getReward, older bags via socket reward and count requests. A user who did
            // not join only refreshes the count, and only for older bags. The view switches to the
            // draw state either way.
            override fun onCountDownStop(ticket: String) {
                model?.curCountdown = 0

                if (model?.isCurJoin == true) {
                    if (model?.isNewLuckBag() == true) {
                        getReward()
                    } else {
                        LiveSocketManager.getLuckyBagReward(model?.luckyBagStatus?.lucky_bag_id
                                ?: "")
                        LiveSocketManager.getLuckyBagUserCount(model?.luckyBagStatus?.lucky_bag_id
                                ?: "")
                    }

                } else {
                    // This compares with false, so with a null model no count request is sent.
                    if (model?.isNewLuckBag() == false) {
                        val id = model?.luckyBagStatus?.lucky_bag_id ?: ""
                        LiveSocketManager.getLuckyBagUserCount(id)
                    }
                }

                shakeLuckyBagStatusView(false)
                showLuckyBagGetRewardView()
            }

            // Closes the submit dialog, the info panel and the exit dialog, marks the bag finished
            // and drops the timer.
            override fun onFinished(ticket: String) {
                mLuckyBagView?.dismisSubmitDlg()
                mLuckyBagView?.hideInfo()

                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }

                model?.finished = true
                timerExecutor?.bye()
                timerExecutor = null
            }
        })
    }

    /**
     * Asks the lottery service for this user's result, using the activity, turn and award ids from
     * the stored probability reward. Every outcome is reported as "lottery_bag_activity_result"
     * with the bag id and either the prize map or the failure text.
     */
    private fun getReward() {
        val reward = model?.luckyBagStatus?.lucky_bag_reward?.probability_reward?.reward as? LuckyBagRewardTwo
        LuckHttpUtils.getLuckBagRewardInfo(reward?.activity_id.toString(), reward?.turn_id, reward?.awards_id.toString(), model?.luckyBagStatus?.lucky_bag_id,
                object : HttpCallback<String> {
                    override fun onFailure(e: Exception?) {
                        e?.printStackTrace()
                        LiveRoomSdkStatisticsManager.onEventInfo("lottery_bag_activity_result", *arrayOf(model?.luckyBagStatus?.lucky_bag_id
                                ?: "", "", e?.message ?: ""))
                    }

                    override fun onSuccess(response: String?) {
                        try {
                            val json = JSONObject(response)
                            // A response whose success flag is false is reported with the raw
                            // response, and nothing else happens.
                            if (!json.optBoolean("success")) {
                                LiveRoomSdkStatisticsManager.onEventInfo("lottery_bag_activity_result", *arrayOf(model?.luckyBagStatus?.lucky_bag_id
                                        ?: "", "", response ?: ""))
                                return
                            }
                            val data = json.optJSONObject("data")
                            val awardsList = data?.optJSONArray("awardsList")

                            // r maps each read award's type to its business value, including the
                            // award that stops the loop; it is only used in the statistics event.
                            val r = JSONObject()

                            if (awardsList != null) {
                                val probabilityRewardTwos = arrayListOf<LuckyBagRewardTwo>()
                                var fixedRewardAmount = 0
                                var i = 0
                                val len = awardsList.length()
                                // The loop stops at the first award that is not HIT; DONE also
                                // posts event SHOW_TOAST. HIT awards read before that point are
                                // kept. For example, a list [HIT SEASTAR, MISS COUPON] gives one
                                // reward.
                                while (i < len) {
                                    val j = awardsList.optJSONObject(i++)
                                    val activityId = j?.optInt("activityId") ?: 0
                                    val turnId = j?.optString("turnId")
                                    val awardsId = j?.optInt("awardsId") ?: 0
                                    val lotteryDrawStatus = j?.optString("lotteryDrawStatus")

                                    val prizeInfo = j.optJSONObject("prizeInfo")
                                    val type = prizeInfo?.optString("type")
                                    val name = prizeInfo?.optString("name")
                                    val bussinessVal = prizeInfo?.optString("bussinessVal")
                                    val picture = prizeInfo?.optString("picture")

                                    r.put(type, bussinessVal)

                                    if ("DONE" == lotteryDrawStatus) {
                                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "福袋已参与")
                                        break
                                    } else if ("HIT" != lotteryDrawStatus) {
                                        break
                                    }

                                    val reward = LuckyBagRewardTwo.Builder()
                                    reward.activity_id = activityId
                                    reward.turn_id = turnId
                                    reward.awards_id = awardsId

                                    reward.name = name
                                    // A type outside these five leaves reward.type unset.
                                    when (type) {
                                        "SEASTAR" -> reward.type = LuckyBagRewardType.REWARD_STARFISH
                                        "COUPON" -> reward.type = LuckyBagRewardType.REWARD_COUPON
                                        "COURSE" -> reward.type = LuckyBagRewardType.REWARD_COURSE
                                        "PHYSICAL" -> reward.type = LuckyBagRewardType.REWARD_MATERIAL_OBJECT
                                        "VIDEO" -> reward.type = LuckyBagRewardType.REWARD_VIDEO
                                    }
                                    reward.bussiness_val = bussinessVal
                                    reward.picture = picture

                                    probabilityRewardTwos.add(reward.build())

                                    // A SEASTAR value is parsed as the fixed amount; non-numeric
                                    // text gives 0, and a later SEASTAR award overwrites an
                                    // earlier one.
                                    if ("SEASTAR" == type) {
                                        fixedRewardAmount = bussinessVal?.toIntOrNull() ?: 0
                                    }

                                    // For a physical prize the address is kept only when province,
                                    // city, county and detail are all non-empty, otherwise it is
                                    // cleared. reportAddress is set in both cases.
                                    if ("PHYSICAL" == type) {
                                        //实物
                                        val receiveList = prizeInfo.optJSONObject("receiveList")
                                        if (receiveList != null) {
                                            val userName = receiveList.optString("userName")
                                            val phone = receiveList.optString("phone")
                                            val provinceName = StringUtil.fixNull(receiveList.optString("provinceName"))
                                            val cityName = StringUtil.fixNull(receiveList.optString("cityName"))
                                            val countyName = StringUtil.fixNull(receiveList.optString("countyName"))
                                            val detailAddress = StringUtil.fixNull(receiveList.optString("detailAddress"))

                                            if (provinceName.isNullOrEmpty() || cityName.isNullOrEmpty()
                                                    || countyName.isNullOrEmpty() || detailAddress.isNullOrEmpty()) {
                                                model?.addressInfo = null
                                            } else {
                                                model?.let {
                                                    val addressInfo = AddressInfo()
                                                    addressInfo.userName = StringUtil.fixNull(userName)
                                                    addressInfo.phone = StringUtil.fixNull(phone)
                                                    addressInfo.provinceName = provinceName
                                                    addressInfo.cityName = cityName
                                                    addressInfo.countyName = countyName
                                                    addressInfo.detailAddress = detailAddress
                                                    it.addressInfo = addressInfo
                                                }
                                            }
                                        } else {
                                            model?.addressInfo = null
                                        }

                                        model?.reportAddress = true
                                    }
                                }

                                // Called even when no award was HIT; completeReward does nothing
                                // for an empty list.
                                completeReward(fixedRewardAmount, probabilityRewardTwos)
                            }
                            // Also reached when awardsList is absent, in which case r is an empty
                            // object.
                            LiveRoomSdkStatisticsManager.onEventInfo("lottery_bag_activity_result", *arrayOf(model?.luckyBagStatus?.lucky_bag_id
                                    ?: "", r.toString()))
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            LiveRoomSdkStatisticsManager.onEventInfo("lottery_bag_activity_result", *arrayOf(model?.luckyBagStatus?.lucky_bag_id
                                    ?: "", "", t.message ?: ""))
                        }

                    }
                })


    }

    /**
     * Applies an HTTP draw result: it stores rewardByGet, shows the prize pop-up and updates the
     * star count, records the winner locally in playback, and refreshes the participant count. An
     * empty list changes nothing.
     */
    private fun completeReward(fixedRewardAmount: Int, list: List<LuckyBagRewardTwo>) {
        if (list.isNotEmpty()) {
            model?.rewardByGet = LuckyBagRewardInfo.getByTwo(list)

            // In a live class the rewards are reported over the socket, and the pop-up and star
            // update wait for the reply. The UI work runs on the main dispatcher, and the reply's
            // pet_reward_count is added to the fixed amount.
            if (LiveCourseGlobalConfig.isLiving) {
                LiveSocketManager.reportLuckyBagReward(model?.luckyBagStatus?.lucky_bag_id
                        ?: "", list, object : LiveSocketManager.SocketCallback {
                    override fun onResponse(type: MsgType?, msg: Message<*, *>?, msgPackage: MsgPackage?) {
                        val res = msg as? LuckyBagRewardReportRes

                        model?.petRewardCount = res?.pet_reward_count ?: 0

                        commonLiveScope.launch {
                            withContext(Dispatchers.Main) {
                                try {
                                    if (list.isNotEmpty()) {
                                        showRewardPopView()

                                        if (LiveCourseGlobalConfig.isThreeScreen) {
                                            // Example: a fixed amount of 10 and a pet_reward_count
                                            // of 2 sends 12; three-screen layouts get event
                                            // EVENT_NATIVE_HAIXING_UPDATE, others get a
                                            // SmallClassRefreshStarNotify.
                                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, NativeHaixingUpdateEvent(fixedRewardAmount + (model?.petRewardCount ?: 0)))
                                        } else {
                                            CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, fixedRewardAmount + (model?.petRewardCount ?: 0))
                                        }
                                    }
                                } catch (t: Throwable) {
                                    t.printStackTrace()
                                }

                            }
                        }


                    }
                })
            } else {
                // When not living, nothing is reported and the pop-up shows at once with the fixed
                // amount only, without any pet count.
                if (list.isNotEmpty()) {
                    showRewardPopView()

                    if (LiveCourseGlobalConfig.isThreeScreen) {
                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, NativeHaixingUpdateEvent(fixedRewardAmount))
                    } else {
                        CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, fixedRewardAmount)
                    }
                }
            }

            // Playback keeps a local winner list per bag: the entry is created with count 0 if it
            // is missing. A winner built from COURSE_DATA and the reward name only is added when a
            // probability reward was won.
            if (LiveCourseGlobalConfig.isPlayback) {
                val info = LiveCourseGlobalConfig.PAYBACK_INFO
                val map = info.plybackLuckyBagInfo.infos
                val luckyBagId = model?.luckyBagStatus?.lucky_bag_id ?: ""
                var c: LuckyBagInfo? = map[luckyBagId]
                if (c == null) {
                    c = LuckyBagInfo()
                    c.user_count = 0
                    info.plybackLuckyBagInfo.infos[luckyBagId] = c
                }

                if (model?.rewardByGet?.probability_reward != null) {
                    val u = LuckyBagRewardUser.Builder()
                    val data = LiveCourseGlobalConfig.COURSE_DATA
                    u.user_id = data.userId
                    u.name = data.nickname
                    u.avatar_url = data.avatarUrl

                    val b = LuckyBagRewardTwo.Builder()
                    b.name = model?.rewardByGet?.probability_reward?.name

                    u.probability_reward_two = b.build()

                    c.probability_reward_two_user_list.add(u.build())
                }
            }
            // The participant count is refreshed in every mode once rewards were applied.
            LiveSocketManager.getLuckyBagUserCount(model?.luckyBagStatus?.lucky_bag_id ?: "")
        }
    }

    /**
     * Applies a socket draw result for older bags: rewardByGet is built from the result and the
     * stored bag reward. The pop-up and star update happen only when a fixed reward is present,
     * using its amount plus pet_reward_count, which is 0 when missing.
     */
    private fun processRewardRes(res: LuckyBagRewardRes?) {
        if (model != null) {
            model?.rewardByGet = LuckyBagRewardInfo.getBy(res, model?.luckyBagStatus?.lucky_bag_reward)
        }

        model?.petRewardCount = res?.pet_reward_count ?: 0

        val fixedReward = res?.fixed_reward
        if (fixedReward != null) {
            showRewardPopView()

            if (LiveCourseGlobalConfig.isThreeScreen) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, NativeHaixingUpdateEvent(fixedReward.amount + (model?.petRewardCount ?: 0)))
            } else {
                CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, fixedReward.amount + (model?.petRewardCount ?: 0))
            }
        }
    }

    private fun showInfo() {
        LiveLog.i("KVO::LuckyBagLogicAgent", "showInfo")
        mLuckyBagView?.showInfo()
    }

    private fun showLuckyBagStatusView() {
        mLuckyBagView?.showLuckyBagStatusView()
    }

    private fun setLuckyBagStatusViewTime(timeRemaining: Int) {
        mLuckyBagView?.setLuckyBagStatusViewTime(timeRemaining)
    }

    private fun shakeLuckyBagStatusView(isShake: Boolean) {
        mLuckyBagView?.shakeLuckyBagStatusView(isShake)
    }

    private fun showLuckyBagWaitRewardView() {
        mLuckyBagView?.showWaitRewardView()
    }

    private fun showLuckyBagNotRewardView() {
        mLuckyBagView?.showNotRewardView()
    }

    private fun showLuckyRewardUserCount() {
        mLuckyBagView?.showRewardUsers()
    }

    private fun showLuckyBagGetRewardView() {
        mLuckyBagView?.showGetRewardView()
    }

    /**
     * Each panel opener first calls scheduleImmersiveTouch with the activity, then delegates to
     * the view if one exists.
     */
    private fun showLuckyBagUsersView() {
        LiveCourseGlobalConfig.scheduleImmersiveTouch(LiveCourseGlobalConfig.activcity)
        if (mLuckyBagView != null) {
            mLuckyBagView?.onClickUsers()
        }
    }

    private fun reloadLuckyBagUsersView() {
        LiveCourseGlobalConfig.scheduleImmersiveTouch(LiveCourseGlobalConfig.activcity)
        if (mLuckyBagView != null) {
            mLuckyBagView?.reloadUserList()
        }
    }

    private fun showRules() {
        LiveCourseGlobalConfig.scheduleImmersiveTouch(LiveCourseGlobalConfig.activcity)
        mLuckyBagView?.showRules()
    }

    private fun showAddressView() {
        LiveCourseGlobalConfig.scheduleImmersiveTouch(LiveCourseGlobalConfig.activcity)
        mLuckyBagView?.showAddressView()
    }

    /**
     * The pop-up is shown by completeReward and processRewardRes once a result is known.
     */
    internal fun showRewardPopView() {
        /*************福袋开奖结束弹框************/
        mLuckyBagView?.showLuckyBagPopView()
    }

    /**
     * Only starts a bag while the live status is LIVE_STATUS_START, because isDebug is fixed
     * false; this check also applies in playback. A null status also returns early.
     */
    private fun startAutoMachine() {
        if (!isDebug && LiveStatus.LIVE_STATUS_START != LiveCourseGlobalConfig.LIVE_INFO.liveStatus) {
            return
        }

        LiveLog.i("KVO::LuckyBagLogicAgent", "startAutoMachine:" + model?.luckyBagStatus)

        if (model?.luckyBagStatus == null) {
            return
        }

        countDownTimer?.cancelWithState()
        val status = model?.luckyBagStatus

        showInfo()

        // The joined flag comes from the stored status, and a missing is_join counts as not
        // joined. This lets a user who rejoins see the waiting state instead of the join button.
        model?.isCurJoin = status?.is_join ?: false

        startTimer()
    }

    /**
     * Hiding the feature also tears down the bag, its timer and the model state before the base
     * behaviour runs.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        dismissAllLuckyBagView()
        return super.dismissFeatureView(exclusive)
    }

    /**
     * Decides whether leaving the room is blocked. In a live class it is blocked while finished is
     * false, and a null model does not block. In playback it is blocked when the bag view has
     * children, and a missing view does not block.
     */
    override fun interruptExitRoom(): Boolean {
        var isInterrupt = model?.finished == false

        if (LiveCourseGlobalConfig.isPlayback) {
            isInterrupt = (mLuckyBagView?.childCount ?: 0) > 0
        }

        if (isInterrupt) {
            // context must be non-null here, because !! throws otherwise.
            val builder = LuckyExitRoomDialog.Builder(context!!)
            builder.setDialogContent("马上就要开启福袋啦，\n现在离开会失去奖励哦~").setCancelIsVisibility(true)
            dialog = builder.create()
            // The submit button only closes the dialog, so the user stays in the room.
            dialog?.setOnSubmitClickListener(object : LuckyExitRoomDialog.OnSubmitListener {
                override fun onClick(view: View?) {
                    if (dialog != null && dialog?.isShowing == true) {
                        dialog?.dismiss()
                        dialog = null
                    }
                }
            })

            // The cancel button closes the dialog and continues the exit: a living class posts
            // event SHOW_STUDENT_POP_WINDOW, and otherwise the activity's exit dialog is built.
            dialog?.setOnCancleClickListener(object : LuckyExitRoomDialog.OnCancelListener {
                override fun onClick(view: View?) {
                    if (dialog != null && dialog?.isShowing == true) {
                        dialog?.dismiss()
                        dialog = null
                    }

                    if (LiveCourseGlobalConfig.isLiving) {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SHOW_STUDENT_POP_WINDOW)
                    } else {
                        (feature?.activity as? BaseLiveFragmentActivity)?.buildExitDialog()
                    }
                }
            })

            dialog?.show()
        }

        // True tells the caller the exit was intercepted and is now left to the dialog's buttons.
        return isInterrupt
    }
}
