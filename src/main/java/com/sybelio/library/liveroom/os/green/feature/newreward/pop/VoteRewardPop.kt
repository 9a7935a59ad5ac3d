/*
 * Shows the reward popup for a vote-style question: it builds one answer item, picks a reward
 * animation and completion level from whether the learner answered and was right, then plays the
 * popup animation. An empty answer swaps the answer list and sea-star count for a fixed animation
 * and an encouragement text. showVoteReward sets showContinueReason before fetchContinueCardData
 * reads it, so that order matters. The continue-card step runs before the animation starts, while
 * the pet count, pet view and content view appear only when the animation notifies.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel

/**
 * 题目类型奖励
 * */
class VoteRewardPop : BaseRewardPopView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    override fun releaseView() {
    }

    fun showVoteReward(
            questionId: String,
            rewardCount: Int, petCount: Int,
            myAnswer: List<String>?,
            rightAnswer: List<String>,
            isRight: Boolean,
            belongContinueRight: Boolean
    ) {

        val answerList  = ArrayList<RewardAnswerItem>()
        val itemModel = RewardAnswerItem()
        itemModel.number = "1"
        itemModel.rightAnswer = rightAnswer

        // A null or empty myAnswer picks SVGA data 4 and reason 1. Otherwise the reason is 2, the
        // sea-star reward is rewardCount only when isRight and 0 when not, and the branch yields
        // null so that the level-based animation is chosen later.
        val rewardAnimData = if(myAnswer.isNullOrEmpty()){
            showContinueReason = 1
            SvgaAnimUtil.getSvgaData(4)
                .apply {
                    mRewardContentView?.setText("积极作答才能获得奖励")
                }

        }else{
            showContinueReason = 2
            itemModel.myAnswer = myAnswer
            if (isRight){
                mRewardContentView?.setSeaStarReward(rewardCount)
            }else{
                mRewardContentView?.setSeaStarReward(0)
            }

            answerList.add(itemModel)
            // The answer list is handed to the content view only while the dashboard is not shown.
            if(LiveCourseGlobalConfig.isShowDashBoard().not()){
                mRewardContentView?.setVoteAnswerList(answerList)
            }
            null
        }
        // ALL_RIGHT needs a non-null answer of the same size as rightAnswer and isRight; for
        // example, myAnswer ["A"] with rightAnswer ["A","B"] and isRight true still gives
        // ALL_WRONG.
        val rewardLevel = if (myAnswer != null && myAnswer.size == rightAnswer.size && isRight){
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT
        }else{
            CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG
        }

        // 0 for all right and 1 otherwise; this value reaches fetchContinueCardData as
        // needPassCard.
        val cardType = if (rewardLevel == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) 0 else 1
        val svgaAnimData = rewardAnimData ?: getRewardAnim(rewardLevel)

        if (belongContinueRight) {
            fetchContinueCardData(questionId, cardType)
        }
        executePopAnim(svgaAnimData, object : BaseRewardPopView.OnAnimNotify {
            override fun onAnimNotify() {
                // The pet count animation runs only for a positive petCount.
                if (petCount > 0) {
                    showPetRewardCountAnim(petCount, false)
                }
                showPetView(rewardLevel)
                mRewardContentView?.let {
                    it.visibility = View.VISIBLE
                }

            }
        })
    }

    val TAG = VoteRewardPop::class.java.simpleName
    /**
     * Stays -1 until showVoteReward sets it to 1 or 2.
     */
    var showContinueReason = -1;
    /**
     * Does nothing unless mPassCardNoticeView exists and its continue card is enabled. With
     * needPassCard 1, the card logic runs only when lastContinueRightNumber is at least 1, and it
     * gets one Answer whose question_index is "0". With needPassCard 0, the local continue-right
     * count goes up by 1.
     */
    private fun fetchContinueCardData(questionId: String, needPassCard: Int) {

        mPassCardNoticeView?.let {
            if (it.isContinueCardEnable()) {

                val answer = Answer.Builder()
                answer.question_index = "0"
                val contentBeanList: MutableList<Answer> = ArrayList()
                contentBeanList.add(answer.build())

                if (needPassCard > 0) {
                    val lastContinueNum = LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber
                    LiveLog.d("passcard", "fetchContinueCardData: lastContinueRightNum= $lastContinueNum")
                    if (lastContinueNum < 1) return else {
                        mPassCardNoticeView?.doContinueCardLogic(questionId, needPassCard, contentBeanList, showContinueReason)
                    }
                }else{
                    mPassCardNoticeView?.incrementLocalContinueRightNum(1)
                }
            }
        }
    }

}
