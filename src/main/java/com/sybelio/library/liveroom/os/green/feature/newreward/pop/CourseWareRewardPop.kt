/*
 * Shows the courseware result pop in small-class mode. It turns the questions and the student's
 * answers into numbered answer items and picks a result animation. When the pop animation
 * notifies, it reveals the content and any pet reward. fetchContinueCardData separately counts
 * right and wrong questions against the stored previous streak and passes the wrong indices and a
 * status to mPassCardNoticeView. showCourseWareContinueCard runs only that card step; both entry
 * points need a non-null question list.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.courseware.AnswerQuestionBean
import com.sybelio.library.liveroom.os.green.feature.newreward.RewardAnswerItem
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareCompleteLevel
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareExerciseSubmitType
import com.sybelio.library.liveroom.os.socket.kodec.CoursewareQuestion

class CourseWareRewardPop : BaseRewardPopView {

    val TAG = CourseWareRewardPop::class.java.simpleName

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)


    /**
     * True only for all-right or partly-right levels, and only when the live info enables pets.
     */
    private fun isShowPet(level: CoursewareCompleteLevel): Boolean {
        return (level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT ||
                level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) &&
                LiveCourseGlobalConfig.LIVE_INFO.isShowPet
    }


    /**
     * The first question alone decides for the whole list: its show-right-answer flag must be set
     * and its submit type must be the commit type.
     */
    private fun isShowRightAnswerList(questionList: List<CoursewareQuestion>?): Boolean {
        if (questionList.isNullOrEmpty()) {
            return false
        }
        val q = questionList[0]
        return q.whether_show_right_answer_on_result &&
                q.submit_type == CoursewareExerciseSubmitType.COURSEWARE_EXERCISE_SUBMIT_COMMIT
    }

    // 课件结果 正常逻辑
    fun showCourseWareReward(questionId: String, rewardCount: Int, petCount: Int,
                             level: CoursewareCompleteLevel, questionList: List<CoursewareQuestion>?,
                             userAnswerList: List<AnswerQuestionBean>?,
                             belongContinueRight: Boolean){
        LiveLog.d(TAG,"showCourseWareReward : rewardCount=$rewardCount petCount=$petCount")
        // A null question list stops everything, animation included.
        if (questionList == null) {
            return
        }

        val list = mutableListOf<RewardAnswerItem>()
        val svgaData : SvgaAnimData
        // With no answers, a fixed animation and the prompt text are used; no items are built and
        // seaStarReward is not set.
        if (userAnswerList.isNullOrEmpty()) {
          // 未作答 提示积极作答
            svgaData = SvgaAnimUtil.getSvgaData(4)
            mRewardContentView?.setText("积极作答才能获得奖励")

        } else {
            // Placeholder answer shared, as one list instance, by every item lacking an answer.
            val states : MutableList<String> = (ArrayList<String>()).also { it.add("空") }
            for (i in questionList.indices) {
                val item = RewardAnswerItem()
                item.number = (i+1).toString()

                // Answers match questions by position: with 3 questions and 2 answers, item 3 gets
                // the placeholder and keeps its default completeLevel.
                if (i < userAnswerList.size)  {
                    item.myAnswer = if (userAnswerList[i].user_answer.isNullOrEmpty()) states else userAnswerList[i].user_answer
                    item.completeLevel = userAnswerList[i].complete_level
                } else {
                    item.myAnswer = states
                }

                item.rightAnswer = questionList[i].right_answer
                list.add(item)
            }
            // Items are always built, but shown only outside dashboard mode when the first
            // question allows it.
            if (!LiveCourseGlobalConfig.isShowDashBoard() && isShowRightAnswerList(questionList) ) {
                mRewardContentView?.setCourseWareAnswerList(ArrayList(list))
            }

            svgaData = getRewardAnim(level)
            mRewardContentView?.setSeaStarReward(rewardCount)

        }
        // 判断是否连对 获取数据
        if (belongContinueRight) {
            // Uses the raw answers, not the built items, and runs before the animation starts.
            fetchContinueCardData(questionId, userAnswerList, questionList)
        }

        // Content stays hidden until the animation notifies. Then, for a positive petCount, the
        // pet animation plays if isShowPet allows it, else only the count animation.
        executePopAnim(svgaData, object : BaseRewardPopView.OnAnimNotify {
            override fun onAnimNotify() {
                mRewardContentView?.visibility = View.VISIBLE
                if (petCount > 0) {
                    if (isShowPet(level)) {
                        showPetRewardAnim(petCount, true)
                    } else {
                        showPetRewardCountAnim(petCount, false)
                    }
                }
            }
        })
    }

    // 课件结果 只显示连对
    fun showCourseWareContinueCard(questionId: String, questionList: List<CoursewareQuestion>?, userAnswerList: List<AnswerQuestionBean>?) {
        // 判断是否连对 获取数据
        if (questionList == null) {
            return
        }
       fetchContinueCardData(questionId, userAnswerList, questionList)
        // No pop animation starts here; only the mask is turned off.
        setBackgroundMask(false)
    }

    override fun releaseView() {
    }

    // 连对卡数据 获取 展示
    private fun fetchContinueCardData(questionId :String , userAnswerList: List<AnswerQuestionBean>?,  questionList: List<CoursewareQuestion>) {
        // Returns when the notice view is null or its continue card is disabled.
        if (mPassCardNoticeView?.isContinueCardEnable() != true) {
            return
        }

        var status = -1
        // 答对题数
        var doRightNum = 0
        // 未答对题数
        var doQuestionNum = 0
        val wrongList = mutableListOf<Answer>()
        // A positive previous streak means every question counts; otherwise only questions after
        // the first all-right answer count.
        val lastRightNum = LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber
        if (userAnswerList.isNullOrEmpty()) {
            // No answers during a streak: every question index is listed as wrong and status
            // becomes 1. With no streak there is nothing to report.
            if (lastRightNum > 0) {
                status = 1
                doQuestionNum = questionList.size
                for (i in questionList.indices) {
                    val a = Answer.Builder()
                    a.question_index = i.toString()
                    wrongList.add(a.build())
                }
            } else {
                return
            }
        } else {
            // Any level other than all wrong or partly right counts as right. Example: 4 questions
            // with answers ALL_RIGHT, PARTIAL_RIGHT, ALL_WRONG give doRightNum 1 and wrong indices
            // 1, 2 and 3 (3 is unanswered), so doQuestionNum is 3.
            if (lastRightNum > 0) {
                for (i in questionList.indices) {
                    if (i < userAnswerList.size) {
                        val completeLevel = userAnswerList[i].complete_level
                        if (completeLevel != CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG &&
                                completeLevel != CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT) {
                            doRightNum++
                            continue
                        }
                    }
                    val a = Answer.Builder()
                    a.question_index = i.toString()
                    wrongList.add(a.build())
                    doQuestionNum++
                }
            } else {
                // 首个全对题的位置, 之后的错题才记录
                var firstRightIndex = -1
                // Walks the answers, so unanswered questions never count. Example: ALL_WRONG,
                // ALL_RIGHT, PARTIAL_RIGHT, ALL_RIGHT gives firstRightIndex 1, doRightNum 2, wrong
                // index 2 and doQuestionNum 1.
                for (i in userAnswerList.indices) {
                    if (userAnswerList[i].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_RIGHT) {
                        if (firstRightIndex == -1) {
                            firstRightIndex = i
                        }
                        if (firstRightIndex != -1) {
                            doRightNum++
                        }
                    } else if (firstRightIndex != -1) {
                        val allWrong = userAnswerList[i].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_ALL_WRONG
                        val partRight = userAnswerList[i].complete_level == CoursewareCompleteLevel.COURSEWARE_COMPLETE_PARTIAL_RIGHT
                        if (allWrong || partRight) {
                            val a = Answer.Builder()
                            a.question_index = i.toString()
                            wrongList.add(a.build())
                            doQuestionNum++
                        }
                    }
                }
            }
        }
        // Unless at least one question counted as wrong, nothing is reported and the local streak
        // is not increased.
        if (doQuestionNum > 0) {
            if (status == -1) {
                // Status 2 when every question counted as wrong, 3 when only some did; both
                // examples above, with 4 questions, give 3.
                status = if (doQuestionNum == questionList.size) {
                    2
                } else {
                    3
                }
            }
            // 连对卡逻辑
            // 有答对题时累加本地连对数
            if (doRightNum > 0) mPassCardNoticeView?.let { it.incrementLocalContinueRightNum(doRightNum)}
            mPassCardNoticeView?.doContinueCardLogic(questionId, doQuestionNum, wrongList, status)
        }
    }
}
