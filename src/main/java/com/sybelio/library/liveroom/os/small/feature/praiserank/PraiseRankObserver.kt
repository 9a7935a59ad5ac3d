/*
 * Routes socket messages and app events to a PraiseRankFeature once bindingObserver has
 * subscribed. The MsgType overload of handleMessage handles the open and close ranking broadcasts,
 * and the Int overload handles event 109. An open broadcast passes the student list to
 * receiveRankBroadcast and a close broadcast dismisses the feature view. Event 109 only releases
 * the views and leaves the feature itself in place.
 */
package com.sybelio.library.liveroom.os.small.feature.praiserank

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast

class PraiseRankObserver(iSubject : PraiseRankFeature) : AbstractCourseObserverAll<PraiseRankFeature, MsgType>(iSubject) {

    override fun bindingObserver(context: Context) {
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRAISE_STUDENT_LIST_BROADCAST, MsgType.CLOSE_PRAISE_STUDENT_LIST_BROADCAST)
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND)
    }

    override fun handleMessage(what: MsgType?, iSubject: PraiseRankFeature?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        // Any other MsgType, or a null what, matches no branch and is ignored.
        when(what) {
            MsgType.PRAISE_STUDENT_LIST_BROADCAST -> {
                LiveLog.i("KVO::PraiseRankObserver", "PRAISE_STUDENT_LIST_BROADCAST Handler")
                // Nothing happens unless the response is a PraiseStudentListBroadcast with a
                // non-null praise_student_list. An empty list still reaches the feature and
                // produces a view.
                response?.let {
                    (it as? PraiseStudentListBroadcast)?.also { notify ->
                        notify.praise_student_list?.let { data ->
                            iSubject?.receiveRankBroadcast(data)
                        }
                    }
                }
            }

            MsgType.CLOSE_PRAISE_STUDENT_LIST_BROADCAST -> {
                LiveLog.i("KVO::PraiseRankObserver", "CLOSE_PRAISE_STUDENT_LIST_BROADCAST Handler")
                iSubject?.dismissFeatureView()
            }
            else -> {}
        }
    }

    override fun handleMessage(what: Int, iSubject: PraiseRankFeature?, data: Any?, messageData: MessageData<Int>?) {
        when(what) {
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                LiveLog.i("KVO::PraiseRankObserver", "ACTIVITY_ENTER_BACKGROUND Handler")
                iSubject?.releaseAllView()
            }
        }
    }
}
