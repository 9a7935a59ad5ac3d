/*
 * Shows the reward popup for a spoken-answer score and exposes it through IVoiceScoreRewardPopFV.
 * showVoiceScoreReward stores the question id, picks an SVGA animation from the score level, sets
 * the sea-star count and runs the pop animation. Pet animations and showing the content view wait
 * for the OnAnimNotify callback. showVoiceContinueCard is a separate entry point that does only
 * the pass-card step. getQuestionId returns the id kept in mQuestionId, and getView returns this
 * view itself.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.voicescore.callback.IVoiceScoreRewardPopFV
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Answer

class VoiceScoreRewardPop : BaseRewardPopView, IVoiceScoreRewardPopFV {

    val TAG = VoiceScoreRewardPop::class.java.simpleName

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)

    /**
     * Follows the same steps as in the assessment popup: it exits when mPassCardNoticeView is null
     * or continue cards are off. When needPassCard is above 0, it calls doContinueCardLogic only
     * if lastContinueRightNumber is at least 1; otherwise the local streak grows by one.
     */
    private fun fetchContinueCardData(questionId: String, needPassCard: Int) {
        if (mPassCardNoticeView == null) {
            return;
        }
        if (mPassCardNoticeView?.isContinueCardEnable() == false) {
            return;
        }
        val answerList: ArrayList<Answer> = ArrayList()
        val answerBuilder = Answer.Builder()
        answerBuilder.question_index = "0"
        answerList.add(answerBuilder.build())
        if (needPassCard > 0) {
            val lastContinueRightNum = LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber
            LiveLog.d("passcard", "fetchContinueCardData: lastContinueRightNum= ${lastContinueRightNum}")
            if (lastContinueRightNum < 1) {//连对数从1开始
                return
            }
            mPassCardNoticeView?.doContinueCardLogic(questionId, needPassCard, answerList, 2)
        } else {
            mPassCardNoticeView?.incrementLocalContinueRightNum(1)
        }
    }

    override fun releaseView() {

    }

    fun showVoiceContinueCard(questionId: String) {
        // Always passes 1, so only the pass-card branch can run; the question id is passed on but
        // not stored in mQuestionId.
        fetchContinueCardData(questionId, 1)
        setBackgroundMask(false);
    }

    fun showVoiceScoreReward(questionId: String, rewardCount: Int, petCount: Int, ifAnswered: Boolean, forceGreat: Boolean, originScore: Int, level: Int, belongContinueRight: Boolean) {
        LiveLog.d(TAG, "showVoiceScoreReward : rewardCount=${rewardCount} petCount=${petCount} ifAnswered=${ifAnswered} forceGreat=${forceGreat} originScore=${originScore}")

        mQuestionId = questionId

        // forceGreat overrides the level; otherwise a level of 5 or more gives PEFECT, exactly 4
        // gives GREAT and anything lower gives TRY_NEXT. Example: level 6 picks PEFECT, level 3
        // picks TRY_NEXT, and forceGreat with level 5 still picks GREAT.
        var svgaData: SvgaAnimData = if (forceGreat) {
            SvgaAnimUtil.getSvgaData(SvgaAnimUtil.GREAT)
        } else if (level >= 5) {
            SvgaAnimUtil.getSvgaData(SvgaAnimUtil.PEFECT)
        } else if (level >= 4) {
            SvgaAnimUtil.getSvgaData(SvgaAnimUtil.GREAT)
        } else if (level < 4) {
            SvgaAnimUtil.getSvgaData(SvgaAnimUtil.TRY_NEXT)
        } else {
            SvgaAnimUtil.getSvgaData(SvgaAnimUtil.TRY_NEXT)
        }

        mRewardContentView?.setSeaStarReward(rewardCount)

        executePopAnim(svgaData, object : OnAnimNotify {
            override fun onAnimNotify() {
                //宠物
                if (petCount > 0) {
                    showPetRewardCountAnim(petCount, false)
                }

                if (LiveCourseGlobalConfig.LIVE_INFO.petEnable) {
                    // The pet mood follows only ifAnswered, not the score, so an answered attempt
                    // with level 1 still smiles.
                    if (!ifAnswered) {
                        showPetCryAnim()
                    } else {
                        showPetSmileAnim()
                    }
                }

                mRewardContentView?.visibility = View.VISIBLE
            }
        })

        // Sent as soon as executePopAnim returns, not from the animation callback.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.ABU_VIEW_DISAPPEAR)
    }

    override fun getQuestionId(): String? {
        return mQuestionId
    }

    override fun getView(): ViewGroup {
        return this
    }
}
