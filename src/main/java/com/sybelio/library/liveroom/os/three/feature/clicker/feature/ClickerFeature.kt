/*
 * Declares only the log tag constant for the clicker feature package.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.feature

import android.content.Context
import android.view.ViewGroup
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.common.config.PraiseHistorySP
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotify
import com.sybelio.library.liveroom.os.feature.continueright.notify.TotalRightNotifyData
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteOptionCount
import com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoRes
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.ui.AddressToast
import com.sybelio.library.liveroom.os.three.feature.clicker.observer.ClickerObserver
import com.sybelio.library.liveroom.os.three.feature.clicker.view.AtmosphereThreeScreenView
import com.sybelio.library.liveroom.os.three.feature.clicker.view.ClickerAtmosphereView
import com.sybelio.library.liveroom.os.three.feature.clicker.view.ClickerStarOpenClassView
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardDataBuilder
import com.sybelio.library.liveroom.os.three.feature.newreward.RewardObserver
import com.sybelio.library.liveroom.os.three.feature.newreward.data.VoteRewardData
import com.sybelio.library.liveroom.os.three.feature.praise.generatePraiseSpKey
import com.sybelio.library.liveroom.os.three.feature.vote.VoteFeature
import java.util.LinkedList

private const val TAG = "ClickerFeature"

/*
 * Drives the in-class clicker (answer board) for one question at a time: a start broadcast opens
 * an AtmosphereThreeScreenView, the student's submit comes back through onSubmit, and stop or
 * refresh broadcasts update or tear the board down. mQuestionId marks the active question, and
 * every handler checks it so that broadcasts or socket replies for other questions are ignored.
 * Correctness (voteIsRight), the correct option names (rightOptions) and the chosen ones
 * (myOptions) are reset on each start, filled on submit, and read later by the toast and reward
 * views. A per-question boolean in LiveCourseGlobalConfig.SHARED_REFERENCES records whether the
 * reward view has been shown; it is reset on start, set by showVoteScoreRewardView and read by
 * stopAnswer so the reward is not shown twice.
 */
