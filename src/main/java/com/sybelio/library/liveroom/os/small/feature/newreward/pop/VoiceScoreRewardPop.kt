/*
 * Shows the reward popup for a voice-scored question. It picks an SVGA animation from the reward
 * data's forceGreat flag and level, and fills the reward content view with the sea-star and energy
 * counts. It then plays the pop animation. Once that animation notifies, the callback adds pet
 * animations, reveals the content view and, in new playback, swaps in an explanatory text. An
 * empty async course message is posted right after the animation starts. showVoiceContinueCard
 * separately runs the continue-card check for a question through the inherited pass-card notice
 * view and turns the background mask off.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoiceScoreRewardData
import com.sybelio.library.liveroom.os.small.feature.voicescore.callback.IVoiceScoreRewardPopFV
import com.sybelio.library.liveroom.os.socket.kodec.Answer

/**
 * 语音答题的弹窗
 */
class VoiceScoreRewardPop : BaseRewardPopView, IVoiceScoreRewardPopFV {


    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData) {}
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    /**
     * Log tag for the reward-display trace.
     */
    val TAG = VoiceScoreRewardPop::class.java.simpleName

    fun showVoiceScoreReward(rewardData: VoiceScoreRewardData) {

        LiveLog.d(TAG,"showVoiceScoreReward : rewardCount=" + rewardData.rewardCount + " petCount="
                + rewardData.ifAnswered+"="
                + rewardData.forceGreat+ "="  + rewardData.originScore+ "=" + rewardData.belongContinueRight)


        // The questionId property returns mQuestionId, so the playback check in the animation
        // callback reads whatever mQuestionId holds when the callback runs.
        mQuestionId = questionId
        var animData: SvgaAnimData? = null

        // forceGreat overrides the level and takes the same animation as level 4: forceGreat with
        // level 1 still gets getSvgaData(8). Otherwise level 5 and above gets 9, level 4 up to 5
        // gets 8, and anything below 4 gets 10.
        if (rewardData.forceGreat){
            animData = SvgaAnimUtil.getSvgaData(8)

        }else if (rewardData.level >=5){

            animData = SvgaAnimUtil.getSvgaData(9)

        }else if (rewardData.level >=4){

            animData = SvgaAnimUtil.getSvgaData(8)
        }else{
            animData = if (rewardData.level < 4) {
                SvgaAnimUtil.getSvgaData(10)
            } else {
                SvgaAnimUtil.getSvgaData(10)
            }
        }


        mRewardContentView?.setSeaStarReward(rewardData.rewardCount)

        mRewardContentView?.setEnergyReward(rewardData.energyCount)

        // The pet animations and the visibility change wait for this callback, so the content view
        // is only made visible once the pop animation notifies.
        executePopAnim(animData, object : OnAnimNotify {
            override fun onAnimNotify() {
                if (rewardData.petCount > 0) {
                    showPetRewardCountAnim(rewardData.petCount, false)
                }
                // The pet's mood follows ifAnswered only when pets are enabled for the live room,
                // while the pet count animation above runs whenever petCount is positive.
                if (LiveCourseGlobalConfig.LIVE_INFO.petEnable){
                    if (!rewardData.ifAnswered) {
                        showPetCryAnim()
                    } else {
                        showPetSmileAnim()
                    }
                }

                mRewardContentView?.run {
                    visibility = View.VISIBLE
                }

                // All three conditions must hold: new playback mode, zero sea stars, and the
                // playback info already recording an answer for this question. Then the text
                // explains that a repeat answer earns no sea stars.
                if (LiveCourseGlobalConfig.isNewPlayback && rewardData.rewardCount == 0 && LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(
                        questionId
                    )
                ) {
                    mRewardContentView?.run {
                        setText("非首次作答，无海星奖励")
                    }
                }
            }
        })

        // Sent right after executePopAnim returns, not from the callback, so it does not wait for
        // the animation to finish.
        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(
            CourseMessageEvent.ABU_VIEW_DISAPPEAR
        )
    }


    /**
     * The popup itself serves as the view for IVoiceScoreRewardPopFV, and questionId exposes the
     * id stored when the reward was shown.
     */
    override fun getView(): ViewGroup
        = this

    override fun getQuestionId(): String?
        = mQuestionId

    override fun releaseView() {}
    /**
     * 执行语音答题的连对卡片的获取逻辑
     */

    fun showVoiceContinueCard(questionId: String) {
        // Always passes 1, so only the continue-card branch is ever taken from here, never the
        // local increment.
        fetchContinueCardData(questionId, 1)
        setBackgroundMask(false)
    }

    /**
     * 是否弹出连对卡片逻辑
     *
     * @param needPassCard 大于0时执行连对卡片逻辑，否则本地连对数加1
     */
    private fun fetchContinueCardData(questionId: String, needPassCard: Int) {


        // Nothing happens unless the pass-card view exists and has continue cards enabled. The
        // answer list always holds one Answer with question_index "0".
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
                // The reason is fixed at 2 here, the value VoteRewardPop uses when an answer was
                // given.
                mPassCardNoticeView?.doContinueCardLogic(
                    questionId, needPassCard, items,
                    2
                )
            } else {
                mPassCardNoticeView?.incrementLocalContinueRightNum(1)
            }
        }
    }

}
