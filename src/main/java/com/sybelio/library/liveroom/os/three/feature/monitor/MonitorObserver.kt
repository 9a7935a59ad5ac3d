/*
 * Routes SEND_REMIND_P2P socket messages to MonitorFeature. Once bound, each such message is
 * logged and decoded into SendRemindP2P, and if decoding succeeds it is passed to showRemindView.
 * The integer-tag handleMessage overload is empty, so only the MsgType path does any work.
 */
package com.sybelio.library.liveroom.os.three.feature.monitor

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SendRemindP2P

/**
 * Tag for the debug line that dumps every incoming message; the handler logs under its own
 * separate literal tag.
 */
private const val TAG = "MonitorObserver"

class MonitorObserver(iSubject: MonitorFeature) : AbstractCourseObserverAll<MonitorFeature, MsgType>(iSubject) {

    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.SEND_REMIND_P2P)

    }

    override fun handleMessage(tag: Int, iSubject: MonitorFeature?, message: Any?, messageData: MessageData<Int>?) {

    }

    override fun handleMessage(
        what: MsgType?,
        iSubject: MonitorFeature?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        LiveLog.d(TAG, "what:${what?.name}  data:$response")
        when (what) {
            MsgType.SEND_REMIND_P2P -> {
                LiveLog.i("KVO::MonitorObserver", "SEND_REMIND_P2P Handler")
                // also runs only on a non-null decode, so a payload that fails to convert shows
                // nothing.
                SocketSupport.fixedValue(response, SendRemindP2P::class.java)?.also {
                    iSubject?.showRemindView(it)
                }
            }

            else -> {}
        }
    }
}
