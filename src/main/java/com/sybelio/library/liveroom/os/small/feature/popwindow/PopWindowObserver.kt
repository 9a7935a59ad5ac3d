/*
 * Turns live-room socket messages and one event id into pop-window actions on PopWindowFeature.
 * Broadcast pop windows of type POP_WINDOW are shown at once, and the end broadcast dismisses
 * them. Duration-rule windows from the p2p message are held in pendingGTEPopList until event 70038
 * arrives. On that event, an exit activity url takes precedence; otherwise qualifying pending
 * windows are shown and a persisted per-live, per-user flag is recorded. When nothing is shown,
 * event 70039 is sent.
 */
package com.sybelio.library.liveroom.os.small.feature.popwindow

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

class PopWindowObserver constructor(iSubject: PopWindowFeature) : AbstractCourseObserverAll<PopWindowFeature, MsgType>(iSubject) {

    /**
     * Holds only the duration-rule windows from the latest p2p message. It is replaced on each
     * such message and cleared on unbinding.
     */
    private var pendingGTEPopList: MutableList<LiveStudentPopUpWindow>? = arrayListOf()

    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST,
                MsgType.LIVE_POP_WINDOW_SHOW_END_BROADCAST,
                MsgType.LIVE_STUDENT_POP_UP_WINDOW_P2P)
        // Registers the event id handled by the Int-typed handleMessage below.
        this.bindingEvent(CourseMessageEvent.SHOW_STUDENT_POP_WINDOW)
    }

    override fun unbinding() {
        super.unbinding()
        pendingGTEPopList?.clear()
    }

    override fun handleMessage(type: MsgType?, iSubject: PopWindowFeature?, buffer: Message<*, *>?, data: MessageData<MsgType>?) {

        when (type) {
            MsgType.LIVE_POP_WINDOW_SHOW_BROADCAST -> {
                LiveLog.i("KVO::PopWindowObserver", "LIVE_POP_WINDOW_SHOW_BROADCAST Handler")
                val livePopWindowShowBroadcast: LivePopWindowShowBroadcast? = SocketSupport.fixedValue(buffer, LivePopWindowShowBroadcast::class.java)
                if (iSubject != null && livePopWindowShowBroadcast != null) {
                    val pop_info = livePopWindowShowBroadcast.pop_info
                    // Anything other than a POP_WINDOW ad carrying a pop_window is dropped without
                    // a log.
                    if (pop_info != null && pop_info.ad_type == AdType.POP_WINDOW) {
                        val pop_window = pop_info.pop_window
                        if (null != pop_window) {
                            iSubject.showPopWindowView(pop_window)
                        }
                    }
                }
            }
            MsgType.LIVE_STUDENT_POP_UP_WINDOW_P2P -> {
                LiveLog.i("KVO::PopWindowObserver", "LIVE_STUDENT_POP_UP_WINDOW_P2P Handler")
                val popWindowP2p = SocketSupport.fixedValue(buffer, LiveStudentPopUpWindowP2p::class.java)
                if (iSubject != null && popWindowP2p != null) {
                    if (popWindowP2p.student_pop_window_list != null) {
                        // Clearing before refilling makes the list mirror the newest p2p message.
                        // A message with a null list leaves the old entries in place.
                        pendingGTEPopList?.clear()
                        for (liveStudentPopUpWindow in popWindowP2p.student_pop_window_list) {
                            // The safe calls make a null item or missing rule compare unequal, so
                            // such items are skipped.
                            if (PopRuleType.POP_RULE_DURATION_GTE == liveStudentPopUpWindow?.pop_rule_content?.rule_type) {
                                pendingGTEPopList?.add(liveStudentPopUpWindow)
                            }
                        }
                    }
                }
            }
            MsgType.LIVE_POP_WINDOW_SHOW_END_BROADCAST -> {
                LiveLog.i("KVO::PopWindowObserver", "LIVE_POP_WINDOW_SHOW_END_BROADCAST Handler")
                iSubject?.dismissFeatureView()
            }
            else -> {
            }
        }

    }

    override fun handleMessage(type: Int, iSubject: PopWindowFeature?, pvg: Any?, data: MessageData<Int>?) {
        when (type) {
            CourseMessageEvent.SHOW_STUDENT_POP_WINDOW -> {
                LiveLog.i("KVO::PopWindowObserver", "SHOW_STUDENT_POP_WINDOW Handler")
                val liveCourseExtendData = LiveCourseGlobalConfig.commonExtendData
                val activityUrLWhenOut = liveCourseExtendData?.activityUrlWhenOut
                // When the exit activity url is non-empty, the pending list is not consulted at
                // all.
                if (!TextUtils.isEmpty(activityUrLWhenOut)) {
                    iSubject?.showPopWindowView(activityUrLWhenOut!!)
                } else {
                    // No exit activity url: show the pending duration-based pop windows instead
                    val pendingList = pendingGTEPopList
                    if (pendingList != null && !pendingList.isEmpty()) {
                        var hasShow = false
                        // Every item shares the same flag key, and needPopup returns false once
                        // that flag is set. So at most one item is shown per event.
                        for (item in pendingList) {
                            if (needPopup(item)) {
                                iSubject?.showPopWindowView(item)
                                val data = LiveCourseGlobalConfig.COURSE_DATA
                                // The key is per live and per user; for example, live 12 and user
                                // 34 give pop_12_34. Once stored, no pending window shows again
                                // for that pair.
                                val popWindowKey = "pop_" + data.liveId + "_" + data.userId
                                LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(popWindowKey, true)
                                hasShow = true
                            }
                        }
                        // 70039 is sent whenever nothing was shown, whether the list was empty or
                        // every item was filtered out.
                        if (!hasShow) {
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW)
                        }
                    } else {
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW)
                    }
                }

            }
        }

    }


    /**
     * A window qualifies when the shared flag is unset and the time elapsed since the live's
     * beginTime exceeds the rule's duration.
     */
    private fun needPopup(popUpWindow: LiveStudentPopUpWindow?): Boolean {
        if (popUpWindow == null) {
            return false
        }
        val data = LiveCourseGlobalConfig.COURSE_DATA
        val popWindowKey = "pop_" + data.liveId + "_" + data.userId
        val isReadPop = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(popWindowKey)
        if (isReadPop) {
            return false
        } else {
            // A missing rule or duration counts as 0, so any positive elapsed time passes.
            val durationTime = popUpWindow.pop_rule_content?.live_duration_rule?.duration_time ?: 0
            val currentTime = System.currentTimeMillis()
            val info = LiveCourseGlobalConfig.LIVE_INFO
            val fromTime = info.info.beginTime
            val duraTime = currentTime - fromTime
            // duration_time is scaled as seconds against milliseconds. With 600 and beginTime
            // 601000 ms ago, 601000 > 600000 gives true; exactly 600000 ms gives false.
            return duraTime > durationTime * 1000
        }
    }

}
