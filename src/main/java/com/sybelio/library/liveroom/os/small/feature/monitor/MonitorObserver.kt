/*
 * Routes three kinds of input to a MonitorFeature, each through its own handleMessage overload.
 * These are socket messages for stickers and reminders, a local MonitorDissNotify notification
 * carrying a nickname, and integer events 60201 and 60202. bindingObserver registers all three
 * channels. Socket payloads are decoded with SocketSupport.fixedValue and dropped when that gives
 * null, the notification payload is cast to String, and either integer event calls
 * switchFullScreen.
 */
package com.sybelio.library.liveroom.os.small.feature.monitor

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.SendRemindP2P
import com.sybelio.library.liveroom.os.socket.kodec.SendStickerBroadcast

private const val TAG = "MonitorObserver"

class MonitorObserver(iSubject: MonitorFeature) : AbstractCourseObserverAll<MonitorFeature, MsgType>(iSubject) {
    override fun handleMessage(
        what: MsgType?,
        iSubject: MonitorFeature?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        // Logs every incoming socket message, unhandled types included, before the when filters
        // them.
        LiveLog.d(TAG, "what:${what?.name}  data:${response}")
        when (what) {
            MsgType.SEND_STICKER_BROADCAST -> {
                LiveLog.i("KVO::MonitorObserver", "SEND_STICKER_BROADCAST Handler")
                val data = SocketSupport.fixedValue(response, SendStickerBroadcast::class.java)
                if (data != null) {
                    iSubject?.showPraiseView(data)
                }
            }
            MsgType.SEND_REMIND_P2P -> {
                LiveLog.i("KVO::MonitorObserver", "SEND_REMIND_P2P Handler")
                val data = SocketSupport.fixedValue(response, SendRemindP2P::class.java)
                if (data != null) {
                    iSubject?.showRemindView(data)
                }
            }

            else -> {}
        }
    }

    /**
     * iSubject is non-null in this overload, so switchFullScreen is called directly, and all other
     * tags are ignored.
     */
    override fun handleMessage(tag: Int, iSubject: MonitorFeature, message: Any?, messageData: MessageData<Int>?) {
        when (tag) {
            CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN -> {
                LiveLog.i("KVO::MonitorObserver", "switchFullScreen Handler")
                iSubject.switchFullScreen()
            }
        }
    }

    override fun handleMessage(
        what: Class<out MessageNotify>?,
        iSubject: MonitorFeature?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        when (what) {
            MonitorDissNotify::class.java -> {
                LiveLog.i("KVO::MonitorObserver", "MonitorDissNotify Handler")
                // The as? cast turns a missing or non-String payload into null, which is passed
                // unchanged to dismissTipView.
                val nickName = data as? String?
                iSubject?.dismissTipView(nickName)
            }
        }
    }

    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.SEND_STICKER_BROADCAST,
            MsgType.SEND_REMIND_P2P
        )
        // This subscription is keyed by the class object, which matches the class comparison in
        // the notify handler.
        CourseMessageDispatch.withNotify().subscribe(this, MonitorDissNotify::class.java)
        //全屏切换
        bindingEvent(CourseMessageEvent.ENTER_MASTER_FULL_SCREEN, CourseMessageEvent.EXIT_MASTER_FULL_SCREEN)
    }

}
