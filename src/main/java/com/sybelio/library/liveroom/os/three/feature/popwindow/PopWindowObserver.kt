/*
 * Turns socket messages and one local event into pop-up requests on PopWindowFeature. A show
 * broadcast displays a pop window at once, and an end broadcast dismisses the current view. A
 * peer-to-peer message replaces the list of duration-gated windows held in pendingGTEPopList. When
 * event 70038 arrives, a non-empty activityUrlWhenOut takes priority. Otherwise each pending
 * window is shown if its delay has passed and it has not been flagged for this live and user, and
 * it is then flagged in shared references. If no window qualifies, event 70039 is sent
 * asynchronously.
 */
package com.sybelio.library.liveroom.os.three.feature.popwindow

import android.content.Context
import android.text.TextUtils

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.AdType
import com.sybelio.library.liveroom.os.socket.kodec.LivePopWindowShowBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindow
import com.sybelio.library.liveroom.os.socket.kodec.LiveStudentPopUpWindowP2p
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PopRuleType

class PopWindowObserver(iSubject: PopWindowFeature)
    : AbstractCourseObserverAll<PopWindowFeature, MsgType> (iSubject){
    /**
     * Filled only by LIVE_STUDENT_POP_UP_WINDOW_P2P, read when event 70038 fires, and cleared on
     * unbinding.
     */
    private var pendingGTEPopList: MutableList<LiveStudentPopUpWindow>? = mutableListOf()

    private fun needPopup(popWindow: LiveStudentPopUpWindow?): Boolean {
        if (popWindow == null)
            return false
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        // The key joins liveId and userId, so once the 70038 handler writes the flag, every
        // pending window stays suppressed for that user in that live.
        val key = "pop_" + courseData.liveId + "_" + courseData.userId
        val isPopup = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false)
        if (isPopup) {
            return false
        }
        // A missing rule or duration falls back to 0, so the window qualifies as soon as the
        // current time passes beginTime. Example: with duration 300 and beginTime ten minutes ago,
        // 600000 > 300000, so it pops.
        val duration = popWindow.pop_rule_content?.live_duration_rule?.duration_time ?: 0
        // 直播开始超过duration秒后才弹出
        return System.currentTimeMillis() - LiveCourseGlobalConfig.LIVE_INFO.info.beginTime > duration * 1000
    }

    override fun bindingObserver(context: Context?) {
        // All three message types are routed to the MsgType overload of handleMessage; the event
        // bound below is routed to the Int overload.
        CourseMessageDispatch.withMsg()
                .subscribe(this, MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST,
                        MsgType.LIVE_POP_WINDOW_SHOW_END_BROADCAST,
                        MsgType.LIVE_STUDENT_POP_UP_WINDOW_P2P)
        // 显示学生弹窗事件
        bindingEvent(CourseMessageEvent.SHOW_STUDENT_POP_WINDOW)
    }

    override fun unbinding() {
        super.unbinding()
        // Clearing drops windows from an earlier P2P message so they cannot be shown after
        // rebinding.
        pendingGTEPopList?.clear()
    }

    override fun handleMessage(what: MsgType?, iSubject: PopWindowFeature?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when(what){
            MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST -> {
                LiveLog.i("KVO::PopWindowObserver", "LIVE_POP_WINDOW_SHOW_BROADCAST Handler")
                val msg: LivePopWindowShowBroadcast?  = SocketSupport.fixedValue(response, LivePopWindowShowBroadcast::class.java)
                msg?.let {
                    // Only the POP_WINDOW ad type is handled; other types and a null pop_info are
                    // ignored.
                    if (it.pop_info?.ad_type == AdType.POP_WINDOW) {
                        val popWindow = it.pop_info?.pop_window
                        if (popWindow != null) {
                            iSubject?.showPopWindowView(popWindow)
                        }
                    }
                }
            }

            MsgType.LIVE_STUDENT_POP_UP_WINDOW_P2P -> {
                LiveLog.i("KVO::PopWindowObserver", "LIVE_STUDENT_POP_UP_WINDOW_P2P Handler")
                val msg: LiveStudentPopUpWindowP2p? = SocketSupport.fixedValue(response, LiveStudentPopUpWindowP2p::class.java)
                if (msg != null && iSubject != null) {
                    val list = msg.student_pop_window_list
                    if (list != null) {
                        // Each P2P message replaces the earlier list instead of adding to it, and
                        // only POP_RULE_DURATION_GTE windows are kept; a null list leaves the old
                        // entries in place.
                        pendingGTEPopList?.clear()
                        for (window in list) {
                            if (window?.pop_rule_content?.rule_type == PopRuleType.POP_RULE_DURATION_GTE) {
                                pendingGTEPopList?.add(window)
                            }
                        }
                    }
                }
            }

            MsgType.LIVE_POP_WINDOW_SHOW_END_BROADCAST -> {
                LiveLog.i("KVO::PopWindowObserver", "LIVE_POP_WINDOW_SHOW_END_BROADCAST Handler")
                // Dismissal is delegated to the feature; pendingGTEPopList is left untouched here.
                iSubject?.dismissFeatureView()
            }
            else -> {}
        }
    }

    override fun handleMessage(what: Int, iSubject: PopWindowFeature?, message: Any?, messageData: MessageData<Int>?) {
        if (what == CourseMessageEvent.SHOW_STUDENT_POP_WINDOW) {
            // A non-empty activityUrlWhenOut wins over every pending window, and 70039 is not sent
            // on that branch.
            val popWindow = LiveCourseGlobalConfig.commonExtendData?.activityUrlWhenOut
            LiveLog.i("KVO::PopWindowObserver", "SHOW_STUDENT_POP_WINDOW Handler = $popWindow")
            if (!TextUtils.isEmpty(popWindow)) {
                iSubject?.showPopWindowView(popWindow)
            } else {
                var hasPop = false
                if (!pendingGTEPopList.isNullOrEmpty()) {
                    // The flag is written right after each show, under a key shared by all
                    // windows, so needPopup for any later window in this loop reads the flag just
                    // set.
                    pendingGTEPopList?.forEach {
                        if (needPopup(it)) {
                            hasPop = true
                            iSubject?.showPopWindowView(it);
                            val courseData = LiveCourseGlobalConfig.COURSE_DATA
                            val key = "pop_" + courseData.liveId + "_" + courseData.userId
                            LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(key, true)
                        }
                    }
                }
                // Sent only when nothing was shown, because the list was empty or no window passed
                // needPopup.
                if (!hasPop) {
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW)
                }
            }
        }
    }
}
