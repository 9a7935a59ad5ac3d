/*
 * Shows an overlay in a live classroom that asks the student whether to spend cards to keep a run
 * of correct answers. It also counts down a few seconds for the choice and reports the outcome.
 * doContinueCardLogic checks the student's card count through PassCardService. With enough cards
 * it sets the shared continue-card-show flag, and showContinueCard opens the prompt through
 * showPassCardUseNotice and startCountDown. A button press, the countdown running out or
 * notifyPassCardViewClose all go through useSelect, which runs the stored OnUserSelect and then
 * dismissNoticeView. dismissNoticeView clears the flag and all pending handler work.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.view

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
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.service.PassCardService
import com.sybelio.library.liveroom.os.socket.kodec.Answer
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

class PassCardNoticeView : RelativeLayout, View.OnClickListener {
    private var mContext: Context? = null

    private var mCountDownTv: TextView? = null

    private var mYesBtn: TextView? = null

    private var mNoBtn: TextView? = null

    private var mOnUserSelect: OnUserSelect? = null

    private var mPasscardNoticeRay: RelativeLayout? = null
    private var mPasscardUseRay: RelativeLayout? = null
    private var mFullLiveNoticeRay: RelativeLayout? = null
    private var mAbuImg: ImageView? = null
    private var mPasscardNoticeTv: TextView? = null

    /**
     * Set to true by doContinueCardLogic only when the student has enough cards and the prompt is
     * about to show.
     */
    var isUserdCouple = false

    /**
     * The Message what code for a countdown tick, not a duration.
     */
    private var MSG_COUNTDOWN_TIME = 1000 //倒记时

    /**
     * Seconds left on the prompt. It is shown while zero or above, and at -1 the prompt declines
     * by itself.
     */
    private var TOTAL_TIME_SEC = 3   //秒

    /**
     * Delay in milliseconds between countdown ticks.
     */
    private var ONECE_TIME: Long = 1000

    /**
     * Runs the countdown ticks and the delayed callBack. dismissNoticeView removes everything
     * pending on it.
     */
    var mCountDownHandler: CustomizeHandler? = CustomizeHandler(this)

    /**
     * Each tick is sent as a message so handleMessage does the work. This one runnable instance is
     * reused so removeCallbacks can cancel it.
     */
    private val mCountDownRunnable = Runnable {
        val message = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (message != null) {
            mCountDownHandler?.sendMessage(message)
        }
    }

    /**
     * Called one second after a card-use attempt finishes, on success or failure, but not when the
     * student declines.
     */
    var callBack: onUsedContinueCard? = null


    fun setOnUsedContinueCard(callback: onUsedContinueCard) {
        callBack = callback
    }


    /**
     * Clears the continue-card-show flag that doContinueCardLogic set. It runs on every dismiss.
     */
    private fun releasePKMsgBlock() {
        LiveLog.d("passcard","releasePKMsgBlock")
        LiveCourseGlobalConfig.LIVE_INFO.setContinueCardShow(false)
    }

    /**
     * Each constructor inflates the layout into this view before initView, because findViewById
     * needs the children to exist.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.live_os_three_pass_card_notice_view, this, true)
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.live_os_three_pass_card_notice_view, this, true)
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        LayoutInflater.from(context)
                .inflate(R.layout.live_os_three_pass_card_notice_view, this, true)
        mContext = context
        initView()
    }

    inner class CustomizeHandler(fm: PassCardNoticeView?) :
            AbstractWeakReferenceHandler<PassCardNoticeView>(fm) {

        /**
         * The next tick is queued before the count is checked, so the chain keeps going until
         * dismissNoticeView clears the handler. With interval 3, ticks at 0, 1, 2 and 3 seconds
         * show 3, 2, 1 and 0. The tick at 4 seconds sees -1 and declines, and that dismiss drops
         * the tick just queued.
         */
        override fun handleMessage(msg: Message, view: PassCardNoticeView?) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)

                if (TOTAL_TIME_SEC < 0) {
                    useSelect(false)
                } else {
                    mCountDownTv?.text = "是否使用 \"连队保持卡\" (${TOTAL_TIME_SEC}s)"
                }
                TOTAL_TIME_SEC -= 1
            }
        }
    }

    /**
     * Only the yes and no buttons get click handling; the other views are just shown or hidden.
     */
    private fun initView() {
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
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_yes -> {
                useSelect(true)
            }
            R.id.tv_no -> {
                useSelect(false)
            }
            else -> {
            }
        }
    }

    /**
     * The listener runs before dismissNoticeView, so it still sees the prompt state. Dismissing
     * then stops the countdown and hides both prompt layers.
     */
    private fun useSelect(isUse: Boolean) {
        mOnUserSelect?.onSelect(isUse)
        dismissNoticeView()
    }

    /**
     * dismissNoticeView does not hide this layer.
     */
    fun showFullLiveNotice() {
        mFullLiveNoticeRay?.visibility = View.VISIBLE
    }

    /**
     * Removing the runnable first keeps a restart from running a second tick chain. Posting at
     * once makes the first number appear without a one-second wait.
     */
    fun startCountDown(interval: Int = 3) {
        TOTAL_TIME_SEC = interval
        mCountDownHandler?.removeCallbacks(mCountDownRunnable)
        mPasscardUseRay?.visibility = View.VISIBLE
        //马上执行
        mCountDownHandler?.post(mCountDownRunnable)
    }

    /**
     * Declines only while the prompt is visible, so calling this after a choice was made does not
     * run the listener again.
     */
    fun notifyPassCardViewClose() {
        if (mPasscardUseRay?.visibility == View.VISIBLE) {
            useSelect(false)
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops queued ticks and also a pending callBack if the
     * dismiss comes within a second of a card-use result.
     */
    fun dismissNoticeView() {
        releasePKMsgBlock()
        mPasscardUseRay?.visibility = View.GONE
        mPasscardNoticeRay?.visibility = View.GONE
        mCountDownHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * The listener is stored before the countdown starts so that a timeout can reach it.
     */
    fun showPassCardUseNotice(onUserSelect: OnUserSelect) {

        mOnUserSelect = onUserSelect
        startCountDown()
    }

    /**
     * At 10 or more the prefix comes from ContinueRightImageLoader.getTitle(10). For example, num
     * 12 gets the title for 10, while num 7 shows the digit 7. The layer stays up until
     * dismissNoticeView.
     */
    fun showPassCardCountNotice(num: Int, userCard: Int) {
        if (num >= 10) {
            mPasscardNoticeTv?.text =
                    ContinueRightImageLoader.getTitle(10) + "保持中，本次使用${userCard}张连对保持卡"
        } else {
            mPasscardNoticeTv?.text = "${num}连对保持中，本次使用${userCard}张连对保持卡"
        }

        mPasscardNoticeRay?.visibility = View.VISIBLE
    }


    interface OnUserSelect {
        fun onSelect(isUse: Boolean)
    }

    interface onUsedContinueCard {
        fun onUserCallback()
    }

    /**
     * A count of -1 or 0 means no cards. For example, with needCard 2, a count of 1 resets the
     * local streak and shows no prompt, while a count of 3 shows it. lastContinueRightNumber is
     * read at this moment and later shown in the count notice.
     */
    fun doContinueCardLogic(
            questionId: String,
            needCard: Int,
            reportAnswerList: List<Answer>,
            showContinueReason: Int
    ) {

        PassCardService.queryStudentCards(object : PassCardService.OnPassCardCount {
            override fun onCardCount(count: Int) {
                if (count == -1 || count == 0) { //没有连队卡
                    LiveLog.d("passcard", "onCardCount: $count 没有连队卡")

                    syncContinueRightNum()
                    return
                }

                if (needCard > count) { //需要的卡数量 > 玩家拥有卡
                    LiveLog.d(
                            "passcard",
                            "需要的连队卡大于当前用户有的卡数: count= $count needCard = $needCard"
                    )
                    syncContinueRightNum()
                    return
                }

                isUserdCouple = true  //有足够的卡 => 显示使用连对提示

                LiveRoomSdkStatisticsManager.onEventInfo(
                        "SMALL_CLASS_SHOW_CONTINUE_RIGHT_CARD",
                        showContinueReason.toString()
                )

                LiveCourseGlobalConfig.LIVE_INFO.setContinueCardShow(true)

                val lastContinueRightNum = LiveCourseGlobalConfig.LIVE_INFO.lastContinueRightNumber
                showContinueCard(
                        needCard = needCard,
                        lastContinueRightNum = lastContinueRightNum,
                        questionId = questionId,
                        reportAnswerList = reportAnswerList
                )
            }
        })
    }

    /**
     * Reads the shared enable flag and logs it.
     */
    fun isContinueCardEnable(): Boolean {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(
                "passcard",
                "enableUseKeepContinueRightCard == ${liveInfo.enableUseKeepContinueRightCard}"
        )
        return liveInfo.enableUseKeepContinueRightCard
    }

    /**
     * Adds to the local streak only. For example, 4 plus addCount 1 gives 5. syncContinueRightNum
     * later overwrites it with the synced value.
     */
    fun incrementLocalContinueRightNum(addCount: Int) {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        liveInfo.lastContinueRightNumber += addCount
        LiveLog.d("passcard", "incrementLocalContinueRightNum: ${liveInfo.lastContinueRightNumber}")
    }

    /**
     * Discards local increments by copying continueRightNumber into lastContinueRightNumber. It
     * runs whenever no card is used.
     */
    fun syncContinueRightNum() {
        //同步服务端下发的连对数
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d("passcard", "syncContinueRightNum: ${liveInfo.continueRightNumber}")
        liveInfo.lastContinueRightNumber = liveInfo.continueRightNumber
    }

    /**
     * A yes spends needCard cards through PassCardService. A no only resyncs the local streak, so
     * it reports nothing and never calls callBack.
     */
    fun showContinueCard(
            needCard: Int,
            lastContinueRightNum: Int,
            questionId: String,
            reportAnswerList: List<Answer>
    ) {
        showPassCardUseNotice(object : OnUserSelect {
            override fun onSelect(isUse: Boolean) {
                if (isUse) {
                    LiveRoomSdkStatisticsManager.onEventInfo("SMALL_CLASS_USE_CONTINUE_RIGHT_CARD")
                    PassCardService.useStudentCard(
                            needCard,
                            object : PassCardService.OnPassCardUse {
                                override fun onUseCard(isUseOk: Boolean) {
                                    if (isUseOk) {
                                        val info = LiveCourseGlobalConfig.LIVE_INFO
                                        LiveLog.d(
                                                "passcard",
                                                "useStudentCard : 当前lastContinueRightNum= $lastContinueRightNum" +
                                                        " 当前serverContinueRightNumber= ${info.serverContinueRightNumber}" +
                                                        " 用了连队卡 =$needCard 重置continueRightNumber"
                                        )
                                        info.userCard(questionId)
                                        // After a successful use, the synced count takes the
                                        // server-side value, so a later syncContinueRightNum keeps
                                        // the streak the card preserved.
                                        info.continueRightNumber =
                                                info.serverContinueRightNumber
                                        // Shows the streak captured when the cards were checked,
                                        // not a value read now.
                                        showPassCardCountNotice(lastContinueRightNum, needCard)
                                        LiveLog.d(
                                                "passcard",
                                                "reportUseContinueCard = usecard= $needCard questionId= $questionId reportAnswerList:  $reportAnswerList"
                                        )
                                        LiveSocketManager.reportUseContinueCard(
                                                needCard,
                                                questionId,
                                                reportAnswerList.toMutableList()
                                        )
                                    } else {
                                        //使用连队卡失败
                                        LiveLog.d(
                                                "passcard",
                                                "useStudentCard no nuse: continueRightNumber= ${LiveCourseGlobalConfig.LIVE_INFO.continueRightNumber}"
                                        )
                                        // A failed use is handled like a decline: the local streak
                                        // goes back to the synced value.
                                        syncContinueRightNum()
                                    }

                                    // Runs after both success and failure, giving the count notice
                                    // one second on screen before callBack.
                                    mCountDownHandler?.postDelayed({
                                        callBack?.onUserCallback()
                                    }, 1000)
                                }
                            })
                } else {
                    LiveLog.d("passcard", "onSelect: isUse= ${isUse}没有使用连队卡")
                    syncContinueRightNum()
                }
            }
        })
    }
}
