/*
 * Shows the sea-star reward pop in several variants and closes it automatically after a countdown.
 * Each show method fills the content view, installs a close listener that stops the countdown, and
 * plays an SVGA entrance animation. When the animation notifies, the content becomes visible and
 * startCountDown begins. The countdown is a loop between mCountDownRunnable and CustomizeHandler:
 * it reposts every ONECE_TIME and shares TOTAL_TIME_SEC. It ends only when the handler's callbacks
 * are removed, which the close listeners and releaseView do.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.pop

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.small.feature.newreward.data.VoiceGameRewardData
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler
import com.sybelio.library.liveroom.utils.RewardRandomHelper
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.os.http.LiveLogReportManager
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.utils.UiUtils

class SeaStarRewardPop : BaseRewardPopView {


    private var mCountDownHandler: CustomizeHandler? = null

    /**
     * Message what code that marks a countdown tick; it is not a duration.
     */
    private var MSG_COUNTDOWN_TIME = 1000

    /**
     * Seconds left in the countdown. startCountDown resets it and each tick lowers it by one, so
     * the pop closes on the tick after it reaches zero.
     */
    private var TOTAL_TIME_SEC = 10

    /**
     * Delay in milliseconds between countdown ticks.
     */
    private var ONECE_TIME = 1000L

    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData) {

    }

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
    }


    /**
     * Acts only when the notice view exists and its continue card is enabled. With needPassCard
     * above zero, it needs a last consecutive right count of at least one before passing a single
     * Answer with question_index "0" to doContinueCardLogic, with 2 as the last argument.
     * Otherwise it calls incrementLocalContinueRightNum(1).
     */
    private fun fetchContinueCardData(questionId: String, needPassCard: Int) {
        if (mPassCardNoticeView != null) {
            if (mPassCardNoticeView!!.isContinueCardEnable()) {
                val answers: ArrayList<Answer> = ArrayList()
                val answer = Answer.Builder()
                answer.question_index = "0"
                answers.add(answer.build())
                if (needPassCard > 0) {
                    val lastContinueRightNum: Int = LiveCourseGlobalConfig.LIVE_INFO.getLastContinueRightNumber()
                    LiveLog.d("passcard", "fetchContinueCardData: lastContinueRightNum= $lastContinueRightNum")
                    // A count of zero or less returns before doContinueCardLogic, so nothing is
                    // handed on.
                    if (lastContinueRightNum < 1) {
                        return
                    }
                    mPassCardNoticeView?.doContinueCardLogic(questionId, needPassCard, answers, 2)
                } else {
                    mPassCardNoticeView?.incrementLocalContinueRightNum(1)
                }
            }
        }
    }

    /**
     * Removes pending ticks so the self-reposting countdown stops with the view.
     */
    override fun releaseView() {
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }


    /**
     * Same flow as showSeaStarReward, except the count is set through setSeaStarRewardStr; the pop
     * closes after a 3 second countdown.
     */
    fun showPhotoWallReward(rewardCount: Int, tips: String) {
        mRewardContentView?.setSeaStarRewardStr(rewardCount)
        mRewardContentView?.setText(tips)
        // Replaces any earlier close listener; clearing the handler here is what ends the
        // countdown loop.
        setCloseListener(object : OnRewardViewClose {
            override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
                mCountDownHandler?.removeCallbacksAndMessages(null)
            }
        })
        executePopAnim(SvgaAnimUtil.getSvgaData(5), object : OnAnimNotify {

            override fun onAnimNotify() {
                mRewardContentView?.visibility = View.VISIBLE
                startCountDown(3)
            }

        })
    }


    fun showRewardEveryone(rewardEveryone: RewardEveryone) {
        // Draws the amount once from the min_reward and max_reward range, so the number shown and
        // the number reported on collect are the same.
        val rewardCount: Int = RewardRandomHelper.generateRandNumber(CourseToolSupport.changeIntegerToInt(rewardEveryone.min_reward), CourseToolSupport.changeIntegerToInt(rewardEveryone.max_reward))
        mRewardContentView?.let {
            it.setSeaStarReward(rewardCount)
            // Shared by the collect click and the close listener, so closing after a collect skips
            // resetFlyAnim.
            var isCollect = false
            it.setCollectBtn {
                // Returns early when isRepeatClick is true, before anything is reported or closed.
                if (UiUtils.isRepeatClick()) {
                    return@setCollectBtn
                }
                LiveSocketManager.rewardReport(rewardEveryone.teacher_id, rewardCount, rewardEveryone.reward_id, null)
                LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_GET, rewardEveryone.teacher_id)
                isCollect = true
                closePopView()

            }
            setCloseListener(object : OnRewardViewClose {

                override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
                    mCountDownHandler?.removeCallbacksAndMessages(null)
                    // Closing by countdown, or any other close without a collect, runs
                    // resetFlyAnim.
                    if(!isCollect){
                        resetFlyAnim()
                    }
                }
            })
            isAllReward = true
            // Read before the animation starts and used once it notifies.
            val petCount = LiveCourseGlobalConfig.LIVE_INFO.petRewardAll
            executePopAnim(SvgaAnimUtil.getSvgaData(5), object : OnAnimNotify {

                override fun onAnimNotify() {
                    it.visibility = View.VISIBLE
                    if (petCount > 0) {
                        if (LiveCourseGlobalConfig.LIVE_INFO.isShowPet) {
                            showPetRewardAnim(petCount, false)
                        } else {
                            showPetRewardCountAnim(petCount, false)
                        }
                    }
                    // Ten second countdown with hasCollect set, so each tick writes the remaining
                    // seconds onto the collect button.
                    startCountDown(10, true)
                }

            })
        }

    }


    /**
     * Sets the count and tips, then after the SEA_STAR animation shows the content and closes
     * after a 3 second countdown.
     */
    fun showSeaStarReward(tips: String, rewardCount: Int) {
        mRewardContentView?.setSeaStarReward(rewardCount)
        mRewardContentView?.setText(tips)
        setCloseListener(object : OnRewardViewClose {
            override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
                mCountDownHandler?.removeCallbacksAndMessages(null)
            }
        })
        executePopAnim(SvgaAnimUtil.getSvgaData(5), object : OnAnimNotify {

            override fun onAnimNotify() {
                mRewardContentView?.visibility = View.VISIBLE
                startCountDown(3)
            }

        })
    }


    /*展示语音游戏奖励*/
    fun showVoiceGameReward(rewardData: VoiceGameRewardData) {
        //失败才需要补贴
        if (rewardData.belongContinueRight) {
            // Only a wrong answer on a question that belongs to the continue-right streak goes
            // through fetchContinueCardData, asking for one pass card.
            if (!rewardData.isRight) {
                fetchContinueCardData(rewardData.questionId, 1)
            }
        }

        mRewardContentView?.setSeaStarReward(rewardData.rewardCount)
        mRewardContentView?.setEnergyReward(rewardData.energyCount)
        setCloseListener(object : OnRewardViewClose {

            override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
                mCountDownHandler?.removeCallbacksAndMessages(null)
            }
        })
        executePopAnim(SvgaAnimUtil.getSvgaData(SvgaAnimUtil.VOICE_GAME), object : OnAnimNotify {

            override fun onAnimNotify() {
                mRewardContentView?.visibility = View.VISIBLE
                // The pet animation runs only for a positive pet count: the full animation when
                // pets are shown, otherwise the count-only one.
                if (rewardData.petCount > 0) {
                    if (LiveCourseGlobalConfig.LIVE_INFO.isShowPet) {
                        showPetRewardAnim(rewardData.petCount, true)
                    } else {
                        showPetRewardCountAnim(rewardData.petCount, false)
                    }
                }
                // In new playback, a zero reward on a question that was already answered replaces
                // the content text with a fixed notice.
                if (LiveCourseGlobalConfig.isNewPlayback && rewardData.rewardCount == 0) {
                    if (LiveCourseGlobalConfig.PAYBACK_INFO.hasAnswered(rewardData.questionId)) {
                        mRewardContentView?.setText("非首次作答，无海星奖励")
                    }
                }
            }

        })
    }


    /**
     * Resets the remaining seconds, then drops any pending runnable and posts a fresh one. The
     * handler is created on the first call only, so that call's hasCollect stays in effect. For
     * interval 3, ticks at one-second spacing see 3, 2, 1 and 0, and the tick about 4 seconds in
     * sees -1 and calls closePopView.
     */
    fun startCountDown(interval: Int, hasCollect: Boolean = false) {
        TOTAL_TIME_SEC = interval
        if (mCountDownHandler == null) {
            mCountDownHandler = CustomizeHandler(this, hasCollect)
        }
        if (mCountDownHandler != null) {
            mCountDownHandler!!.removeCallbacks(mCountDownRunnable)
        }
        if (mCountDownHandler != null) {
            mCountDownHandler!!.post(mCountDownRunnable)
        }
    }

    /**
     * Turns each tick into a MSG_COUNTDOWN_TIME message on the handler; it does nothing while no
     * handler exists.
     */
    private val mCountDownRunnable = Runnable {
        val msg = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (msg != null && mCountDownHandler != null) {
            mCountDownHandler?.sendMessage(msg)
        }
    }

    /**
     * As an inner class it reads and changes the pop's fields directly rather than through fm.
     */
    inner class CustomizeHandler(fm: SeaStarRewardPop?, private val hasCollect: Boolean) : AbstractWeakReferenceHandler<SeaStarRewardPop?>(fm) {

        override fun handleMessage(msg: Message, fm: SeaStarRewardPop?) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                // Schedules the next tick before checking the count, so ticks keep coming after
                // closePopView until a close listener or releaseView clears the handler.
                mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)
                if (TOTAL_TIME_SEC < 0) {
                    //关闭框
                    closePopView()
                } else {
                    if (hasCollect) {
                        mRewardContentView?.setCollectBtnText("收取(${TOTAL_TIME_SEC}s)")
                    }
                }
                // Decrements after the check and label update, so the label shows the value before
                // subtraction.
                TOTAL_TIME_SEC--
            }
        }
    }
}
