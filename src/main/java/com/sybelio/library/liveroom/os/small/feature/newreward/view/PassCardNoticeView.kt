/*
 * Shows the pass-card panels of a live class: a prompt asking whether to use cards, with a
 * countdown, a notice that cards were used, and a server-wide notice. doContinueCardLogic checks
 * the student's card count and opens the prompt through showContinueCard. That path sets the
 * selection listener, and startCountDown drives a once-a-second tick through CustomizeHandler. A
 * click, notifyPassCardViewClose or the countdown running out all end in useSelect, which reports
 * the choice and then dismisses the panels. Dismissing replays the socket messages held in
 * MsgBlockQueue while the prompt was up. Card and streak state lives in the shared
 * LiveCourseGlobalConfig.LIVE_INFO, not in this view.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward.view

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
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.service.PassCardService
import com.sybelio.library.liveroom.os.small.feature.newreward.MsgBlockQueue
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

/**
 * Every constructor inflates the same layout into this view and then runs initView, so the child
 * view fields are only set after construction.
 */
class PassCardNoticeView : RelativeLayout, View.OnClickListener {
    private var mContext: Context? = null
    private var mCountDownTv: TextView? = null
    private var mYesBtn: TextView? = null
    private var mNoBtn: TextView? = null
    private var mPasscardNoticeRay: RelativeLayout? = null // 展示连对卡通知
    private var mPasscardUseRay: RelativeLayout? = null  // 展示可以使用连对卡的通知
    private var mFullLiveNoticeRay: RelativeLayout? = null  // 全服通知
    private var mAbuImg: ImageView? = null
    private var mPasscardNoticeTv: TextView? = null
    private var mOnUserSelect: OnUserSelect? = null
    var callBack:onUsedContinueCard? = null
    /**
     * Used both as the Message.what code of the tick and as the case matched in
     * CustomizeHandler.handleMessage.
     */
    private var MSG_COUNTDOWN_TIME = 1000
    private var TOTAL_TIME_SEC = 3 // 总时间 3秒
    private var ONECE_TIME: Long = 1000 // 每次1s
    private var mCountDownHandler: CustomizeHandler? = null
    /**
     * Each run posts one tick message; nothing is sent while the handler is still null.
     */
    private val mCountDownRunnable = Runnable {
        val message = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (message != null) {
            mCountDownHandler?.sendMessage(message)
        }
    }

    /**
     * Set to true only when doContinueCardLogic decides to show the prompt; callers read and reset
     * it through the accessors.
     */
    private var isUserdCouple = false


