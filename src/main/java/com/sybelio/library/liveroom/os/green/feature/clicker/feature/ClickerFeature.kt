/*
 * Runs the clicker (in-class vote) feature of a live room: it shows the answer card when a vote
 * starts, works out and submits the student's answer, and shows the result toast, the reward
 * notice and the star view. Start broadcasts from ClickerObserver reset the per-question state
 * (current question id, right options, chosen options, submitted flag) and build an
 * AtmosphereThreeScreenView. The view calls back into onSubmit, and the socket reply is handed
 * back to the observer. Stop broadcasts end the question, and statistics broadcasts refresh the
 * card from the live view, the cache or a network query.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.feature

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
import com.sybelio.library.liveroom.os.green.feature.clicker.observer.ClickerObserver
import com.sybelio.library.liveroom.os.green.feature.clicker.view.AtmosphereThreeScreenView
import com.sybelio.library.liveroom.os.green.feature.clicker.view.ClickerAtmosphereView
import com.sybelio.library.liveroom.os.green.feature.clicker.view.ClickerStarOpenClassView
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardObserver
import com.sybelio.library.liveroom.os.green.feature.praise.generatePraiseSpKey
import com.sybelio.library.liveroom.os.green.feature.vote.VoteFeature
import com.sybelio.library.liveroom.os.green.feature.vote.VoteRewardData
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardVoteAtmosphereRefreshBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.StudentVoteAtmosphereInfoRes
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom
import com.sybelio.library.liveroom.os.socket.kodec.VoteType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.ui.AddressToast
import java.util.ArrayList
import java.util.LinkedList

/**
 * Holds the state of one active question at a time, keyed by mQuestionId. Every show, stop and
 * refresh path compares incoming question ids with it before touching the views.
 */
