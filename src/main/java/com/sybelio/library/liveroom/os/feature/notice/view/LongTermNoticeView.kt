/*
 * Shows a reminder banner for a conflicting course: its name, a coarse status and a button that
 * opens that course's room. The status moves from three minutes, to two minutes, to about to
 * start, to in progress. setLongTermLiveUI fills the text, lays the view over the teacher area and
 * starts a once-a-second poll. On each tick the handler schedules the next tick and then
 * recomputes the text. Polling stops and the feature view is dismissed when the course has ended,
 * the close icon is tapped or the view is destroyed.
 */
package com.sybelio.library.liveroom.os.feature.notice.view

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.feature.notice.NoticeFeature
import com.sybelio.library.liveroom.os.feature.notice.NoticeLogicAgent
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.AbstractLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

/**
 * 冲突课程上课提醒
 */
class LongTermNoticeView : AbstractLogicRelativeLayout<NoticeLogicAgent> {

    private var mContentView: ViewGroup? = null
    private var mLiveDescText: TextView? = null
    private var mLiveTimeText: TextView? = null
    private var mCountDownHandler: CustomizeHandler? = null
    /**
     * MSG_COUNTDOWN_TIME is the message code for a poll tick; ONECE_TIME is the delay in
     * milliseconds between ticks.
     */
    private var MSG_COUNTDOWN_TIME = 1000
    private var ONECE_TIME = 1000L
    /**
     * setLongTermNotice sets isPoll while the course has not ended, and closeView clears it.
     * startCountDown and the handler only schedule ticks while it is true.
     */
    private var isPoll = false

    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: NoticeLogicAgent)
            : super(context, messageData, logicAgent)

    constructor(feature: AbstractLogicFeature?) : super(feature)

    constructor(feature: AbstractLogicFeature?, messageData: MessageData<*>?) : super(feature, messageData)

    constructor(context: Context?, logicAgent: NoticeLogicAgent) : super(context, logicAgent)

    /**
     * Clears isPoll and removes all pending handler work before dropping the handler, so no tick
     * fires after the view asks its feature to dismiss.
     */
    private fun closeView() {
        isPoll = false
        mCountDownHandler?.removeCallbacksAndMessages(null)
        mCountDownHandler = null
        val logicAgent = logicAgent as NoticeLogicAgent?
        logicAgent?.let {
            val noticeFeature = logicAgent.feature as NoticeFeature?
            noticeFeature?.dismissFeatureView()
        }
    }

    /**
     * The tick is sent as a message rather than handled here, so CustomizeHandler does the work.
     * Once closeView has set the handler to null, running this sends nothing.
     */
    private val mCountDownRunnable: Runnable = Runnable {
        val msg = mCountDownHandler?.obtainMessage(MSG_COUNTDOWN_TIME)
        if (msg != null) {
            mCountDownHandler?.sendMessage(msg)
        }
    }

    /**
     * Compares the conflict start and end times against the current time in milliseconds, as
     * returned by currentTimeMillis.
     */
    private fun setLongTermNotice() {
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val courseName: String? = courseData.conflict_clazz_name
        mLiveDescText?.text = courseName
        val currentTime = System.currentTimeMillis()
        val start = courseData.conflict_start_time
        val end = courseData.conflict_end_time
        val countDownTime = start - currentTime
        // The thresholds are 122 000 ms and 61 000 ms. With 150 000 ms left it shows three
        // minutes, with 90 000 ms two minutes, and with 30 000 ms about to start. Once start has
        // passed but end has not it shows in progress; after end it closes the view.
        if (countDownTime > (2 * 60 + 2) * 1000) {
            isPoll = true
            mLiveTimeText?.text = "将在3min后上课 "
        } else if (countDownTime > (1 * 60 + 1) * 1000) {
            isPoll = true
            mLiveTimeText?.text = "将在2min后上课 "
        } else if (countDownTime > 0) {
            isPoll = true
            mLiveTimeText?.text = "即将上课 "
        } else if (end - currentTime > 0) {
            isPoll = true
            mLiveTimeText?.text = "" + "正在上课 "
        } else {
            closeView()
        }
    }


    override fun init(context: Context?) {
        super.init(context)
        mContentView = LayoutInflater.from(context).inflate(R.layout.live_os_long_term_notice_view, this) as ViewGroup
        mLiveDescText = findViewById(R.id.tv_live_desc)
        mLiveTimeText = findViewById(R.id.tv_live_time_desc)
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            closeView()
        }
        findViewById<TextView>(R.id.tv_go_live).setOnClickListener {
            // Appends the conflict room id after ? or &, depending on whether the base URL already
            // has a query, then posts event IMMEDIATE_EXIT_ROOM with that URL. Nothing happens when
            // the base URL is null.
            val base_url_after_live = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.base_url_after_live
            if (base_url_after_live != null) {
                var liveUrl: String? = null
                liveUrl = if (base_url_after_live.contains("?")) {
                    base_url_after_live + "&next_clazz_room_id=" + LiveCourseGlobalConfig.COURSE_DATA.conflict_clazz_room_id
                } else {
                    base_url_after_live + "?next_clazz_room_id=" + LiveCourseGlobalConfig.COURSE_DATA.conflict_clazz_room_id
                }
                //跳转下节课教室
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.IMMEDIATE_EXIT_ROOM, liveUrl)
            }
        }
    }

    /**
     * Destroying the view also stops polling and dismisses the feature view, so no tick outlives
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeView()
    }

    fun setLongTermLiveUI() {
        setLongTermNotice()
        mContentView?.let { LiveRoomLayoutHelper.layoutMatchTeacherArea(it) }
        startCountDown()
    }

    /**
     * Returns without scheduling when setLongTermNotice found the course already over. Removing
     * the runnable before posting keeps a single tick chain even when this is called repeatedly.
     */
    public fun startCountDown() {
        if (!isPoll) {
            return
        }
        if (mCountDownHandler == null) {
            mCountDownHandler = CustomizeHandler(this)
        }
        mCountDownHandler?.removeCallbacks(mCountDownRunnable)
        mCountDownHandler?.post(mCountDownRunnable)
    }

    /**
     * Each tick posts the next one before refreshing the text, so the chain stops only when isPoll
     * is false or closeView removes queued work. When the course ends, setLongTermNotice calls
     * closeView, which also cancels the tick just posted.
     */
    inner class CustomizeHandler(fm: LongTermNoticeView?) : AbstractWeakReferenceHandler<LongTermNoticeView>(fm) {
        override fun handleMessage(msg: Message, objects: LongTermNoticeView?) {
            if (msg.what == MSG_COUNTDOWN_TIME) {
                if (isPoll) {
                    mCountDownHandler?.postDelayed(mCountDownRunnable, ONECE_TIME)
                    setLongTermNotice()
                }
            }
        }
    }
}
