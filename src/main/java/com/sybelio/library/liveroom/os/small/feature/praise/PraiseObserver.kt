/*
 * Routes praise socket messages and one close event to the praise feature. bindingObserver
 * registers for the three praise message types and for event 70057. The typed handleMessage
 * decodes each payload with SocketSupport.fixedValue and asks the feature to show a personal or
 * group praise view. The integer handleMessage dismisses the view when event 70057 arrives. A
 * payload that decodes to null is skipped, because each show call sits inside a null-safe also
 * block.
 */
package com.sybelio.library.liveroom.os.small.feature.praise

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

class PraiseObserver (iSubject: PraiseFeature) : AbstractCourseObserverAll<PraiseFeature,MsgType>(iSubject) {
    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRAISE_STUDENT_P2P,MsgType.PRAISE_GROUP_BROADCAST,MsgType.PRAISE_RIGHT_STUDENT_BROADCAST)
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.CLOSE_PRAISE_VIEW)
    }

    override fun handleMessage(what: MsgType?, iSubject: PraiseFeature?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (what) {
            MsgType.PRAISE_STUDENT_P2P -> {
                LiveLog.i("KVO::PraiseObserver", "PRAISE_STUDENT_P2P Handler")
                SocketSupport.fixedValue(response, PraiseStudentP2P::class.java)?.also {
                    // A null emoji_url is logged as an empty string, so the statistic always gets
                    // a non-null value while the show call still receives the raw, possibly null,
                    // URL.
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("receive_praise_personal",if (it.emoji_url!=null) it.emoji_url else "")
                    iSubject?.showPersonalPraiseView(it.question_id,it.emoji_url)
                }
            }

            MsgType.PRAISE_GROUP_BROADCAST -> {
                LiveLog.i("KVO::PraiseObserver", "PRAISE_GROUP_BROADCAST Handler")
                SocketSupport.fixedValue(response, PraiseGroupBroadcast::class.java)?.also {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("receive_praise_group",if (it.emoji_url!=null) it.emoji_url else "")
                    iSubject?.showGroupPraiseView(it.group_name,it.emoji_url)
                }
            }

            MsgType.PRAISE_RIGHT_STUDENT_BROADCAST -> {
                LiveLog.i("KVO::PraiseObserver", "PRAISE_RIGHT_STUDENT_BROADCAST Handler")
                SocketSupport.fixedValue(response, PraiseRightStudentBroadcast::class.java)?.also {
                        // This branch shows the personal praise view with the message's emoji_urls
                        // field. Unlike the P2P branch, it logs no receive statistic.
                        iSubject?.showPersonalPraiseView(it.question_id,it.emoji_urls)
                }
            }
            else -> {

            }
        }
    }

    /**
     * PraiseView posts event 70057 when its 3000 or 4000 ms timers run out or when an SVGA
     * animation finishes, so this handler ends every praise display. Other event codes are
     * ignored.
     */
    override fun handleMessage(what: Int, iSubject: PraiseFeature?, data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.CLOSE_PRAISE_VIEW -> {
                LiveLog.i("KVO::PraiseObserver", "CLOSE_PRAISE_VIEW Handler")
                iSubject?.dismissView()
            }
        }
    }
}
