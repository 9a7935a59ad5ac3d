/*
 * Routes praise socket messages and the close-praise event to a PraiseFeature subject.
 * bindingObserver registers this observer for three praise message types and event 70057. The
 * dispatcher then calls one of two handleMessage overloads: the MsgType one for socket messages,
 * the Int one for events. Socket payloads go through SocketSupport.fixedValue and on to the
 * subject's show methods. Event 70057, which PraiseView posts on a timer or when its animation
 * ends, dismisses the view.
 */
package com.sybelio.library.liveroom.os.three.feature.praise

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseGroupBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PraiseRightStudentBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentP2P

class PraiseObserver constructor(iSubject: PraiseFeature) :
    AbstractCourseObserverAll<PraiseFeature, MsgType>(iSubject) {

    override fun bindingObserver(context: Context?) {
        // No messages reach either handleMessage overload until this has run.
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.PRAISE_STUDENT_P2P,
            MsgType.PRAISE_GROUP_BROADCAST,
            MsgType.PRAISE_RIGHT_STUDENT_BROADCAST
        )
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.CLOSE_PRAISE_VIEW)
    }

    override fun handleMessage(
        what: MsgType?,
        iSubject: PraiseFeature?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {

            MsgType.PRAISE_STUDENT_P2P -> {
                LiveLog.i("KVO::PraiseObserver", "PRAISE_STUDENT_P2P Handler")
                // A null result from fixedValue skips both the statistics event and the view; a
                // missing emoji_url is reported as an empty string.
                val p2p = SocketSupport.fixedValue(response, PraiseStudentP2P::class.java)
                p2p?.also {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("receive_praise_personal", p2p.emoji_url ?: "")
                    iSubject?.showPersonalPraiseView(p2p.question_id, p2p.emoji_url)
                }
            }

            MsgType.PRAISE_GROUP_BROADCAST -> {
                LiveLog.i("KVO::PraiseObserver", "PRAISE_GROUP_BROADCAST Handler")
                val broadcast = SocketSupport.fixedValue(response, PraiseGroupBroadcast::class.java)
                broadcast?.also {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("receive_praise_group", broadcast.emoji_url ?: "")
                    iSubject?.showGroupPraiseView(broadcast.group_name, broadcast.emoji_url)
                }
            }

            MsgType.PRAISE_RIGHT_STUDENT_BROADCAST -> {
                LiveLog.i("KVO::PraiseObserver", "PRAISE_RIGHT_STUDENT_BROADCAST Handler")
                // Unlike the two cases above, no receive statistic is sent here, and the plural
                // emoji_urls field is passed as the url argument of the personal view.
                val broadcast = SocketSupport.fixedValue(response, PraiseRightStudentBroadcast::class.java)
                broadcast?.also {
                   iSubject?.showPersonalPraiseView(it.question_id, it.emoji_urls)
                }
            }

            else -> Unit
        }
    }

    override fun handleMessage(
        what: Int,
        iSubject: PraiseFeature?,
        data: Any?,
        messageData: MessageData<Int>?
    ) {
        when (what) {
            CourseMessageEvent.CLOSE_PRAISE_VIEW -> {
                LiveLog.i("KVO::PraiseObserver", "CLOSE_PRAISE_VIEW Handler")
                // The flag is cleared before dismissView, so it already reads false while
                // dismissal runs; other event codes fall through with no action.
                iSubject?.mIsShow = false
                iSubject?.dismissView()
            }
        }
    }

}
