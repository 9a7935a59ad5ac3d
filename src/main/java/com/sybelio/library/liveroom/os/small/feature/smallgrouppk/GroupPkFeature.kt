/*
 * Drives the screens of a small-class team PK: splitting into groups, showing the opponent, the
 * start and result animations, the reward box, the star and deep-participation rewards, and a
 * round-by-round record list. The observers bound in initialFeature call the public show methods.
 * Most of those methods share one lazily created GroupPkView, while the guide view and the record
 * list each have their own field. Rewards run in a fixed order: setPkId supplies the id,
 * showPKReward or showPKBoxRewardAnim records mCurrentPkResult, and a socket reward request then
 * leads on the main thread to showPkStarRewardAnim or showPkDeepRewardAnim. Both of those reward
 * methods do nothing while no result is recorded. dismissView tears down every held view.
 */
package com.sybelio.library.liveroom.os.small.feature.smallgrouppk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.entity.course.pk.RecordData
import com.sybelio.library.liveroom.os.entity.course.pk.RecordInfo
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreNotify
import com.sybelio.library.liveroom.os.small.feature.smallgrouppk.notify.SmallPKScoreUpdate
import com.sybelio.library.liveroom.os.small.feature.videopk.views.PkRecordsView
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.GetDeepParticipateRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassPKRewardRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PKTeamScore
import com.sybelio.library.liveroom.os.socket.kodec.PkEnergyPanelRes
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassTeamUnitBroadcast
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupPkFeature : AbstractOpenFeature {
    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    /**
     * Binds the PK observer and the common session observer to this feature, then names four
     * features as exclusive with it.
     */
    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(GroupPkObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
        exclusiveFeature(FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.STAR_ANSWER_LINE_BOARD,
                FeatureEnum.PRAISE_RANK, FeatureEnum.RECOMMEND_BOARD)
    }

    override fun feature() = FeatureEnum.SMALL_CLASS_GROUP_PK

    /**
     * Guide view for the start animation. It is created once on first use and cleared by
     * dismissView.
     */
    private var guideView: GroupPkGuideView? = null


    /**
     * Shared view for the grouping, opponent, start, result and reward screens. Each show method
     * creates it only when parent is non-null and returns early if it still does not exist.
     */
    private var view: GroupPkView? = null
    private var recordsView: PkRecordsView? = null
    /**
     * Win or lose outcome of the last result or reward. It is written by showPKResultViewAnima,
     * showPKReward and restorePLResult.
     */
    private var mPkResult = GroupPkView.PK_RESULT.NONE
    private var ifSingle:Boolean = true
    private var mNextRewardType: Int? = null
    /**
     * Posts socket responses onto the main looper, because the reward callbacks change views.
     */
    private var mMainHandler = Handler(Looper.getMainLooper())


    /**
     * Set from the divide-group broadcast and shown later in the group tip, together with
     * submitScore. It stays 0 until showDivideGroupView runs.
     */
    private var rightScore: Int = 0


    /**
     * Shows the end-of-PK scoreboard and decides the outcome from the two team totals.
     */
    fun showPKResultViewAnima(
            selfScore: Int,
            myTeam: PKTeamScore?,
            opponentTeam: PKTeamScore?,
            ifsingle: Boolean
    ) {
        if (parent != null && view == null) {
            view = GroupPkView(parent!!, parent!!.context)
        }
        if (view == null) {
            return
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        // Removes the shared view before adding it again, so each show call starts from a single
        // attachment.
        removeView(view)
        addView(view)
        ifSingle = ifsingle
        //我的总分大于等于对方总分，胜利
        if (CourseToolSupport.changeIntegerToInt(myTeam?.total_score) >= CourseToolSupport.changeIntegerToInt(opponentTeam?.total_score)) {
            mPkResult = GroupPkView.PK_RESULT.WIN
        } else {
            mPkResult = GroupPkView.PK_RESULT.LOSE
        }
        view?.showPKResultViewAnima(selfScore, myTeam, opponentTeam, ifsingle)
        // Event 70036 is sent 7000 ms after the result animation starts.
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessageDelayed(CourseMessageEvent.SHOW_REWARD_DIGALOG, 7000L)
    }

    /**
     * Plays the grouping tip animation with the team name and the two scores saved by
     * showDivideGroupView.
     */
    fun showGetGroupTipDlg() {
        val myTeamInfo = LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo
        // With no team info the name is empty. With team info but no team_name, the fallback label
        // "我的小队" ("my team") is used.
        val myTeamName = if (myTeamInfo != null) myTeamInfo.team_name ?: "我的小队" else ""

        parent?.let {
            // The tip view is not kept in a field, so dismissView does not remove it.
            val boxSVGAView = GroupPKTipsSVGAView(it.context, this)
            addView(boxSVGAView)
            boxSVGAView.showTipSVGA(myTeamName, rightScore, submitScore)
        }
    }

    fun showPKStartViewAnima() {
        if (parent != null && view == null) {
            view = GroupPkView(parent!!, parent!!.context)
        }
        if (view == null) {
            return
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity())
        removeView(view)
        addView(view)
        view?.showPKStartView()
    }

    /**
     * Unlike the other show methods, this one reads parent.context without a null check when it
     * first builds the guide view.
     */
    fun showPKStartAnima(messageData: MessageData<Int>?) {
        if (guideView == null) {
            guideView = GroupPkGuideView(parent!!.context, messageData)
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        removeView(guideView)
        addView(guideView)
        guideView?.showPKStartAnima(true)
    }

    /**
     * Builds a fresh PkRecordsView on every call, dropping any earlier one, then turns immersive
     * mode on and loads the records.
     */
    fun showPkList(recordData: RecordInfo?) {
        if (recordsView != null) {
            removeView(recordsView)
            recordsView = null
        }
        recordsView = parent?.let { PkRecordsView(it.context, this) }
        addView(recordsView)
        LiveCourseGlobalConfig.switchImmersive(true)
        recordsView?.reloadData(recordData)
    }

    fun hidePkList() {
        if (recordsView != null) {
            removeView(recordsView)
            recordsView = null
        }
    }

    /**
     * Maps the server state to an outcome: 1 or 2 is WIN, and any other value, such as 0 or 3, is
     * LOSE. It clears all views first, then shows the reward box.
     */
    fun showPKReward(pkState: Int) {
        dismissView()
        if (pkState != 1 && pkState != 2) {
            mPkResult = GroupPkView.PK_RESULT.LOSE
        } else {
            mPkResult = GroupPkView.PK_RESULT.WIN
        }
        showPKBoxRewardAnim(mPkResult)
    }

    /**
     * Requests the sea-star reward for mPkId. Only in small class does it send the accumulated
     * live duration; otherwise it sends null.
     */
    fun getPKRewardData() {
        val duration = if (LiveCourseGlobalConfig.isSmallClass) {
            UserLiveDuration.getLiveDuration()?.toInt()
        } else null
        LiveLog.d("passcard", "getRewardData duration: $duration")
        LiveSocketManager.getSmallClassPkReward(duration, mPkId, object : LiveSocketManager.SocketCallback {
            override fun onRequestReady(requestPackage: RequestPackage?) {

            }

            override fun onResponse(type: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                mMainHandler.post {
                    // Drops the response when the live info holds no group-PK team info.
                    if (!LiveCourseGlobalConfig.LIVE_INFO.checkGroupPkHasTeamInfo()) return@post
                    when (type) {
                        MsgType.GET_SMALL_CLASS_PK_REWARD_RES -> {
                            if (response != null) {
                                LiveLog.d("passcard", "getPKRewardData response: $response")
                                val res = SocketSupport.fixedValue(response, GetSmallClassPKRewardRes::class.java)
                                // Only the SEA_STAR reward type is handled. A response of any
                                // other type leaves the screen unchanged.
                                if (res != null && CourseToolSupport.changeIntegerToInt(res.reward_type) == GroupPkView.PK_REWARD_TYPE.SEA_STAR.type) {
                                    // Remaining reward slots: 3 total with 1 picked gives 2, so
                                    // true; 3 total with 3 picked gives 0, so false.
                                    val hasReward = (CourseToolSupport.changeIntegerToInt(res.number_of_rewards) - CourseToolSupport.changeIntegerToInt(res.reward_picked_count)) > 0
                                    // In new playback, a zero reward_count for a PK that
                                    // checkSeaStar flags sends message 5001 with text saying the
                                    // reward was already claimed, then closes the views instead of
                                    // animating.
                                    if (LiveCourseGlobalConfig.isNewPlayback && res.reward_count == 0 && LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(mPkId)) {
                                        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "该奖励已领取过")
                                        dismissView()
                                    } else {
                                        showPkStarRewardAnim(CourseToolSupport.changeIntegerToInt(res.reward_count), CourseToolSupport.changeIntegerToInt(res.pet_reward_count), hasReward,
                                                CourseToolSupport.changeIntegerToInt(res.next_reward_type), CourseToolSupport.changeIntegerToInt(res.deep_participate_card_reward_generate_rate))
                                    }
                                }
                            } else {
                                // A null response counts as a failure, so the views are closed.
                                LiveLog.d("passcard", "getPKRewardData msgPackage: $msgPackage")
                                dismissView()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Requests the energy panel for mPkId, or an empty id when none is set. It turns the result
     * into a RecordInfo with the opponent on the left and this team on the right.
     */
    fun loadEnergyPanel() {
        LiveSocketManager.pkEnergyPanelReq(mPkId ?: "", 2, object : LiveSocketManager.SocketCallback {
            override fun onRequestReady(requestPackage: RequestPackage?) {

            }

            override fun onResponse(type: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                // Any response that is not a PkEnergyPanelRes is ignored.
                val res = response as? PkEnergyPanelRes ?: return
                var records = RecordInfo()
                // Server names are used first. The team names in the live info are the fallback.
                records.leftName = res.opponent?.name ?: LiveCourseGlobalConfig.LIVE_INFO.opponentTeamInfo?.team_name
                records.leftScore = res.opponent?.win_round_count ?: 0
                records.rightName = res.self?.name ?: LiveCourseGlobalConfig.LIVE_INFO.myTeamInfo?.team_name
                records.rightScore = res.self?.win_round_count ?: 0
                records.records = arrayListOf()
                res.pk_energy_result?.forEachIndexed { index, result ->
                    records.records?.add(RecordData().apply {
                        // Record indices are 1-based, so three energy results become rows 1, 2 and
                        // 3.
                        this.index = index + 1
                        this.type = result.energy_type ?: ""
                        this.leftVs = result.opponent_energy
                        this.rightVs = result.self_energy
                        // A pk_result of 2 is a win for this team and 1 is a draw (MID). Every
                        // other value, including null, is a loss.
                        this.resultType = when {
                            result.pk_result == 2 -> {
                                RecordData.ResultType.WIN
                            }
                            result.pk_result == 1 -> {
                                RecordData.ResultType.MID
                            }
                            else -> {
                                RecordData.ResultType.LOST
                            }
                        }
                    })
                }
                // The win-round counts go out as a score notify directly from the callback, while
                // the list itself is shown on the main dispatcher.
                CourseMessageDispatch.withNotify().sendAsyncMessage(SmallPKScoreNotify::class.java,
                        SmallPKScoreUpdate(res.self?.win_round_count ?: 0, res.opponent?.win_round_count ?: 0))
                commonLiveScope.launch {
                    withContext(Dispatchers.Main) {
                        // Exceptions while building the list are printed, not rethrown, so a
                        // failed display does not escape the coroutine.
                        try {
                            showPkList(records)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })
    }

    /**
     * 恢复结果
     */
    fun restorePLResult(myTeam: PKTeamScore?, opponentTeam: PKTeamScore?) {
        // Uses the same tie-goes-to-win rule as showPKResultViewAnima, but only restores mPkResult
        // without showing anything.
        if (CourseToolSupport.changeIntegerToInt(myTeam?.total_score) >= CourseToolSupport.changeIntegerToInt(opponentTeam?.total_score)) {
            mPkResult = GroupPkView.PK_RESULT.WIN
        } else {
            mPkResult = GroupPkView.PK_RESULT.LOSE
        }
    }

    fun showOpponentGroupView() {
        if (parent != null && view == null) {
            view = GroupPkView(parent!!, parent!!.context)
        }
        if (view == null) {
            return
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        removeView(view)
        addView(view)
        view?.showOpponentGroupView()
    }

    /**
     * Unlike the other show methods, this one detaches the shared view with removeViewNotDestroy.
     * It also stores the broadcast's right and submit scores, using 0 when the data or a field is
     * null, for showGetGroupTipDlg.
     */
    fun showDivideGroupView(data: SmallClassTeamUnitBroadcast?) {
        if (parent != null && view == null) {
            view = GroupPkView(parent!!, parent!!.context)
        }
        if (view == null) {
            return
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        LiveCourseGlobalConfig.scheduleImmersiveTouch(getActivity())
        removeViewNotDestroy(view)
        addView(view)

        rightScore = data?.right_score ?: 0
        submitScore = data?.submit_score ?: 0
        view?.showDivideGroupView(data)
    }

    private var submitScore: Int = 0

    /**
     * Records the outcome in mCurrentPkResult first. That value is what allows the star and deep
     * reward animations to run later, even if the view cannot be created.
     */
    fun showPKBoxRewardAnim(result: GroupPkView.PK_RESULT) {
        mCurrentPkResult = result
        if (parent != null && view == null) {
            view = GroupPkView(parent!!, parent!!.context)
        }
        if (view == null) {
            return
        }
        CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        removeView(view)
        addView(view)
        view?.showCloseBtn(false)
        view?.showPKBoxRewardAnim(result, mPkId)

    }

    /**
     * PK id sent with both reward requests and the energy panel request. It is null until setPkId
     * is called.
     */
    private var mPkId: String? = null
    private var mCurrentPkResult: GroupPkView.PK_RESULT? = null
    /**
     * Shows the sea-star reward for the current result. It returns without doing anything if no
     * result was recorded by showPKBoxRewardAnim.
     */
    fun showPkStarRewardAnim(
            count: Int = 0,
            petCount: Int = 0,
            hasReward: Boolean,
            nextRewardType: Int,
            reward_generate_rate: Int
    ) {
        mNextRewardType = nextRewardType
        mCurrentPkResult?.let {
            if (parent != null && view == null) {
                view = GroupPkView(parent!!, parent!!.context)
            }
            if (view == null) {
                return
            }
            removeView(view)
            addView(view)
            view?.showCloseBtn(false)
            // The live duration keeps accumulating only when the next reward type is 1, so
            // getDeepParticipateRewardData can send it. Any other type resets it here.
            if (nextRewardType != 1) UserLiveDuration.resetLiveDuration()
            // A deep-participation reward is shown only when slots remain and the next type is 1.
            // A "next PK has a card" notice is shown only when the rate is positive, the live info
            // enables the reward, and the deep reward is not already shown.
            val showDeepParticipateReward = hasReward && nextRewardType == 1
            val nextPkHasCard = reward_generate_rate > 0 && LiveCourseGlobalConfig.LIVE_INFO.enableDeepParticipateReward && !showDeepParticipateReward
            // The notify carries the combined count. For example, 5 stars plus 2 pet rewards sends
            // 7.
            CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, count + petCount)
            view?.showPKStarRewardAnim(it, count, petCount, showDeepParticipateReward, nextPkHasCard)
        }
    }

    /**
     * Requests the deep-participation reward for mPkId, using the same duration rule as
     * getPKRewardData.
     */
    fun getDeepParticipateRewardData() {
        val duration = if (LiveCourseGlobalConfig.isSmallClass) {
            UserLiveDuration.getLiveDuration()?.toInt()
        } else null
        LiveLog.d("passcard", "etDeepParticipateRewardData duration: $duration")
        LiveSocketManager.getSmallClassPkDeepParticipateReward(duration, mPkId, object : LiveSocketManager.SocketCallback {
            override fun onRequestReady(requestPackage: RequestPackage?) {

            }

            override fun onResponse(type: MsgType?, response: Message<*, *>?, msgPackage: MsgPackage?) {
                mMainHandler.post {
                    when (type) {
                        MsgType.GET_DEEP_PARTICIPATE_REWARD_RES -> {
                            if (response != null) {
                                LiveLog.d("passcard", "getDeepParticipateRewardData response: $response")
                                val res = SocketSupport.fixedValue(response, GetDeepParticipateRewardRes::class.java)
                                res?.let {
                                    val reward_type = CourseToolSupport.changeIntegerToInt(it.reward_type)
                                    // The next-PK card notice needs a positive card rate and a
                                    // SEA_STAR reward type.
                                    val nextPkHasCard = CourseToolSupport.changeIntegerToInt(it.card_reward_generate_rate) > 0 &&
                                            reward_type == GroupPkView.PK_REWARD_TYPE.SEA_STAR.type
                                    // Resets the live duration once a deep-participation response
                                    // is parsed, so the next request counts from zero.
                                    UserLiveDuration.resetLiveDuration()
                                    showPkDeepRewardAnim(reward_type, CourseToolSupport.changeIntegerToInt(it.reward_count), CourseToolSupport.changeIntegerToInt(it.pet_reward_count), nextPkHasCard)
                                }
                            } else {
                                LiveLog.d("passcard", "getDeepParticipateRewardData msgPackage: $msgPackage")
                                dismissView()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows the deep-participation reward. Like showPkStarRewardAnim, it does nothing until a PK
     * result has been recorded.
     */
    fun showPkDeepRewardAnim(rewardType: Int, rewardCount: Int, petRewardCount: Int, isShowNotice: Boolean) {
        mCurrentPkResult?.let {
            if (parent != null && view == null) {
                view = GroupPkView(parent!!, parent!!.context)
            }
            if (view == null) {
                return
            }
            CourseMessageDispatch.withEventIfNotNull().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
            removeView(view)
            addView(view)
            view?.showCloseBtn(false)
            CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, rewardCount + petRewardCount)
            view?.showPkDeepRewardAnim(it, rewardType, rewardCount, petRewardCount, isShowNotice)
        }
    }

    fun setPkId(pkId: String?) {
        this.mPkId = pkId
    }

    /**
     * Dismisses and detaches the shared view, the record list and the guide view, clearing each
     * field so the next show call builds it again.
     */
    fun dismissView() {
        if (view != null) {
            view?.dismissView()
            removeView(view)
            view = null
        }
        if (recordsView != null) {
            removeView(recordsView)
            recordsView = null
        }
        if (guideView != null) {
            guideView?.dismissView()
            removeView(guideView)
            guideView = null
        }
    }

    /**
     * Clears this feature's views before handing off to the base dismissal.
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        dismissView()
        if (view != null) {
            view?.onReleaseAll()
            view = null
        }
        super.dismissFeatureView(exclusive)
    }

    /**
     * Detaches a given observer view and calls onDestroy on it.
     */
    fun dismissView(view: BaseObserverView) {
        removeView(view)
        view.onDestroy()
    }
}
