/*
 * Shows the reward popup after a courseware exercise and runs the continue-correct card
 * bookkeeping for the same submission. showCourseWareReward pairs each question with the user's
 * answer to build a result list and chooses the reward animation. It also fills the sea-star and
 * energy counts, or a prompt when nothing was answered. It then plays the pop animation, and pet
 * and playback texts are applied only in the callback after the animation notifies.
 * fetchContinueCardData counts right and wrong questions against the locally stored streak and
 * forwards the outcome to mPassCardNoticeView; it can run from the reward flow or on its own
 * through showCourseWareContinueCard.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.small.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.small.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.small.feature.newreward.data.CourseWareRewardData
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion

class CourseWareRewardPop : BaseRewardPopView {
    val TAG = CourseWareRewardPop::class.java.simpleName

    constructor(context: Context?) : super(context)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun releaseView() {
    }

    /**
     * 展示课件奖励
     */
    fun showCourseWareReward(rewardData: CourseWareRewardData) {
        LiveLog.d(TAG, "showCourseWareReward : rewardCount=${rewardData.rewardCount}" +
                " petCount=${rewardData.petCount}")
        // Without a question list there is nothing to pair answers with, so no popup, animation or
        // continue-card work happens at all.
        if (rewardData.questionList == null) return
        val rightAnswerList = arrayListOf<RewardAnswerItem>()

        val rewardAnimData: SvgaAnimData

        //有作答
        if (!rewardData.userAnswerList.isNullOrEmpty()) {
            //未作答
            val emptyAnswer = mutableListOf("空")
            val allList = rewardData.questionList!!
            allList.forEachIndexed { index, _ ->
                val rewardAnswerItem = RewardAnswerItem()
                rewardAnswerItem.number = (index + 1).toString()
                // Answers are matched to questions by position, so questions beyond the end of
                // userAnswerList count as unanswered and keep the default completeLevel of
                // RewardAnswerItem.
                if (index < rewardData.userAnswerList!!.size) {
                    val userAnswer = rewardData.userAnswerList!![index].user_answer
                    if (userAnswer == null) {
                        rewardAnswerItem.myAnswer = emptyAnswer
                    } else {
                        if (userAnswer.size == 0) {
                            rewardAnswerItem.myAnswer = emptyAnswer
                        } else {
                            rewardAnswerItem.myAnswer = userAnswer
                        }
                    }
                    rewardAnswerItem.completeLevel = rewardData.userAnswerList!![index].complete_level
                } else {
                    rewardAnswerItem.myAnswer = emptyAnswer
                }
                rewardAnswerItem.rightAnswer = allList[index].right_answer
                rightAnswerList.add(rewardAnswerItem)
            }
            // The answer list is shown only when the dashboard is off and the first question asks
            // for right answers on the result with the commit submit type; other questions' flags
            // are not checked.
            if (!LiveCourseGlobalConfig.isShowDashBoard() && isShowRightAnswerList(rewardData.questionList)) {
                mRewardContentView?.setCourseWareAnswerList(rightAnswerList)
            }

            // rewardData.completeLevel must be non-null whenever answers exist, or this throws
            // before any animation starts.
            val completeLevel = rewardData.completeLevel!!
            rewardAnimData = getRewardAnim(completeLevel)

            mRewardContentView?.setSeaStarReward(rewardData.rewardCount)
            mRewardContentView?.setEnergyReward(rewardData.energyCount)
        } else {
            // With no answers there are no reward counts; only the fixed animation and a prompt
            // text are set.
            rewardAnimData = SvgaAnimUtil.getSvgaData(4)
            mRewardContentView?.setText("积极作答才能获得奖励")
        }

        //连对卡
        if (rewardData.belongContinueRight) {
            fetchContinueCardData(rewardData.questionId, rewardData.userAnswerList, rewardData.questionList!!)
        }

        // Content visibility, pet animation and the playback text are deferred to this callback so
        // they appear only once the pop animation signals.
        executePopAnim(rewardAnimData, object : BaseRewardPopView.OnAnimNotify {
            override fun onAnimNotify() {
                mRewardContentView?.visibility = VISIBLE
                if (rewardData.petCount > 0) {
                    // completeLevel is dereferenced only when petCount is positive. A pet
                    // animation is used for all-right or partially-right results when the live
                    // info allows pets; otherwise only the count animation plays.
                    if (isShowPet(rewardData.completeLevel!!)) {
                        showPetRewardAnim(rewardData.petCount, true)
                    } else {
                        showPetRewardCountAnim(rewardData.petCount, false)
                    }
                }
                // In new playback mode, a zero sea-star reward for a question already answered
                // before replaces the reward text with a notice that repeat answers earn no sea
                // stars.
                if (LiveCourseGlobalConfig.isNewPlayback && rewardData.rewardCount == 0 && LiveCourseGlobalConfig.PAYBACK_INFO
                                        .hasAnswered(rewardData.questionId)
                ) {
                    mRewardContentView?.setText("非首次作答，无海星奖励")
                }
            }
        })
    }

    private fun isShowPet(level: CoursewareCompleteLevel): Boolean {
        return (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT ||
                level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) && LiveCourseGlobalConfig.LIVE_INFO.isShowPet
    }

    private fun isShowRightAnswerList(questionList: List<CoursewareQuestion>?): Boolean {
        return !questionList.isNullOrEmpty() &&
                questionList[0].whether_show_right_answer_on_result &&
                questionList[0].submit_type == CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT
    }

    /**
     * Standalone entry that runs the same continue-card counting without the reward popup and then
     * turns off the background mask.
     */
    fun showCourseWareContinueCard(questionId: String, questionList: List<CoursewareQuestion>?, userAnswerList: List<AnswerQuestionBean>?) {
        if (questionList == null) return
        fetchContinueCardData(questionId, userAnswerList, questionList)
        setBackgroundMask(false)
    }

    /**
     * Decides whether the continue-correct streak was broken and how. rightType 1 means nothing
     * answered while a streak existed, 2 means every question wrong and 3 means some wrong.
     * Nothing is reported when the card is disabled or when no wrong question is found.
     */
    private fun fetchContinueCardData(questionId: String, userAnswerList: List<AnswerQuestionBean>?, allList: List<CoursewareQuestion>) {
        var rightCount = 0 //对的题目个数
        var wrongCount = 0 //错的题目个数
        val wrongAnswerList = mutableListOf<Answer>()
        //-1:待根据错题数量确定
        var rightType = 0
        if (mPassCardNoticeView?.isContinueCardEnable() == true) {
            val lastContinueRightNumber = LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber //通知时本地连对记录
            if (!userAnswerList.isNullOrEmpty()) {
                // With an existing streak, every question is checked. Example: 4 questions and
                // answers [ALL_RIGHT, PARTIAL_RIGHT] give rightCount 1 and wrongCount 3 (indices
                // 1, 2, 3), so rightType ends as 3.
                if (lastContinueRightNumber > 0) { //大于0，之前判断是连对
                    rightType = -1//-1 需要校验
                    //统计对错题数量
                    allList.forEachIndexed { index, _ ->
                        if (index < userAnswerList!!.size) {
                            // Only ALL_WRONG and PARTIAL_RIGHT count as wrong here; any other
                            // level, including ALL_RIGHT, counts as right.
                            if (userAnswerList[index].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG ||
                                    userAnswerList[index].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                                val wrongBuilder = Answer.Builder()
                                wrongBuilder.question_index = index.toString()
                                wrongAnswerList.add(wrongBuilder.build())
                                wrongCount++
                            } else {
                                rightCount++
                            }
                        } else {
                            val wrongBuilder = Answer.Builder()
                            wrongBuilder.question_index = index.toString()
                            wrongAnswerList.add(wrongBuilder.build())
                            wrongCount++
                        }
                    }
                } else { //否则判断本次是不是连对
                    // Holds the index of the first all-right answer; wrong answers before it are
                    // ignored because no streak had started yet.
                    var allQuestionRight: Int? = null
                    // This loop covers only submitted answers, so unanswered questions are never
                    // counted as wrong in this branch.
                    for ((realQuestionIndex, userAnswerBean) in userAnswerList!!.withIndex()) {
                        if (userAnswerBean.complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                            if (allQuestionRight == null) {
                                allQuestionRight = realQuestionIndex
                            }
                            rightCount++
                        } else {
                            // Example: answers [ALL_WRONG, ALL_RIGHT, PARTIAL_RIGHT] give
                            // rightCount 1 and one wrong entry with question_index "2"; index 0 is
                            // skipped.
                            if (allQuestionRight != null) {
                                //如果从全对的题目序号向后遍历，遇到错误的题目，列入错误题目列表
                                if (userAnswerBean.complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG ||
                                        userAnswerBean.complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                                    val wrongBuilder = Answer.Builder()
                                    wrongBuilder.question_index = realQuestionIndex.toString()
                                    wrongAnswerList.add(wrongBuilder.build())
                                    wrongCount++
                                }
                            }
                        }
                    }
                    rightType = -1
                }
            } else {
                // With no answers and an active streak, every question is recorded as wrong and
                // the type is fixed to 1. With no streak there is nothing to break, so the method
                // returns.
                if (lastContinueRightNumber > 0) {
                    rightType = 1
                    for (realQuestionIndex in allList.indices) {
                        val wrongBuilder = Answer.Builder()
                        wrongBuilder.question_index = realQuestionIndex.toString()
                        wrongAnswerList.add(wrongBuilder.build())
                        wrongCount++
                    }
                } else {
                    return
                }
            }
            // When wrongCount is zero, neither the local right count nor the card logic is
            // updated.
            if (wrongCount > 0)  {
                if (rightType == -1) {
                    rightType = when {
                        // Example: wrongCount 3 with 3 questions gives 2; wrongCount 1 with 3
                        // questions gives 3.
                        wrongCount == allList.size -> 2
                        else -> 3
                    }
                }
                // Right answers are added to the local streak record before the card logic
                // receives the wrong answers.
                if (rightCount > 0) {
                    mPassCardNoticeView?.incrementLocalContinueRightNum(rightCount)
                }
                mPassCardNoticeView?.doContinueCardLogic(questionId, wrongCount, wrongAnswerList, rightType)
            }
        }
    }
}
