/*
 * Shows the result popup for a vote question. From VoteRewardData it decides whether the student
 * answered, and sets the sea-star and energy rewards and the answer list. It also chooses a
 * completion level and animation, optionally runs the continue-card check, and plays the pop
 * animation; the callback of that animation shows the pet and the content view. showVoteReward
 * sets showContinueReason before fetchContinueCardData reads it as the card reason, so those steps
 * must stay in that order.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoteRewardData
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel

/**
 * 投票的结果弹框
 */
class VoteRewardPop : BaseRewardPopView {

    /**
     * 连对卡片的类型：作答时为2，未作答时为1
     */
    var showContinueReason = -1
    /**
     * Log tag for this popup.
     */
    val TAG = VoteRewardPop::class.java.simpleName

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData) {}
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    override fun releaseView() {}
    fun showVoteReward(rewardData: VoteRewardData) {
        // The answer list holds a single item numbered "1", carrying the right answer and, when
        // answered, the student's answer.
        val rewardAnswerItemList: ArrayList<RewardAnswerItem> = java.util.ArrayList()
        val answerItem = RewardAnswerItem()
        answerItem.number = "1"
        answerItem.rightAnswer = rewardData.rightAnswer
        var animData: SvgaAnimData? = null
        // An answer counts as given only when myAnswer is non-null and non-empty. Then sea stars
        // are rewardCount if isRight, else 0, energy is set either way, and the answer list is set
        // only when the dashboard is not shown.
        if (rewardData.myAnswer != null && !rewardData.myAnswer!!.isEmpty()) {
            answerItem.myAnswer = rewardData.myAnswer
            if (!rewardData.isRight) {
                mRewardContentView?.run {
                    setSeaStarReward(0)
                }
            } else {
                mRewardContentView?.run {
                    setSeaStarReward(rewardData.rewardCount)
                }
            }
            mRewardContentView?.run {
                setEnergyReward(rewardData.energyCount)
            }
            rewardAnswerItemList.add(answerItem)
            if (!LiveCourseGlobalConfig.isShowDashBoard()) {
                mRewardContentView?.run {
                    setVoteAnswerList(rewardAnswerItemList)
                }
            }
            showContinueReason = 2
        } else {
            // Choosing animation 4 here means the level-based choice below is skipped. No reward
            // counts are set in this branch.
            animData = SvgaAnimUtil.getSvgaData(4)
            mRewardContentView?.run {
                setText("积极作答才能获得奖励")
            }
            showContinueReason = 1
        }
        val level: CoursewareCompleteLevel
        // All-right needs myAnswer non-null, the same size as rightAnswer (a null rightAnswer
        // counts as 0), and isRight. For example, myAnswer [A,B], rightAnswer [A,B] and isRight
        // true give ALL_RIGHT with resetNum 0; any failed condition gives ALL_WRONG with 1.
        val resetNum: Int = if (rewardData.myAnswer != null && rewardData.myAnswer?.size == (rewardData.rightAnswer?.size ?: 0) && rewardData.isRight) {
            level = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT
            0
        } else {
            level = CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG
            1
        }
        // Only answered cases arrive here with no animation, so their animation comes from the
        // completion level.
        if (animData == null) {
            animData = getRewardAnim(level)
        }
        // Runs before the animation starts, and only for questions in the continue-right series.
        // resetNum 0 only bumps the local count, while 1 takes the continue-card path.
        if (rewardData.belongContinueRight) fetchContinueCardData(
            rewardData.questionId,
            resetNum
        )
        executePopAnim(animData, object : OnAnimNotify {
            override fun onAnimNotify() {
                if (rewardData.petCount > 0) {
                    showPetRewardCountAnim(rewardData.petCount, false)
                }
                // 显示萌宠动画
                showPetView(level)
                mRewardContentView?.run {
                    visibility = View.VISIBLE
                }
                // Same playback rule as the voice popup, but keyed directly on
                // rewardData.questionId: it needs new playback, zero sea stars, and an existing
                // answer.
                if (LiveCourseGlobalConfig.isNewPlayback && rewardData.rewardCount == 0 && LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(
                        rewardData.questionId
                    )
                ) {
                    mRewardContentView?.run {
                        setText("非首次作答，无海星奖励")
                    }

                }
            }
        })
    }

    private fun fetchContinueCardData(questionId: String, needPassCard: Int) {
        // Same guard and one-item answer list as the voice popup's version of this check.
        if (mPassCardNoticeView != null && mPassCardNoticeView!!.isContinueCardEnable()) {
            val items = java.util.ArrayList<Answer>()
            val build = Answer.Builder()
            build.question_index = "0"
            items.add(build.build())
            if (needPassCard > 0) {
                val lastContinueRightNum: Int =
                    LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber
                LiveLog.d(
                    "passcard",
                    "fetchContinueCardData: lastContinueRightNum= $lastContinueRightNum"
                )

                // 上一题是连续答对几题？ <1说明上一题是错的，不执行连对卡片逻辑
                if (lastContinueRightNum < 1) return
                // Passes the reason set by showVoteReward: 2 when an answer was given, 1 when not.
                mPassCardNoticeView?.doContinueCardLogic(
                    questionId,
                    needPassCard,
                    items,
                    showContinueReason
                )
            } else {
                // Reached for an all-right vote (resetNum 0), adding one to the local
                // continue-right count instead of showing a card.
                mPassCardNoticeView?.incrementLocalContinueRightNum(1)
            }
        }
    }
}
