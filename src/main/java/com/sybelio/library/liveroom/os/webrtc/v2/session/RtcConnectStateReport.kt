/*
 * Queues RTC channel events (join, leave, publish, subscribe, flow and their reverses) and reports
 * them to the socket layer from a handler, not from the calling code. Each public method drops any
 * pending message of its own kind and posts a new one. handleMessage unpacks msg.obj and calls the
 * matching private inner method, which checks the global report switch and then calls
 * LiveSocketManager.rtcChannelEventReport. MSG_DESTROY only sets released. The handler is then
 * discarded by the next report that is sent, or at once by onDestroy.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.session

import android.os.Message
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.EventReason
import com.sybelio.library.liveroom.os.socket.kodec.RTCChannelEvent
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler

class RtcConnectStateReport {

    companion object {
        /**
         * Every post uses this zero delay, so a report runs on a later pass of the handler rather
         * than inside the caller, and a second call before that pass can still replace it.
         */
        const val MSG_DELAYED = 0L

        /**
         * 加入房间
         */
        const val MSG_JOIN = 0

        /**
         * 离开房间
         */
        const val MSG_LEAVE = 1

        /**
         * 启动流
         */
        const val MSG_PUBLISH = 2

        /**
         * 退出流
         */
        const val MSG_UNPUBLISH = 3

        /**
         * 订阅流
         */
        const val MSG_SUBSCRIBE = 4

        /**
         * 退订流
         */
        const val MSG_UNSUBSCRIBE = 5

        /**
         * 拉流
         */
        const val MSG_FLOW = 6

        const val MSG_DESTROY = 7
    }

    var released: Boolean = false
    /**
     * This is null after onDestroy or a released teardown, and from then on every public method
     * does nothing through the ?. calls.
     */
    var handler: RtcConnectStateReportHandler? = RtcConnectStateReportHandler(this)


    fun join(reason: EventReason?) {
        // Removing the pending join first collapses bursts: join(a) then join(b) before the
        // handler runs reports only b, once.
        handler?.removeMessages(MSG_JOIN)
        handler?.sendMessageDelayed(reason, MSG_JOIN, MSG_DELAYED)
    }


    fun leave(reason: EventReason?) {
        handler?.removeMessages(MSG_LEAVE)
        handler?.sendMessageDelayed(reason, MSG_LEAVE, MSG_DELAYED)
    }

    /**
     * Drops the handler at once whatever released holds, so later calls post nothing.
     */
    fun onDestroy() {
        handler?.onDestroy()
        handler = null
    }


    fun publish() {
        handler?.removeMessages(MSG_PUBLISH)
        handler?.sendEmptyMessageDelayed(MSG_PUBLISH, MSG_DELAYED)
    }

    fun subscribe(uid: Long) {
        handler?.removeMessages(MSG_SUBSCRIBE)
        handler?.sendMessageDelayed(uid, MSG_SUBSCRIBE, MSG_DELAYED)
    }


    fun unpublish() {
        handler?.removeMessages(MSG_UNPUBLISH)
        handler?.sendEmptyMessageDelayed(MSG_UNPUBLISH, MSG_DELAYED)
    }


    fun unsubscribe(uid: Long) {
        handler?.removeMessages(MSG_UNSUBSCRIBE)
        handler?.sendMessageDelayed(uid, MSG_UNSUBSCRIBE, MSG_DELAYED)
    }

    fun flow(uid: Long) {
        handler?.removeMessages(MSG_FLOW)
        handler?.sendMessageDelayed(uid, MSG_FLOW, MSG_DELAYED)
    }


    private fun innerJoin(reason: EventReason?) {
        // When reporting is disabled nothing is sent and execDestroy is skipped, so a released
        // report keeps its handler until onDestroy.
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_JOIN, reason)
        // This comes after the report, so the event is still sent before a released handler is
        // dropped.
        execDestroy()
    }


    private fun innerLeave(reason: EventReason?) {
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_LEAVE, reason)
        execDestroy()
    }


    private fun innerPublish() {
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_PUBLISH)
        execDestroy()
    }

    private fun innerSubscribe(uid: Long?) {
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        // Subscribe, unsubscribe and flow send no reason, only the uid, which is null if msg.obj
        // was not a Long.
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_SUBSCRIBE, null, uid)
        execDestroy()
    }


    private fun innerUnPublish() {
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_CANCEL_PUBLISH)
        execDestroy()
    }


    private fun innerUnSubscribe(uid: Long?) {
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_CANCEL_SUBSCRIBE, null, uid)
        execDestroy()
    }

    private fun innerFlow(uid: Long?) {
        if (!LiveCourseGlobalConfig.isSupportRtcReport) {
            return
        }
        LiveSocketManager.rtcChannelEventReport(RTCChannelEvent.RTC_CHANNEL_PULL_FLOW, null, uid)
        execDestroy()
    }


    private fun innerDestroy() {
        released = true
    }

    private fun execDestroy() {
        if (released) {
            if (handler != null) {
                handler?.onDestroy()
                handler = null
            }
        }
    }

    class RtcConnectStateReportHandler(report: RtcConnectStateReport) :
        AbstractThreadWeakReferenceHandler<RtcConnectStateReport>(report, false) {
        override fun handleMessage(msg: Message?, target: RtcConnectStateReport?) {
            // A null message or an unknown what matches no branch, and each branch calls through
            // ?. so a null target skips the work.
            when (msg?.what) {

                MSG_JOIN -> {
                    val obj = msg.obj
                    // Anything other than an EventReason in msg.obj, including no object at all,
                    // is reported as a null reason.
                    target?.innerJoin(if (obj is EventReason) obj else null)
                }

                MSG_LEAVE -> {
                    val obj = msg.obj
                    target?.innerLeave(if (obj is EventReason) obj else null)
                }

                MSG_PUBLISH -> {
                    target?.innerPublish()
                }


                MSG_UNPUBLISH -> {
                    target?.innerUnPublish()
                }

                MSG_SUBSCRIBE -> {
                    val obj = msg.obj
                    target?.innerSubscribe(if (obj is Long) obj else null)
                }

                MSG_UNSUBSCRIBE -> {
                    val obj = msg.obj
                    target?.innerUnSubscribe(if (obj is Long) obj else null)
                }

                MSG_FLOW -> {
                    val obj = msg.obj
                    target?.innerFlow(if (obj is Long) obj else null)
                }

                MSG_DESTROY -> {
                    target?.innerDestroy()
                }
            }
        }
    }

}
