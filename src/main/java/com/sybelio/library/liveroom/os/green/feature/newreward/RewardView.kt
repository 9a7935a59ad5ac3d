/*
 * Chooses, fills and tags the reward result view for each kind of answered question in the live
 * room. Every show method branches the same way. Small-class mode builds a pop and sets
 * closeListener. Otherwise the dashboard flag picks LiveRoomQuestionResultView with mCallback, or
 * OpenClassNewRewardView with listener. Instance methods keep the built view in mRewardView, which
 * view exposes and destroy() releases. The companion's voice-score method returns its view to the
 * caller instead.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

import android.content.Context

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.CourseWareRewardPop
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.ExaminationRewardPop
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.VoiceScoreRewardPop
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.VoteRewardPop
import com.sybelio.library.liveroom.os.green.feature.voicescore.VoiceScoreFeature
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreRewardPopFV
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion

/**
 * One instance serves a run of show calls with the same Context; each call replaces mRewardView,
 * so view and destroy() only ever see the latest one.
 */
class RewardView(val mContext: Context) {

    /**
     * Null until the first show call; afterwards the most recently built view, whichever of the
     * three classes the flags chose.
     */
    private var mRewardView: BaseObserverView? = null
    val view: BaseObserverView?
        get() = mRewardView

    companion object {
        // 原始分数映射为等级
        private fun scoreToLevel(originScore: Int): Int {
            var level: Int
            when (originScore) {
                -2 -> level = 5
                -1 -> level = 2
                1 -> level = 1
                4 -> level = 3
                5 -> level = 4
                else -> level = originScore
            }
            return level
        }

        /**
         * Gives every variant the same resource id, so one id finds the reward view whichever
         * class was built; a null view is ignored.
         */
        private fun tagRewardView(rewardView: BaseObserverView?) {
            rewardView?.id = R.id.live_os_green_id_reward_view
        }

        // 语音评分奖励
        fun showVoiceScoreReward(context: Context, questionId: String,
                                 rewardCount: Int, petCount: Int, ifAnswered: Boolean,
                                 forceGreat: Boolean, originScore: Int, level: Int,
                                 belongContinueRight: Boolean, close: VoiceScoreFeature): IVoiceScoreRewardPopFV {
            // Nothing here is stored in a RewardView instance, so no destroy() reaches the
            // returned view and the caller must keep and release it. Only the small-class pop
            // receives belongContinueRight; the two result views are shown without it.
            if (LiveCourseGlobalConfig.isSmallClass) {
                val rewardPop = VoiceScoreRewardPop(context)
                rewardPop.showVoiceScoreReward(questionId, rewardCount, petCount, ifAnswered, forceGreat, originScore, level, belongContinueRight)
                rewardPop.setCloseListener(close)
                tagRewardView(rewardPop)
                return rewardPop
            } else {
                // Outside small class, a true dashboard flag gives LiveRoomQuestionResultView with
                // mCallback; a false one gives OpenClassNewRewardView with listener.
                if (LiveCourseGlobalConfig.isShowDashBoard()) {
                    val resultView = LiveRoomQuestionResultView(context)
                    resultView.showVoiceScoreReward(questionId, rewardCount, petCount, ifAnswered, forceGreat, originScore, level)
                    resultView.mCallback = close
                    tagRewardView(resultView)
                    return resultView
                } else {
                    val resultView = OpenClassNewRewardView(context)
                    resultView.showVoiceScoreReward(questionId, rewardCount, petCount, ifAnswered, forceGreat, originScore, level)
                    resultView.setListener(close)
                    tagRewardView(resultView)
                    return resultView
                }
            }
        }
    }