class ClickerFeature(
        context: Context?,
        parentEnum: FeatureEnum?,
        level: Int
) : AbstractOpenFeature(context, parentEnum, level), ClickerAtmosphereView.SubmitCallBack{
    /**
     * Board for the active question; removed and nulled by dismissClickerView, and rebuilt on
     * every start or, when missing, on a statistics refresh.
     */
    internal var clickerThreeScreenView: AtmosphereThreeScreenView? = null

    private var clickerStarOpenClassView: ClickerStarOpenClassView? = null

    /**
     * Id of the question the board belongs to; null after stopAnswer, so later statistics and
     * stale network replies for that question are dropped.
     */
    internal var mQuestionId: String? = null

    private var mVoteSourceFrom: VoteSourceFrom? = null

    /**
     * Result of the last onSubmit, cleared to false on each start; read by the toast, reward view
     * and continuous-right check.
     */
    private var voteIsRight = false

    /**
     * Recently stopped question ids, oldest first, capped at 10 by stopAnswer; refresh broadcasts
     * for these are ignored outside open-class playback.
     */
    private val hasEndQuestionIds = LinkedList<String>()

    /**
     * Names of options marked is_right for the active question; empty means a question with no
     * right answer, which makes showClickVoteToast say "提交成功" (submitted).
     */
    private var rightOptions: MutableList<String> = mutableListOf()

    /**
     * Options the student submitted, passed to the reward view as their answer.
     */
    private var myOptions: MutableList<String> = mutableListOf()

    //缓存 本课是否获得过连对奖励
    private val mCacheTotalRight = ArrayList<String>()

    /**
     * False when the question belongs to a total-right or continue-right run; stopAnswer then
     * shows the reward view instead of the "未作答" (not answered) toast.
     */
    private var isShowToast = true

    /**
     * Starts true so stopAnswer does nothing for an unanswered board until a start broadcast sets
     * it to false.
     */
    private var isSubmitted = true

    /**
     * Observer that receives this feature; it is bound in initialFeature and also handles the vote
     * submit response.
     */
    private val clickerObserver = ClickerObserver(this)

    override fun feature(): FeatureEnum {
        return FeatureEnum.CLICKER
    }

    /**
     * Binds clickerObserver before anything else so broadcasts for this feature are routed to it,
     * then passes the listed features to exclusiveFeature.
     */
    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(clickerObserver)
        exclusiveFeature(
                FeatureEnum.SPEECH_RECOGNIZER,
                FeatureEnum.STAR_ANSWER_LINE_BOARD,
                FeatureEnum.VOTE_BOARD,
                FeatureEnum.RECOMMEND_BOARD
        )
    }

    /**
     * 无正确答案的题型 空选和选项都认为是正确
     */
    private fun hasNoRightOption(
            voteType: VoteType?,
            rightOptions: List<VoteOption>
    ): Boolean {
        // A non-null type decides alone, by membership in the three no-right types; only a null
        // type falls back to the options, e.g. null type with no option marked is_right gives
        // true.
        voteType?.let {
            return voteType == VoteType.NO_RIGHT_CHOICE_MULTI || voteType == VoteType.NO_RIGHT_CHOICE || voteType == VoteType.NO_RIGHT_SURVEY
        } ?: let {
            return getRightAnswerFromOptions(rightOptions).isEmpty()
        }
    }

    /**
     * Collects option_name of each is_right option, mapping a null name to "", and returns an
     * empty list for a null or empty input.
     */
    private fun getRightAnswerFromOptions(options: List<VoteOption>?): List<String> {
        return ArrayList<String>().apply {
            options?.forEach { voteOption ->
                if (voteOption.is_right) {
                    add(voteOption.option_name ?: "")
                }
            }
        }
    }

    /**
     * The rightOptions parameter shadows the field here, so every check in this method uses the
     * list the board passed in.
     */
    override fun onSubmit(
        voteQuestionId: String,
        voteTeacherId: String?,
        voteType: VoteType?,
        allOptions: List<VoteOption>,
        selectedOptions: List<String>,
        rightOptions: List<String>,
        voteSourceFrom: VoteSourceFrom
    ) {
        LiveLog.d(
                "ClickerFeature",
                "onSubmit-->selectOptions:${selectedOptions.joinToString { it }}  allOptions:${allOptions.joinToString { it.toString() }}"
        )

        isSubmitted = true

        // Correct only when sizes match and every right option was chosen: right ["A","C"] with
        // selected ["C","A"] gives true, selected ["A"] fails on size, and selected ["A","A"]
        // fails because "C" is missing.
        var isRight = voteType != VoteType.NO_RIGHT_CHOICE_MULTI && voteType != VoteType.NO_RIGHT_CHOICE
                && (selectedOptions.size == rightOptions.size) && rightOptions.all {
            selectedOptions.contains(it)
        }

        //是否是无正确答案的问题
        if (hasNoRightOption(voteType, allOptions) && LiveCourseGlobalConfig.isNewPlayback) {
            isRight = true
        }

        voteIsRight = isRight

        // Old playback judges locally: it shows the result toast, logs the statistic and returns,
        // so no vote is sent, myOptions stays unchanged and no praise record is written.
        if (LiveCourseGlobalConfig.isOldPlayback) {
            val context = activity
            if (isRight) {
                AddressToast.show(context?.baseContext, "回答正确")
            } else {
                // An empty right list means nothing could be wrong, so the toast reports a plain
                // submit instead of a wrong answer.
                if (rightOptions.isEmpty()) {
                    AddressToast.show(context?.baseContext, "提交成功")
                } else {
                    AddressToast.show(context?.baseContext, "回答错误")
                }
            }

            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "playback_ques_submit",
                voteQuestionId,
                voteSourceFrom.value,
                VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
            )
            return
        }

        // Stored before the socket call so the reward view built from the response shows this
        // selection.
        myOptions.clear()
        myOptions.addAll(selectedOptions)

        // Sends the vote with the source recorded at start (mVoteSourceFrom), not the
        // voteSourceFrom argument, which is used only for the statistics event.
        LiveSocketManager.submitVote(
            voteQuestionId, voteType, isRight, selectedOptions, voteTeacherId,
            VoteSceneType.VOTE_SCENE_ATMOSPHERE, mVoteSourceFrom, object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {

                }

                override fun onResponse(
                    msgType: MsgType?,
                    response: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    // The reply is handed to clickerObserver on the UI thread; when the activity
                    // is gone the reply is dropped.
                    activity?.runOnUiThread {
                        clickerObserver.processSubmitRes(response)
                    }
                }
            })

        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "choice_ques_submit",
                voteQuestionId,
                voteSourceFrom.value,
                VoteSceneType.VOTE_SCENE_ATMOSPHERE.value)

        // The praise record needs an activity, so without one it is skipped even though the vote
        // was already sent.
        val activity = activity ?: return

        val scoreSpKey = generatePraiseSpKey(voteQuestionId, "answer")
        PraiseHistorySP.getInstance().run {
            // No-right choice types always store true; other types store the computed result under
            // the question's "answer" key.
            if (VoteType.NO_RIGHT_CHOICE == voteType || VoteType.NO_RIGHT_CHOICE_MULTI == voteType) {
                putBoolean(activity, scoreSpKey, true)
            } else {
                putBoolean(activity, scoreSpKey, isRight)
            }
        }
    }

    /**
     * Uses the rightOptions field set at start, so an empty list always reports a plain submit,
     * whatever voteIsRight holds.
     */
    fun showClickVoteToast(){

        if (rightOptions.isEmpty()){
            AddressToast.show(activity?.baseContext, "提交成功")
        }else{
            if (voteIsRight) {
                AddressToast.show(activity?.baseContext, "回答正确")
            } else{
                AddressToast.show(activity?.baseContext, "回答错误")
            }
        }
    }

    /**
     * Accepts null, as stopAnswer passes for an unanswered question; every count then falls back
     * to 0.
     */
    fun showVoteScoreRewardView(voteSubmitRes: ResponseMessage.VoteSubmitRes?){
        // Without a parent context nothing runs, including the shown flag and the continuous-right
        // check.
        parent?.context?.let {
            RewardDataBuilder.vote(it)
                .questionId(mQuestionId.toString())
                .rewardCount(voteSubmitRes?.reward_count ?: 0)
                .petCount(voteSubmitRes?.pet_reward_count ?: 0)
                .energyCount(voteSubmitRes?.energy ?: 0)
                .myAnswer(myOptions)
                .isRight(voteIsRight)
                .rightAnswer(rightOptions)
                .showInOnce()

            // Marks the reward as shown for this question, so stopAnswer will not show it a second
            // time.
            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(mQuestionId.toString(),true)

            voteSubmitRes?.run {
                // The continuous-right notice applies only to these three choice types, and only
                // when a response is present.
                if(VoteType.SIGNLE_RIGHT_FOUR_CHOICE == type || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == type || VoteType.MULTIPLE_CHOICE == type){
                    // remove returns true only when the id was cached at start, so the notice
                    // fires at most once per started question, and only for a correct answer.
                    if (mCacheTotalRight.remove(mQuestionId) && voteIsRight){
                        CourseMessageDispatch.withNotify()
                            .sendMessage(TotalRightNotify::class.java, TotalRightNotifyData(VoteFeature::class.java.simpleName))
                    }
                }
            }
        }
    }

    /**
     * Safe to call when no board exists; the field is nulled so later code rebuilds instead of
     * reusing a detached view.
     */
    private fun dismissClickerView() {
        clickerThreeScreenView?.run {
            this@ClickerFeature.removeView(this)
            clickerThreeScreenView = null
        }
    }

    /**
     * Start handler for the new broadcast format, whose type is already a VoteType; mQuestionId
     * and the answer state are set only when an activity exists.
     */
    fun showClickerView(broadcast: ResponseMessage.VoteStartNewBroadcast) {
        isSubmitted = false

        // Example: a question with belong_total_right true gives false here, so stopAnswer later
        // shows the reward view rather than the unanswered toast.
        isShowToast = !broadcast.belong_total_right && !broadcast.belong_continue_right

        // Clears the reward-shown flag for the new question and asks any open reward view to close
        // before the board appears.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(broadcast.question_id,false)
        CourseMessageDispatch.withNotify().sendEmptyMessage(RewardObserver.NotifyRewardViewDismiss::class.java)

        // Both the star view and the old board are removed first, so only one board is ever
        // attached.
        dismissStarView()

        dismissClickerView()

        // Remembers total-right questions so showVoteScoreRewardView can send the continuous-right
        // notice once; a null id is stored as "".
        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)){
            mCacheTotalRight.add(broadcast.question_id ?: "")
        }

        activity?.let { activity ->
            LiveLog.d("ClickerFeature", "showClickerView-->ResponseMessage.VoteStartNewBroadcast $broadcast")
            mVoteSourceFrom = broadcast.vote_source_from
            mQuestionId = broadcast.question_id

            rightOptions.clear()
            myOptions.clear()
            voteIsRight = false
            // Right answers are taken from is_right flags, with a missing options array treated as
            // empty.
            rightOptions.addAll(getRightOptionsArray(broadcast.options_array ?: arrayListOf()))

            clickerThreeScreenView = AtmosphereThreeScreenView(activity, this)
            addView(clickerThreeScreenView)

            clickerThreeScreenView?.buildView(
                    broadcast.question_id ?: "",
                    broadcast.teacher_id,
                    broadcast.options_array ?: mutableListOf(),
                    broadcast.type,
                    broadcast.vote_label ?: "单选",
                broadcast.vote_source_from ?: VoteSourceFrom.VOTE_FROM_TEACH,this)
        }
    }

    /**
     * Start handler for the older broadcast format: it differs by converting the raw type with
     * VoteType.fromValue and by setting mQuestionId even when no activity exists.
     */
    fun showClickerView(broadcast: ResponseMessage.VoteStartBroadcast) {
        isSubmitted = false

        isShowToast = !broadcast.belong_total_right && !broadcast.belong_continue_right

        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(broadcast.question_id,false)
        CourseMessageDispatch.withNotify().sendEmptyMessage(RewardObserver.NotifyRewardViewDismiss::class.java)

        dismissStarView()

        dismissClickerView()

        mQuestionId = broadcast.question_id
        mVoteSourceFrom = broadcast.vote_source_from

        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)){
            mCacheTotalRight.add(broadcast.question_id ?: "")
        }

        activity?.let { activity ->
            rightOptions.clear()
            myOptions.clear()
            voteIsRight = false
            rightOptions.addAll(getRightOptionsArray(broadcast.options_array ?: arrayListOf()))

            LiveLog.d("ClickerFeature", "showClickerView-->ResponseMessage.VoteStartBroadcast $broadcast")
            clickerThreeScreenView = AtmosphereThreeScreenView(activity, this)
            addView(clickerThreeScreenView)

            clickerThreeScreenView?.buildView(
                    broadcast.question_id ?: "",
                    broadcast.teacher_id,
                    broadcast.options_array ?: mutableListOf(),
                    VoteType.fromValue(broadcast.type),
                    broadcast.vote_label ?: "单选",
                broadcast.vote_source_from ?: VoteSourceFrom.VOTE_FROM_TEACH,this)
        }
    }

    /**
     * Same is_right filtering as getRightAnswerFromOptions, but takes a non-null list and returns
     * a mutable one for rightOptions.addAll.
     */
    fun getRightOptionsArray(data: List<VoteOption>): MutableList<String> {
        val stringArray: MutableList<String> = ArrayList()
        for (voteOption in data) {
            if (voteOption.is_right) {
                stringArray.add(voteOption.option_name ?: "")
            }
        }
        return stringArray
    }

    /**
     * Refresh path that can rebuild a missing board: it updates an existing view, else restores
     * from cache, else asks the server for the question state.
     */
    fun refreshClickerStatisticsView(broadcast: StudentDashboardVoteAtmosphereRefreshBroadcast) {
        val activity = activity ?: return
        val optionCounts = broadcast.vote_option_counts ?: return
        val questionId = broadcast.question_id ?: return
        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView--> $broadcast")
        // Stops late refreshes from reopening a stopped question, except in open-class playback,
        // where they are always applied.
        if (hasEndQuestionIds.contains(questionId) && CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType){
            return
        }

        // A refresh for another question replaces the current board instead of mixing statistics
        // from two questions.
        if (mQuestionId != questionId){
            dismissClickerView()
        }

        mQuestionId = questionId

        clickerThreeScreenView?.run {
            updateStatistics(questionId, optionCounts)
        } ?: let {
            LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->从缓存中获取")
            // Returns null when nothing is cached for this broadcast, which leads to the network
            // request below.
            clickerThreeScreenView = ClickerAtmosphereView.buildFromCacheThreeScreen(activity,this, broadcast,this)
            clickerThreeScreenView?.let {
                addView(clickerThreeScreenView)
            } ?: let {
                LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->从网络中获取")
                LiveSocketManager.checkClickerState(broadcast.question_id ?: "",
                    object : LiveSocketManager.SocketCallback {
                        override fun onRequestReady(requestPackage: RequestPackage?) {
                        }

                        override fun onResponse(
                            msgType: MsgType?,
                            response: Message<*, *>?,
                            msgPackage: MsgPackage?
                        ) {
                            if (msgType == MsgType.STUDENT_VOTE_ATMOSPHERE_INFO_RES && response != null) {
                                LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->网络获取结束 $response")
                                activity.runOnUiThread {
                                    // Converts the raw reply to StudentVoteAtmosphereInfoRes; a
                                    // null result ends the callback with no change.
                                    val refreshRes: StudentVoteAtmosphereInfoRes? = SocketSupport.fixedValue(response,StudentVoteAtmosphereInfoRes::class.java)
                                    refreshRes?.let { fixedRes ->
                                        if (mQuestionId != fixedRes.question_id){
                                            return@runOnUiThread
                                        }
                                        // Checked again because a board may have been built while
                                        // the request was pending; then only its statistics are
                                        // updated.
                                        if (clickerThreeScreenView == null){
                                            val clickerThreeScreenView = AtmosphereThreeScreenView(activity, this@ClickerFeature)
                                            this@ClickerFeature.clickerThreeScreenView = clickerThreeScreenView
                                            clickerThreeScreenView.resumeViewFromRefreshBroadcast(fixedRes,broadcast,this@ClickerFeature)
                                            addView(clickerThreeScreenView)
                                        }else{
                                            clickerThreeScreenView?.updateStatistics(questionId,optionCounts)
                                        }
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Only updates a board that is already open for the active question; it never creates one.
     */
    fun showClickerStatisticsView(broadcast: StudentDashboardVoteAtmosphereP2P) {
        val optionCounts = broadcast.vote_option_counts ?: return
        val questionId = broadcast.question_id ?: return
        if (mQuestionId != questionId){
            return
        }
        clickerThreeScreenView?.run {
            updateStatistics(questionId, optionCounts)
        }
    }

    fun dismissStarView() {
        clickerStarOpenClassView?.run {
            this@ClickerFeature.removeView(this)
            clickerStarOpenClassView = null
        }
    }

    /**
     * Replaces any star view, shows the result toast at once, and starts the star animation 2000
     * ms later.
     */
    fun showStarView(rewardCount: Int, petCount: Int) {

        dismissStarView()

        showClickVoteToast()

        val activity = activity ?: return

        clickerStarOpenClassView = ClickerStarOpenClassView(activity, this)
        addView(clickerStarOpenClassView)
        clickerStarOpenClassView?.postDelayed({
            // The field is read when the delay ends, so a star view dismissed in the meantime is
            // skipped by the null-safe call.
            clickerStarOpenClassView?.showStarView(rewardCount, petCount)
        }, 2000)
    }

    fun stopAnswer(voteStopBroadcast: ResponseMessage.VoteStopBroadcast) {
        // Every stopped id is recorded, even for other questions; past 10 entries the oldest are
        // removed first.
        hasEndQuestionIds.addLast(voteStopBroadcast.question_id)
        while (hasEndQuestionIds.size > 10){
            hasEndQuestionIds.removeFirst()
        }
        LiveLog.d("ClickerFeature", "stopAnswer--> $voteStopBroadcast")
        if (mQuestionId != voteStopBroadcast.question_id){
            return
        }

        // Only an unanswered board reacts here: a plain toast, or for total/continue-right
        // questions the reward view with null response if it was not already shown.
        if (!isSubmitted){

            if (isShowToast){
                AddressToast.show(activity?.baseContext, "未作答")
            }else{
                if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(voteStopBroadcast.question_id,false)){
                    showVoteScoreRewardView(null)
                }
            }

        }
        // Clears the board cache and both views so a refresh broadcast cannot restore this
        // question from cached data.
        ClickerAtmosphereView.clearCache()
        dismissClickerView()
        dismissStarView()

        // Clearing the id makes later statistics and network replies for this question no-ops, and
        // the lists are emptied for the next start.
        mQuestionId = null

        rightOptions.clear()
        myOptions.clear()
    }
}
