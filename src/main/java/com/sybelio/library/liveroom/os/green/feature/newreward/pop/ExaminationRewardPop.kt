/*
 * Shows the reward popup at the end of an assessment question. The answer type picks an SVGA
 * animation through SvgaAnimUtil, and the sea-star count is set on the content view. When the
 * question counts toward a streak, the continue-card state is updated before the animation runs.
 * Pet reward and pet mood animations, and revealing the content view, wait for the OnAnimNotify
 * callback passed to executePopAnim. The event with code 70013 is sent as soon as executePopAnim
 * returns, without waiting for that callback.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.newreward.AnswerType
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Answer

/**
 * @Description: 评测结束奖励弹窗
 */
class ExaminationRewardPop : BaseRewardPopView {

    val TAG = ExaminationRewardPop::class.java.simpleName

    constructor(context: Context?) : super(context)

    constructor(context: Context?,attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr: Int,defStyleRes: Int) : super(context,attrs,defStyleAttr,defStyleRes)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    fun showExaminationReward(questionId: String, rewardCount: Int, petCount: Int, answerType: AnswerType, belongContinueRight: Boolean){
        // 答错时需要使用通关卡，答对时累计连对数
        var needPassCard = 1

        var svgaData: SvgaAnimData? = null

        if(AnswerType.WRONG == answerType){
            svgaData = SvgaAnimUtil.getSvgaData(SvgaAnimUtil.WRONG)
        }else if(AnswerType.PARTY_RIGHT == answerType){
            svgaData = SvgaAnimUtil.getSvgaData(SvgaAnimUtil.PART_RIGHT)
            needPassCard = 0;
        }else if(AnswerType.RIGHT == answerType){
            svgaData = SvgaAnimUtil.getSvgaData(SvgaAnimUtil.RIGHT)
            needPassCard = 0;
        }else {
            svgaData = SvgaAnimUtil.getSvgaData(SvgaAnimUtil.WRONG)
        }

        mRewardContentView?.setSeaStarReward(rewardCount)

        if (belongContinueRight) {
            fetchContinueCardData(questionId, needPassCard)
        }

        executePopAnim(svgaData,object : OnAnimNotify {
            override fun onAnimNotify() {
                //宠物
                if (petCount > 0) {
                    showPetRewardCountAnim(petCount, false)
                }

                if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                    if (AnswerType.WRONG == answerType) {
                        showPetCryAnim()
                    } else {
                        showPetSmileAnim()
                    }
                }

                mRewardContentView?.visibility = View.VISIBLE
            }

        })

        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    override fun releaseView() {

    }

    private fun fetchContinueCardData(questionId: String, needPassCard: Int) {
        // Returns early when there is no notice view or continue cards are disabled, so neither
        // the pass card nor the local streak changes.
        if (mPassCardNoticeView == null) {
            return;
        }
        if (mPassCardNoticeView?.isContinueCardEnable() == false) {
            return;
        }
        // The answer list always holds exactly one Answer whose question_index is "0".
        val answerList: ArrayList<Answer> = ArrayList()
        val answerBuilder = Answer.Builder()
        answerBuilder.question_index = "0"
        answerList.add(answerBuilder.build())

        // Example: a wrong answer with lastContinueRightNumber 3 calls
        // doContinueCardLogic(questionId, 1, answerList, 2), while with 0 it returns without any
        // call.
        if(needPassCard > 0){
            val lastContinueRightNum = LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber
            LiveLog.d("passcard", "fetchContinueCardData: lastContinueRightNum= ${lastContinueRightNum}")
            if (lastContinueRightNum < 1) {//连对数从1开始
                return;
            }
            mPassCardNoticeView?.doContinueCardLogic(questionId, needPassCard, answerList, 2)
        }else {
            mPassCardNoticeView?.incrementLocalContinueRightNum(1)
        }
    }
}