    interface OnUserSelect {
        fun onSelect(isUse: Boolean)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_pass_card_notice_view, this, true)
        initView()
    }


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_pass_card_notice_view, this, true)
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.live_os_small_pass_card_notice_view, this, true)
        initView()
    }

    private fun initView() {
        mContext = context
        mCountDownTv = findViewById(R.id.tv_countdown)
        mYesBtn = findViewById(R.id.tv_yes)
        mNoBtn = findViewById(R.id.tv_no)
        mPasscardNoticeRay = findViewById(R.id.ray_passcard_notice)
        mPasscardUseRay = findViewById(R.id.ray_use_passcard)
        mFullLiveNoticeRay = findViewById(R.id.ray_full_notice)
        mAbuImg = findViewById(R.id.img_abu)
        mPasscardNoticeTv = findViewById(R.id.tv_passcard)
        mYesBtn?.setOnClickListener(this)
        mNoBtn?.setOnClickListener(this)
        // Resets the tick code, countdown length and interval to their starting values each time a
        // view is built.
        MSG_COUNTDOWN_TIME = 1000
        TOTAL_TIME_SEC = 3
        ONECE_TIME = 1000
        mCountDownHandler = CustomizeHandler(this)
    }

    private fun releasePKMsgBlock() {
        LiveLog.d("passcard", "releasePKMsgBlock")
        // Clears the shown flag before replaying the queued messages, not after.
        LiveCourseGlobalConfig.LIVE_INFO.setContinueCardShow(false)
        // Drains the whole queue; a null poll just rechecks isEmpty, and each held message is fed
        // back to the socket layer as a mocked response.
        while (!MsgBlockQueue.INSTANCE.isEmpty()) {
            val msgBlock = MsgBlockQueue.INSTANCE.poll() ?: continue
            LiveLog.d("passcard", "releasePKMsgBlock msgType: ${msgBlock.msgWhat}")
            SocketSessionSupport.default.mockResponse(msgBlock.msgWhat, msgBlock.msgRes)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_no -> {
                useSelect(false)
            }
            R.id.tv_yes -> {
                useSelect(true)
            }
        }
    }

    /**
     * The listener always runs before the panels are hidden, the queue is released and pending
     * ticks are cleared.
     */
    private fun useSelect(isUse: Boolean) {
        mOnUserSelect?.onSelect(isUse)
        dismissNoticeView()
    }

    fun notifyPassCardViewClose() {
        // Closing counts as declining only while the use prompt is visible; otherwise this does
        // nothing.
        if (mPasscardUseRay?.visibility == View.VISIBLE) {
            useSelect(false)
        }
    }

    /**
     * 根据当前 连对卡数量 判断是否弹出 连对卡使用窗口
     */
    fun doContinueCardLogic(questionId: String, needCard: Int, reportAnswerList: MutableList<Answer>, showContinueReason: Int) {

        PassCardService.queryStudentCards(object : PassCardService.OnPassCardCount {
            override fun onCardCount(count: Int) {
                // A count of -1 or 0 means no cards. Needing more cards than the student owns
                // skips the prompt in the same way, for example needCard = 2 with count = 1. Both
                // cases only copy the current streak into the last streak.
                if (count == -1 || count == 0) {
                    LiveLog.d("passcard", "onCardCount: $count 没有连队卡")
                    syncContinueRightNum()
                } else if (needCard > count) {
                    LiveLog.d("passcard", "需要的连队卡大于当前用户有的卡数: count= $count needCard = $needCard")
                    syncContinueRightNum()
                } else {
                    setUserdCouple(true)
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_SHOW_CONTINUE_RIGHT_CARD", showContinueReason.toString())
                    val info = LiveCourseGlobalConfig.LIVE_INFO
                    info.setContinueCardShow(true)
                    // The last streak read here is shown later in the used-cards notice.
                    val currentRightNumber = info.getLastContinueRightNumber()
                    showContinueCard(needCard, currentRightNumber, questionId, reportAnswerList)
                }
            }
        })
    }

    public fun isUserdCouple(): Boolean {
        return isUserdCouple
    }

    public fun setUserdCouple(isUserdCouple: Boolean) {
        this.isUserdCouple = isUserdCouple
    }

    /**
     * 展示 连对卡 使用窗口，并倒计时
     */
    fun showContinueCard(needCard: Int, lastContinueRightNum: Int, questionId: String, reportAnswerList: MutableList<Answer>) {
        showPassCardUseNotice(object : OnUserSelect {
            override fun onSelect(isUse: Boolean) {
                // Declining only syncs the streak and never fires callBack. Accepting fires
                // callBack 1000 ms after the card service answers, whether or not the cards were
                // used.
                if (isUse) {
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_USE_CONTINUE_RIGHT_CARD")
                    PassCardService.useStudentCard(needCard, object : PassCardService.OnPassCardUse {
                        override fun onUseCard(isUseOk: Boolean) {
                            if (isUseOk) {
                                LiveLog.d("passcard", "useStudentCard : 当前lastContinueRightNum= $lastContinueRightNum 用了连队卡 =$needCard 重置continueRightNumber")
                                val info = LiveCourseGlobalConfig.LIVE_INFO
                                info.userCard(questionId)
                                // On success the question is marked as card-used, and the local
                                // streak is reset to the server's value before the use is reported
                                // over the socket.
                                info.setContinueRightNumber(info.serverContinueRightNumber)
                                showPassCardCountNotice(lastContinueRightNum, needCard)

                                LiveLog.d("passcard", "reportUseContinueCard = usecard= $needCard questionId= $questionId reportAnswerList:  $reportAnswerList")
                                LiveSocketManager.reportUseContinueCard(needCard, questionId, reportAnswerList)
                            } else {
                                LiveLog.d("passcard", "useStudentCard no nuse: continueRightNumber= ${LiveCourseGlobalConfig.LIVE_INFO.getContinueRightNumber()}")
                                syncContinueRightNum()
                            }
                            mCountDownHandler?.postDelayed({
                                callBack?.onUserCallback()
                            },1000)
                        }
                    })
                } else {
                    LiveLog.d("passcard", "onSelect: isUse= ${isUse}没有使用连队卡")
                    syncContinueRightNum()
                }
            }
        })

    }

    /**
     * 展示全服通知
     */
    public fun showFullLiveNotice() {
        mFullLiveNoticeRay?.visibility = View.VISIBLE
    }

    /**
     * 提示用户使用了保持卡通知
     */
    public fun showPassCardCountNotice(num: Int, userCard: Int){
        // Ten or more shows a fixed label instead of the number. With num = 12 and userCard = 1
        // the label text is used; with num = 5 the text starts with "5".
        if(num >= 10){
            mPasscardNoticeTv?.text = "超神保持中，本次使用${userCard}张连对保持卡"
        }else{
            mPasscardNoticeTv?.text =  num.toString()+"连对保持中，本次使用${userCard}张连对保持卡"
        }

        mPasscardNoticeRay?.visibility = View.VISIBLE
    }


    /**
     * 展示保持卡使用通知
     */
    public fun showPassCardUseNotice(onUserSelect: OnUserSelect) {
        // The listener must be set before the countdown starts, because the tick that times out
        // calls useSelect, which reads it.
        mOnUserSelect = onUserSelect
        startCountDown()
    }

    public fun dismissNoticeView() {
        releasePKMsgBlock()

        mPasscardUseRay?.visibility = View.GONE
        mPasscardNoticeRay?.visibility = View.GONE
        // Passing null removes every pending tick and delayed post on this handler, which stops
        // the countdown.
        mCountDownHandler?.removeCallbacksAndMessages(null);
    }

    /**
     * The default interval of 3 shows 3, 2, 1 and 0 at 0, 1, 2 and 3 seconds. At about 4 seconds
     * the counter is -1 and the prompt is declined automatically.
     */
    public fun startCountDown(interval: Int = 3) {
        this.TOTAL_TIME_SEC = interval
        // Removing a pending tick first keeps a restart from running two countdown chains at once.
        mCountDownHandler?.removeCallbacks(mCountDownRunnable)
        mPasscardUseRay?.visibility = View.VISIBLE
        mCountDownHandler?.post(mCountDownRunnable)
    }


    public fun syncContinueRightNum() {
        val info = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d("passcard", "syncContinueRightNum: ${info.getContinueRightNumber()}")
        // Copies the live streak into the last-known streak, which doContinueCardLogic later
        // passes on to showContinueCard.
        info.setLastContinueRightNumber(info.getContinueRightNumber())

    }

    /**
     * 增量同步本地连对数量
     */
    public fun incrementLocalContinueRightNum(addCount: Int){
        val info = LiveCourseGlobalConfig.LIVE_INFO
        // Adds to the last-known streak only; the live streak read by syncContinueRightNum is left
        // unchanged.
        info.setLastContinueRightNumber(info.getLastContinueRightNumber() + addCount)
        LiveLog.d("passcard", "incrementLocalContinueRightNum: ${info.getLastContinueRightNumber()}")
    }

    public fun isContinueCardEnable(): Boolean {
        val info = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d("passcard", "enableUseKeepContinueRightCard == ${info.enableUseKeepContinueRightCard}")
        // Returns the flag stored in LIVE_INFO and only logs it on the way.
        return info.enableUseKeepContinueRightCard
    }

    /**
     * An inner class, so the handler reads the outer view's fields directly rather than through
     * the fm parameter.
     */
    inner class CustomizeHandler(fm: PassCardNoticeView?) : AbstractWeakReferenceHandler<PassCardNoticeView>(fm) {

        override fun handleMessage(msg: Message, fm: PassCardNoticeView?){
            when (msg.what) {
                MSG_COUNTDOWN_TIME -> {
                    // The next tick is scheduled before the timeout check. When the timeout
                    // declines, dismissNoticeView removes that tick again.
                    mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)
                    if (TOTAL_TIME_SEC < 0) {
                        useSelect(false)
                    } else {
                        mCountDownTv?.setText("是否使用 \"连队保持卡\" ($TOTAL_TIME_SEC" + "s)");
                    }
                    // The counter goes down after it is displayed, so the value shown is the count
                    // before the decrement.
                    TOTAL_TIME_SEC--// 每次减1秒
                }
            }
        }
    }

    /**
     * Sets the same callBack property that showContinueCard fires after a card-use attempt.
     */
    fun setOnUsedContinueCard(callback:onUsedContinueCard){
        this.callBack = callback
    }

    interface onUsedContinueCard{
        fun onUserCallback()
    }

}
