/*
 * Shows the continue-right card prompt and plays its countdown. It also moves the shared streak
 * counters in LiveCourseGlobalConfig.LIVE_INFO. doContinueCardLogic asks PassCardService for the
 * card count and either resets the local streak or opens the prompt through showContinueCard. The
 * prompt ends when the user taps yes or no, when the countdown runs out, or when
 * notifyPassCardViewClose is called. Each of these goes through useSelect, which reports the
 * choice and then calls dismissNoticeView. That hides the prompt, stops the countdown and replays
 * every message held in MsgBlockQueue.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward.view

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.newreward.MsgBlockQueue
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.service.PassCardService
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

class PassCardNoticeView : RelativeLayout, View.OnClickListener {

    /**
     * Set by showPassCardUseNotice and called once from useSelect with the user's choice.
     */
    private var mOnUserSelect: OnUserSelect? = null
    private var mContext: Context? = null

    private var mCountDownTv: TextView? = null
    private var mYesBtn: TextView? = null
    private var mNoBtn: TextView? = null
    private var mPasscardNoticeRay: RelativeLayout? = null
    private var mPasscardUseRay: RelativeLayout? = null
    private var mFullLiveNoticeRay: RelativeLayout? = null

    private var mAbuImg: ImageView? = null

    private var mPasscardNoticeTv: TextView? = null


    /**
     *  倒计时时间总长度,单位为s
     */
    private var TOTAL_TIME_SEC = 0

    /**
     * Delay in milliseconds between two countdown ticks.
     */
    private var ONECE_TIME: Long = 0

    /**
     * Message what code for a countdown tick; handleMessage ignores any other code.
     */
    private var MSG_COUNTDOWN_TIME: Int = 0


    /**
     * Called one second after the card-use request to PassCardService returns, whether the card
     * was used or not.
     */
    var callBack: onUsedContinueCard? = null

    /**
     *  是否使用了连对保持卡
     */
    var isUserdCouple = false

    /**
     * Runs both the countdown ticks and the delayed callBack call. dismissNoticeView clears
     * everything queued on it.
     */
    var mCountDownHandler : CustomizeHandler? = null

    companion object {
        private val LOG_TAG = "passcard"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.live_os_green_pass_card_notice_view, this, true)
        mContext = getContext()
        mCountDownTv = findViewById(R.id.tv_countdown)
        this.mYesBtn = findViewById(R.id.tv_yes)
        this.mNoBtn = findViewById(R.id.tv_no)
        mPasscardNoticeRay = findViewById(R.id.ray_passcard_notice)
        mPasscardUseRay = findViewById(R.id.ray_use_passcard)
        mFullLiveNoticeRay = findViewById(R.id.ray_full_notice)
        mAbuImg = findViewById(R.id.img_abu)
        mPasscardNoticeTv = findViewById(R.id.tv_passcard)

        mYesBtn?.setOnClickListener(this)
        mNoBtn?.setOnClickListener(this)

        // These values overwrite the field defaults. TOTAL_TIME_SEC is set again by every
        // startCountDown call.
        MSG_COUNTDOWN_TIME = 1000
        TOTAL_TIME_SEC = 3
        ONECE_TIME = 1000

        mCountDownHandler = CustomizeHandler(this)
    }

    /**
     * Clears continueCardShow and drains MsgBlockQueue, replaying each held message through
     * mockResponse in queue order.
     */
    private fun releasePKMsgBlock() {
        LiveLog.d(LOG_TAG,"releasePKMsgBlock")
        LiveCourseGlobalConfig.LIVE_INFO.setContinueCardShow(false)
        while (true) {
            if (MsgBlockQueue.INSTANCE.isEmpty())
                break
            // A null poll loops back to the isEmpty check, so the loop ends only when the queue
            // reports empty.
            val msgBlock = MsgBlockQueue.INSTANCE.poll() ?: continue
            LiveLog.d(LOG_TAG,"releasePKMsgBlock msgType: ${msgBlock.msgWhat}")
            SocketSessionSupport.default.mockResponse(msgBlock.msgWhat,msgBlock.msgRes)
        }
    }

    /**
     * Acts only while the use prompt is visible, and then counts as a decline, so the held
     * messages are still released.
     */
    fun notifyPassCardViewClose() {
        if (mPasscardUseRay?.visibility == View.VISIBLE) {
            useSelect(false)
        }
    }

    /**
     * 是否可以开启连对保持卡
     */
    fun isContinueCardEnable() : Boolean {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(LOG_TAG,"enableUseKeepContinueRightCard == "+liveInfo.enableUseKeepContinueRightCard)
        return liveInfo.enableUseKeepContinueRightCard
    }

    /**
     * The prompt opens only when the card query reports at least needCard cards. A count of -1 or
     * 0, or too few cards, just copies continueRightNumber into lastContinueRightNumber.
     */
    fun doContinueCardLogic(questionId: String, needCard: Int, reportAnswerList: MutableList<Answer>, showContinueReason: Int) {

        val callback = object : PassCardService.OnPassCardCount {
            override fun onCardCount(count: Int) {
                if (count == -1 || count == 0) {
                    LiveLog.d(LOG_TAG,"onCardCount: $count 没有连队卡")
                    syncContinueRightNum()
                } else if (needCard > count) {
                    LiveLog.d(LOG_TAG,"需要的连队卡大于当前用户有的卡数: count= $count needCard = $needCard")
                    syncContinueRightNum()
                } else {
                    // This class only ever sets isUserdCouple to true; it never resets it.
                    isUserdCouple = true
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_SHOW_CONTINUE_RIGHT_CARD", showContinueReason.toString())
                    val info = LiveCourseGlobalConfig.LIVE_INFO
                    info.setContinueCardShow(true)
                    // The current lastContinueRightNumber is captured here and used later as the
                    // streak shown in the count notice.
                    showContinueCard(needCard,info.lastContinueRightNumber, questionId, reportAnswerList)
                }
            }
        }

        PassCardService.queryStudentCards(callback)
    }

    /**
     * Changes only lastContinueRightNumber. continueRightNumber takes that value only after a card
     * is used successfully; syncContinueRightNum undoes it.
     */
    fun incrementLocalContinueRightNum(addCount: Int) {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        liveInfo.lastContinueRightNumber += addCount;
        LiveLog.d(LOG_TAG,"incrementLocalContinueRightNum: "+liveInfo.lastContinueRightNumber)
    }

    /**
     * 展示满直播间提示
     */
    fun showFullLiveNotice() {
        mFullLiveNoticeRay?.visibility = View.VISIBLE
    }

    /**
     * Stores the listener before the countdown starts, so a timeout or a tap always has a listener
     * to report to.
     */
    fun showPassCardUseNotice(onUserSelect: OnUserSelect) {
        mOnUserSelect = onUserSelect
        startCountDown()

    }

    /**
     * Declining, or a failed card use, resets the local streak through syncContinueRightNum. A
     * successful use keeps the streak by copying lastContinueRightNumber into continueRightNumber,
     * then shows the count notice and reports the card use over the socket.
     */
    fun showContinueCard(needCard: Int, lastContinueRightNum: Int, questionId: String, reportAnswerList: MutableList<Answer>) {
        showPassCardUseNotice(object : PassCardNoticeView.OnUserSelect {
            override fun onSelect(isUse: Boolean) {
                if (!isUse) {
                    LiveLog.d(LOG_TAG,"onSelect: isUse= $isUse" + "没有使用连队卡")
                    syncContinueRightNum()
                } else {
                    // 使用了连队卡之后,需要重新设置联对数
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_USE_CONTINUE_RIGHT_CARD")

                    val callback = object : PassCardService.OnPassCardUse {
                        override fun onUseCard(isUseOk: Boolean) {
                            if (isUseOk == true) {
                                LiveLog.d(LOG_TAG,"useStudentCard : 当前lastContinueRightNum= $lastContinueRightNum" +
                                    " 用了连队卡 =" +needCard+ " 重置continueRightNumber")
                                val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                                liveInfo.userCard(questionId)
                                liveInfo.continueRightNumber = liveInfo.lastContinueRightNumber
                                showPassCardCountNotice(lastContinueRightNum, needCard)
                                LiveLog.d(LOG_TAG,"reportUseContinueCard = usecard= $needCard" +
                                        " questionId= $questionId reportAnswerList:  $reportAnswerList")
                                LiveSocketManager.reportUseContinueCard(needCard,questionId,reportAnswerList)
                            } else {
                                val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
                                LiveLog.d(LOG_TAG,"useStudentCard no nuse: continueRightNumber= ${liveInfo.continueRightNumber}")
                                syncContinueRightNum()
                            }
                            // Runs on both the success and failure paths, one second after the use
                            // result arrives.
                            mCountDownHandler?.postDelayed( Runnable {
                                callBack?.onUserCallback()
                            }, 1000)
                        }
                    }
                    PassCardService.useStudentCard(needCard, callback)
                }
            }
        })
    }

    /**
     * 展示连对保持卡提示信息
     *
     * @param num      当前连对数
     * @param userCard 连对保持卡使用数量
     */
    fun showPassCardCountNotice(num: Int, userCard: Int) {

        // A streak of 10 or more gets the fixed super-streak text; below that the number is shown.
        // For example, num 5 with userCard 2 shows that 5 right answers in a row are kept using 2
        // cards.
        if(num >= 10){
            mPasscardNoticeTv?.text = "超神保持中，本次使用${userCard}张连对保持卡"
        }else {
            mPasscardNoticeTv?.text = "${num}连对保持中，本次使用${userCard}张连对保持卡"
        }

        mPasscardNoticeRay?.visibility = View.VISIBLE


    }

    /**
     *
     * 使用倒计时
     */
    fun startCountDown(interval: Int = 3) {
        TOTAL_TIME_SEC = interval
        // Removing the pending runnable first stops a second call from running two countdowns on
        // the same counter.
        mCountDownHandler?.removeCallbacks(mCountDownRunnable)
        mPasscardUseRay?.visibility = View.VISIBLE
        mCountDownHandler?.post (mCountDownRunnable)
    }

    /**
     * The listener runs before dismissNoticeView, so it can still read the view state before the
     * views are hidden and the queue is drained.
     */
    private fun useSelect(isUse: Boolean) {
        mOnUserSelect?.onSelect(isUse)
        dismissNoticeView()
    }

    fun setOnUsedContinueCard(callback: onUsedContinueCard) {
        this.callBack =callback
    }

    /**
     * 同步本地连题数据
     */
    fun syncContinueRightNum() {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(LOG_TAG,"syncContinueRightNum: "+liveInfo.continueRightNumber)
        // Discards the unconfirmed local streak by copying the confirmed continueRightNumber back.
        liveInfo.lastContinueRightNumber = liveInfo.continueRightNumber
    }

    /**
     * 关闭使用卡提示
     */
    fun dismissNoticeView() {
        // Released on every close, so messages held while the prompt was open are always
        // delivered.
        releasePKMsgBlock()
        mPasscardUseRay?.visibility = View.GONE
        mPasscardNoticeRay?.visibility = View.GONE
        // Also stops the tick that handleMessage has just reposted when the countdown reaches its
        // end.
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    inner class CustomizeHandler(fm: PassCardNoticeView?) : AbstractWeakReferenceHandler<PassCardNoticeView?>(fm) {

        override fun handleMessage(msg: Message?, owner: PassCardNoticeView?) {
            // Each tick reposts the runnable before it checks the counter. The repost is removed
            // again through useSelect and dismissNoticeView when the counter is below zero.
            if (msg?.what == MSG_COUNTDOWN_TIME) {
                // 等待倒计时 0 的时候执行选择内容
                mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)

                // With interval 3, the prompt shows 3, 2, 1 and 0 at 0, 1, 2 and 3 seconds. At 4
                // seconds the counter is -1, so the prompt closes as a decline.
                if (TOTAL_TIME_SEC < 0) {
                    useSelect(false)
                } else {
                    mCountDownTv?.text = "是否使用 \"连队保持卡\" (${TOTAL_TIME_SEC}s)"
                }
                TOTAL_TIME_SEC--
            }

        }

    }

    /**
     * Turns each scheduled tick into a handler message so that handleMessage runs the tick.
     */
    private val mCountDownRunnable = Runnable {
        val message = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (message != null) {
            mCountDownHandler?.sendMessage(message)
        }
    }

    /**
     * Receives true for the yes button and false for the no button, the timeout or an external
     * close.
     */
    interface OnUserSelect {
        fun onSelect(isUse: Boolean)
    }

    interface onUsedContinueCard {
        /**使用连对保持卡之后的回调*/
        fun onUserCallback()
    }

    /**
     * Only the yes and no buttons are wired to this listener; other ids do nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_no) {
            useSelect(false)
        } else if (id == R.id.tv_yes) {
            useSelect(true)
        }
    }

}