    // 课件奖励
    fun showCourseWareReward(questionId: String, rewardCount: Int, petCount: Int,
                             level: CoursewareCompleteLevel, questionList: MutableList<CoursewareQuestion>?,
                             userAnswerList: List<AnswerQuestionBean>?,
                             belongContinueRight: Boolean, close: BaseRewardPopView.OnRewardViewClose) {
        // Only the small-class pop receives questionId and belongContinueRight, so continue-right
        // handling for courseware happens only in that branch.
        if (LiveCourseGlobalConfig.isSmallClass) {
            val rewardPop = CourseWareRewardPop(mContext)
            rewardPop.showCourseWareReward(questionId, rewardCount, petCount, level, questionList, userAnswerList, belongContinueRight)
            rewardPop.setCloseListener(close)
            mRewardView = rewardPop
        } else {
            if (LiveCourseGlobalConfig.isShowDashBoard()) {
                val resultView = LiveRoomQuestionResultView(mContext)
                // The result views take neither questionId nor belongContinueRight.
                resultView.showCourseWareReward(rewardCount, petCount, level, questionList, userAnswerList)
                resultView.mCallback = close
                mRewardView = resultView
            } else {
                val resultView = OpenClassNewRewardView(mContext)
                resultView.showCourseWareReward(rewardCount, petCount, level, questionList, userAnswerList as MutableList<AnswerQuestionBean>?)
                resultView.setListener(close)
                mRewardView = resultView
            }
        }
        // Tagging runs once after the branch, because every branch has set mRewardView; the new
        // view replaces any earlier one without destroying it.
        tagRewardView(mRewardView)
    }

    // 投票奖励
    fun showVoteReward(questionId: String, rewardCount: Int, petCount: Int,
                       myAnswer: MutableList<String>?, rightAnswer: MutableList<String>,
                       isRight: Boolean,
                       belongContinueRight: Boolean, close: BaseRewardPopView.OnRewardViewClose) {
        // myAnswer may be null while rightAnswer may not; both go unchanged to whichever variant
        // is built.
        if (LiveCourseGlobalConfig.isSmallClass) {
            val rewardPop = VoteRewardPop(mContext)
            rewardPop.showVoteReward(questionId, rewardCount, petCount, myAnswer, rightAnswer,
                    isRight, belongContinueRight)
            rewardPop.setCloseListener(close)
            mRewardView = rewardPop
        } else {
            if (LiveCourseGlobalConfig.isShowDashBoard()) {
                val resultView = LiveRoomQuestionResultView(mContext)
                resultView.showVoteReward(rewardCount, petCount, myAnswer, rightAnswer, isRight)
                resultView.mCallback = close
                mRewardView = resultView
            } else {
                val resultView = OpenClassNewRewardView(mContext)
                resultView.showVoteReward(rewardCount, petCount, myAnswer, rightAnswer, isRight)
                resultView.setListener(close)
                mRewardView = resultView
            }
        }
        tagRewardView(mRewardView)
    }

    // 练习奖励
    fun showExaminationReward(questionId: String, rewardCount: Int, petCount: Int, answerType: AnswerType,
                              belongContinueRight: Boolean, close: BaseRewardPopView.OnRewardViewClose) {
        // Here the close listener is attached before the pop is shown, the reverse of the other
        // small-class branches.
        if (LiveCourseGlobalConfig.isSmallClass) {
            val rewardPop = ExaminationRewardPop(mContext)
            rewardPop.setCloseListener(close)
            rewardPop.showExaminationReward(questionId, rewardCount, petCount, answerType, belongContinueRight)
            mRewardView = rewardPop
        } else {
            if (LiveCourseGlobalConfig.isShowDashBoard()) {
                val resultView = LiveRoomQuestionResultView(mContext)
                resultView.showExaminationReward(rewardCount, petCount, answerType)
                resultView.mCallback = close
                mRewardView = resultView
            } else {
                val resultView = OpenClassNewRewardView(mContext)
                resultView.showExaminationReward(rewardCount, petCount, answerType)
                resultView.setListener(close)
                mRewardView = resultView
            }
        }
        tagRewardView(mRewardView)
    }

    // 语音游戏奖励
    fun showVoiceGameReward(questionId: String, rewardCount: Int, petCount: Int,
                            isRight: Boolean,
                            belongContinueRight: Boolean, close: BaseRewardPopView.OnRewardViewClose) {
        // Ignores both mode flags: the voice game always uses LiveRoomQuestionResultView, and
        // storing it lets destroy() reach it.
        val resultView = LiveRoomQuestionResultView(mContext)
        resultView.showVoiceGameReward(questionId, rewardCount, petCount)
        resultView.mCallback = close
        tagRewardView(resultView)
        mRewardView = resultView
    }

    /**
     * Acts only on the view from the latest instance show call and leaves mRewardView set; before
     * any show call it does nothing.
     */
    fun destroy() {
        mRewardView?.onDestroy()
    }
}