class ClickerFeature(context: Context?, parentEnum: FeatureEnum?) :
    AbstractOpenFeature(context, parentEnum), ClickerAtmosphereView.SubmitCallBack {

    private var clickerThreeScreenView: AtmosphereThreeScreenView? = null
    private var clickerStarOpenClassView: ClickerStarOpenClassView? = null
    private var mQuestionId: String? = null
    private var mVoteSourceFrom: VoteSourceFrom? = null
    private var voteIsRight = false
    /**
     * Ids of recently stopped questions, capped at ten in stopAnswer, so that late refresh
     * broadcasts for them are ignored.
     */
    private val hasEndQuestionIds = LinkedList<String>()
    private var rightOptions = mutableListOf<String>()
    private var myOptions = mutableListOf<String>()
    /**
     * Ids of started questions flagged belong_total_right whose total-right notice has not been
     * sent yet; each id is removed once it is consumed in showVoteScoreRewardView.
     */
    private val mCacheTotalRight = ArrayList<String>()

    /**
     * False when the current question belongs to a total-right or continue-right streak; in that
     * case an unanswered stop shows the reward view instead of a toast.
     */
    private var isShowToast = true
    /**
     * Starts true, so a stop that arrives before any start never counts as unanswered; only
     * showClickerView sets it to false.
     */
    private var isSubmitted = true
    private val clickerObserver = ClickerObserver(this)

    override fun feature(): FeatureEnum {
        return FeatureEnum.CLICKER
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // The observer must be bound here, because it is the path by which start, stop and
        // statistics broadcasts reach this class.
        bingingObserverHandler(clickerObserver)
        exclusiveFeature(
            FeatureEnum.SPEECH_RECOGNIZER, FeatureEnum.GREEN_SWITCH_SPEED,
            FeatureEnum.GREEN_SWITCH_LINE, FeatureEnum.GREEN_RANK, FeatureEnum.VOTE_BOARD, FeatureEnum.RECOMMEND_BOARD
        )
    }

    fun showVoteScoreRewardView(voteSubmitRes: ResponseMessage.VoteSubmitRes?) {
        if (LiveCourseGlobalConfig.isPlayback) {
            return
        }

        // Skipped when there is no parent view to show the reward in, so nothing is sent and the
        // question is not marked.
        if (parent == null || parent!!.context == null) {
            return
        }
        val voteRewardData = VoteRewardData()
        voteRewardData.questionId = mQuestionId.toString()
        voteRewardData.rewardCount = voteSubmitRes?.reward_count ?: 0
        voteRewardData.petCount = voteSubmitRes?.pet_reward_count ?: 0
        voteRewardData.myAnswer = myOptions
        voteRewardData.isRight = voteIsRight
        voteRewardData.belongContinueRight = voteSubmitRes?.belong_continue_right ?: false
        voteRewardData.rightAnswer = rightOptions
        CourseMessageDispatch.withNotify().sendMessage(RewardObserver.NotifyVoteRewardShow::class.java, voteRewardData)
        // Marks this question as rewarded under its id. stopAnswer reads this flag so that it does
        // not show the reward a second time for the same question.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(mQuestionId.toString(), true)

        voteSubmitRes?.let {
            val type = it.type ?: return
            if (VoteType.SIGNLE_RIGHT_FOUR_CHOICE == type || VoteType.SIGNLE_RIGHT_MULTIPLE_CHOICE == type ||
                VoteType.MULTIPLE_CHOICE == type){
                // remove returns true only if the id was still cached, so the total-right notice
                // goes out at most once per question, and only for a right answer.
                if (mQuestionId?.let { it1 -> mCacheTotalRight.remove(it1) } == true && voteIsRight) {
                    CourseMessageDispatch.withNotify().sendMessage(
                        TotalRightNotify::class.java,
                        TotalRightNotifyData(VoteFeature::class.java.simpleName)
                    )
                }
            }
        }
    }

    /**
     * Collects the names of options flagged is_right, in order, using an empty string for a
     * missing name; null input gives an empty list.
     */
    private fun getRightAnswerFromOptions(options: List<VoteOption>?): List<String> {
        val result = mutableListOf<String>()
        if (options != null) {
            for (option in options) {
                if (option.is_right) {
                    result.add(option.option_name ?: "")
                }
            }
        }
        return result
    }

    /**
     * Called by the answer view when the student submits. In playback it only shows feedback,
     * otherwise it sends the vote and records the result locally.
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
        LiveLog.d("ClickerFeature", "onSubmit-->selectOptions:${selectedOptions.joinToString { it }}" +
                "  allOptions:${allOptions.joinToString { it.toString() }}")
        isSubmitted = true
        // Types with no right answer never count as right. For the others the answer counts as
        // right only when both sets match, regardless of order: right [A,C] with selected [C,A] is
        // right, while [A] or [A,B] is wrong.
        val realVoteRight = if (voteType == VoteType.NO_RIGHT_CHOICE_MULTI || voteType == VoteType.NO_RIGHT_CHOICE){
            false
        } else {
            selectedOptions.size == rightOptions.size && rightOptions.all {
                selectedOptions.contains(it)
            }
        }

        // Must be set before the playback branch, because showStarView and showVoteScoreRewardView
        // read voteIsRight later.
        voteIsRight = realVoteRight
        // In playback only a local toast is shown; nothing is submitted
        if (LiveCourseGlobalConfig.isOldPlayback ||
            (hasNoRightOption(voteType, allOptions) &&
                    LiveCourseGlobalConfig.isNewPlayback)) {

            if (realVoteRight) {
                AddressToast.show(activity?.baseContext, "回答正确")
            } else if (rightOptions.isEmpty()) {
                AddressToast.show(activity?.baseContext, "提交成功")
            } else {
                AddressToast.show(activity?.baseContext, "回答错误")
            }
            LiveRoomSdkStatisticsManager.onEventAnyInfo(
                "playback_ques_submit",
                voteQuestionId,
                voteSourceFrom.value,
                VoteSceneType.VOTE_SCENE_ATMOSPHERE.value
            )
            return
        }
        // myOptions is filled only on the live path, and it feeds the reward data built in
        // showVoteScoreRewardView.
        myOptions.clear()
        myOptions.addAll(selectedOptions)
        val voteSceneType = VoteSceneType.VOTE_SCENE_ATMOSPHERE
        // The mVoteSourceFrom field saved from the start broadcast is sent here, not the
        // voteSourceFrom parameter; the parameter is used only for the statistics event.
        LiveSocketManager.submitVote(
            voteQuestionId,
            voteType,
            realVoteRight,
            selectedOptions,
            voteTeacherId,
            voteSceneType,
            mVoteSourceFrom,
            object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {
                }

                override fun onResponse(
                    msgType: MsgType?,
                    response: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    // Socket replies can arrive off the main thread, so the response is passed to
                    // the observer on the UI thread.
                    activity?.runOnUiThread { clickerObserver.processSubmitRes(response) }
                }
            }
        )
        LiveRoomSdkStatisticsManager.onEventAnyInfo(
            "choice_ques_submit",
            voteQuestionId,
            voteSourceFrom.value,
            voteSceneType.value
        )
        // The praise history is only written while an activity exists, and the statistics event
        // above has already been sent by this point.
        val activity = activity ?: return
        // For types with no right answer, any submission is stored as a positive answer; for the
        // others the computed correctness is stored under the same key.
        if (VoteType.NO_RIGHT_CHOICE === voteType || VoteType.NO_RIGHT_CHOICE_MULTI === voteType) {
            PraiseHistorySP.getInstance().putBoolean(
                activity,
                generatePraiseSpKey(voteQuestionId, "answer"),
                true
            )
        } else {
            PraiseHistorySP.getInstance().putBoolean(
                activity,
                generatePraiseSpKey(voteQuestionId, "answer"),
                realVoteRight
            )
        }
    }

    /**
     * The parameter receives all options, not only the right ones. A known type decides by itself;
     * a null type falls back to checking whether any option is flagged right.
     */
    private fun hasNoRightOption(voteType: VoteType?, rightOptions: List<VoteOption>?): Boolean {
        if (voteType == null) {
            return getRightAnswerFromOptions(rightOptions).isEmpty()
        } else {
            return voteType == VoteType.NO_RIGHT_CHOICE_MULTI
                    || voteType == VoteType.NO_RIGHT_CHOICE
                    || voteType == VoteType.NO_RIGHT_SURVEY
        }
    }


    /**
     * Same extraction as getRightAnswerFromOptions, but the flag is compared with true, so an
     * option whose is_right is null is not counted.
     */
    public fun getRightOptionsArray(options: List<VoteOption>): List<String> {

        val rightOptions = mutableListOf<String>()
        for (option in options) {
            if (true == option.is_right) {
                rightOptions.add(option.option_name ?: "")
            }
        }
        return rightOptions
    }

    fun stopAnswer(voteStopBroadcast: ResponseMessage.VoteStopBroadcast) {
        // 添加到已结束列表，只保留10个
        hasEndQuestionIds.addLast(voteStopBroadcast.question_id)
        while (hasEndQuestionIds.size > 10) {
            hasEndQuestionIds.removeFirst()
        }
        LiveLog.d("ClickerFeature", "stopAnswer--> $voteStopBroadcast")
        // Stops for questions other than the current one are only recorded in the ended list above
        // and do nothing else.
        if (mQuestionId != voteStopBroadcast.question_id) {
            return
        }
        if (!isSubmitted) {
            if (isShowToast) {
                AddressToast.show(activity?.baseContext, "未作答")
            } else {
                // For streak questions the stop shows an empty reward (all counts zero, via the
                // null response) unless a reward was already shown for this id.
                if (!LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(voteStopBroadcast.question_id, false)) {
                    showVoteScoreRewardView(null)
                }
            }
        }
        // Clears all per-question state, so later statistics broadcasts for this id are ignored
        // and a new start begins from scratch.
        ClickerAtmosphereView.clearCache()
        dismissClickerView()
        dismissStarView()
        mQuestionId = null
        rightOptions.clear()
        myOptions.clear()
    }

    fun showClickerView(broadcast: ResponseMessage.VoteStartNewBroadcast) {
        isSubmitted = false
        // A question that belongs to any streak suppresses the unanswered toast; stopAnswer shows
        // the reward view for it instead.
        isShowToast = !broadcast.belong_total_right && !broadcast.belong_continue_right
        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(RewardObserver.NotifyVoteRewardDismiss::class.java)
        dismissStarView()
        dismissClickerView()
        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)) {
            mCacheTotalRight.add(broadcast.question_id ?: "")
        }
        // Without an activity this overload returns before setting mQuestionId, so the earlier
        // question id stays current.
        val activity = activity ?: return
        LiveLog.d("ClickerFeature", "showClickerView-->ResponseMessage.VoteStartNewBroadcast $broadcast")
        mVoteSourceFrom = broadcast.vote_source_from
        mQuestionId = broadcast.question_id
        rightOptions.clear()
        myOptions.clear()
        voteIsRight = false
        rightOptions.addAll(getRightOptionsArray(broadcast.options_array ?: emptyList()))

        clickerThreeScreenView = AtmosphereThreeScreenView(activity, this)
        addView(clickerThreeScreenView)
        // Passes the broadcast's type as is, and falls back to the single-choice label and the
        // teaching source when those fields are missing.
        clickerThreeScreenView?.buildView(
            broadcast.question_id ?: "", broadcast.teacher_id,
            (broadcast.options_array ?: emptyList()).toMutableList(), broadcast.type,
            broadcast.vote_label ?: "单选",
            broadcast.vote_source_from ?: VoteSourceFrom.VOTE_FROM_TEACH,
            this
        )
    }

    /**
     * Works like the overload above, but sets the question id and source before the activity check
     * and converts the raw type with VoteType.fromValue.
     */
    fun showClickerView(broadcast: ResponseMessage.VoteStartBroadcast) {
        isSubmitted = false
        isShowToast = !broadcast.belong_total_right && !broadcast.belong_continue_right
        CourseMessageDispatch.withNotify()
            .sendEmptyMessage(RewardObserver.NotifyVoteRewardDismiss::class.java)
        dismissStarView()
        dismissClickerView()
        mQuestionId = broadcast.question_id
        mVoteSourceFrom = broadcast.vote_source_from

        if (CourseToolSupport.changeBooleanToBool(broadcast.belong_total_right)) {
            mCacheTotalRight.add(broadcast.question_id ?: "")
        }
        val activity = activity ?: return
        rightOptions.clear()
        myOptions.clear()
        voteIsRight = false
        rightOptions.addAll(getRightOptionsArray(broadcast.options_array ?: emptyList()))
        LiveLog.d("ClickerFeature", "showClickerView-->ResponseMessage.VoteStartBroadcast $broadcast")
        clickerThreeScreenView = AtmosphereThreeScreenView(activity, this)
        addView(clickerThreeScreenView)
        clickerThreeScreenView?.buildView(
            broadcast.question_id ?: "", broadcast.teacher_id,
            (broadcast.options_array ?: emptyList()).toMutableList(),
            VoteType.fromValue(broadcast.type),
            broadcast.vote_label ?: "单选",
            broadcast.vote_source_from ?: VoteSourceFrom.VOTE_FROM_TEACH,
            this
        )
    }

    /**
     * Called after a submit reply with the counts to show. It first shows the toast for the
     * result, then adds the star view.
     */
    fun showStarView(rewardCount: Int, petCount: Int) {
        if (LiveCourseGlobalConfig.isPlayback) {
            return
        }
        dismissStarView()
        if (voteIsRight) {
            AddressToast.show(activity?.baseContext, "回答正确")
        } else {
            if (rightOptions.isEmpty()) {
                AddressToast.show(activity?.baseContext, "提交成功")
            } else {
                AddressToast.show(activity?.baseContext, "回答错误")
            }
        }

        val activity = activity ?: return
        clickerStarOpenClassView = ClickerStarOpenClassView(activity, this)
        addView(clickerStarOpenClassView)
        // The star view is added at once, but its counts are filled in after a 2000 ms delay; the
        // lambda reads the field, so it does nothing if the view has been dismissed by then.
        clickerStarOpenClassView?.postDelayed(
            {
                clickerStarOpenClassView?.showStarView(
                    rewardCount, petCount
                )
            },
            2000
        )

    }

    /**
     * Rebuilds or updates the answer card for a running question. It tries the live view first,
     * then the ClickerAtmosphereView cache, then a socket query.
     */
    fun refreshClickerStatisticsView(broadcast : StudentDashboardVoteAtmosphereRefreshBroadcast) {
        val activity = activity ?: return
        val students = broadcast.vote_option_counts ?: return
        val questionId = broadcast.question_id ?: return

        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView--> $broadcast")
        // Ended questions are ignored here, except in open-class playback, where refresh
        // broadcasts are still applied.
        if (hasEndQuestionIds.contains(questionId) &&
            CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
            return
        }

        // A refresh for another question replaces the current one: the old card is removed and
        // that question becomes current, even if no card was open yet.
        if (mQuestionId != questionId) {
            dismissClickerView()
        }
        mQuestionId = questionId
        if (clickerThreeScreenView != null) {
            clickerThreeScreenView?.updateStatistics(questionId, students)
            return
        }

        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->从缓存中获取")
        clickerThreeScreenView = ClickerAtmosphereView.buildFromCacheThreeScreen(activity, this, broadcast, this)
        if (clickerThreeScreenView != null) {
            addView(clickerThreeScreenView)
            return
        }
        LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->从网络中获取")
        LiveSocketManager.checkClickerState(
            broadcast.question_id ?: "",
            object : LiveSocketManager.SocketCallback {
                override fun onRequestReady(requestPackage: RequestPackage?) {
                }

                override fun onResponse(
                    msgType: MsgType?,
                    response: Message<*, *>?,
                    msgPackage: MsgPackage?
                ) {
                    if (msgType != MsgType.STUDENT_VOTE_ATMOSPHERE_INFO_RES || response == null) {
                        return
                    }
                    LiveLog.d("ClickerFeature", "refreshClickerStatisticsView-->网络获取结束 $response")
                    activity.runOnUiThread(Runnable {
                        val stateRes: StudentVoteAtmosphereInfoRes? =
                            SocketSupport.fixedValue(response, StudentVoteAtmosphereInfoRes::class.java)
                        if (stateRes == null) {
                            return@Runnable
                        }
                        // The student may have moved to another question while the query ran, so
                        // an old reply is dropped.
                        if (mQuestionId != stateRes.question_id) {
                            return@Runnable
                        }
                        // A card may have been built while the query ran; in that case it is only
                        // updated with the counts from the broadcast.
                        if (clickerThreeScreenView != null) {
                            clickerThreeScreenView?.updateStatistics(questionId, students)
                            return@Runnable
                        }
                        clickerThreeScreenView = AtmosphereThreeScreenView(activity, this@ClickerFeature)
                        clickerThreeScreenView?.resumeViewFromRefreshBroadcast(stateRes, broadcast, this@ClickerFeature)
                        addView(clickerThreeScreenView)
                    })
                }
            }
        )
    }

    /**
     * Point-to-point count updates only change an open card for the current question; they never
     * create a card.
     */
    fun showClickerStatisticsView(broadcast: StudentDashboardVoteAtmosphereP2P) {
        val students = broadcast.vote_option_counts ?: return
        val questionId = broadcast.question_id ?: return

        if (mQuestionId != questionId) {
            return
        }
        clickerThreeScreenView ?: return
        clickerThreeScreenView?.updateStatistics(questionId, students)
    }

    /**
     * Removes the answer card from the parent and clears the field, so a later check for null
     * knows a new card is needed.
     */
    private fun dismissClickerView() {
        if (clickerThreeScreenView != null) {
            removeView(clickerThreeScreenView)
            clickerThreeScreenView = null
        }
    }

    /**
     * Public because reward handling outside this class may need to close the star view; it is
     * safe to call when no star view is shown.
     */
    fun dismissStarView() {
        if (clickerStarOpenClassView != null) {
            removeView(clickerStarOpenClassView)
            clickerStarOpenClassView = null
        }
    }
}

/*
 * Declares a file-private log tag for the clicker feature and nothing else.
 */
private const val TAG = "ClickerFeature"
