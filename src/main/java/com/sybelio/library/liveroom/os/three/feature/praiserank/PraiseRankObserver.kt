/*
 * Connects PraiseRankFeature to the message bus. bindingObserver subscribes this observer to the
 * open and close praise-list socket messages and to event 109, and the two handleMessage overloads
 * route each one to the feature. A list broadcast shows a new rank view, the close message
 * dismisses the feature, and event 109 releases all views without dismissing the feature.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast

/**
 * PraiseRankFeature的Observer，主要做Feature需要的socket消息监听
 */
class PraiseRankObserver(iSubject: PraiseRankFeature)
    : AbstractCourseObserverAll<PraiseRankFeature, MsgType>(iSubject) {
    override fun bindingObserver(context: Context?) {

        // Both socket message types arrive in the MsgType overload of handleMessage, while the Int
        // event below goes to the Int overload.
        CourseMessageDispatch
                .withMsg()
                .subscribe(this,
                        MsgType.PRAISE_STUDENT_LIST_BROADCAST,
                        MsgType.CLOSE_PRAISE_STUDENT_LIST_BROADCAST)

        // 退到后台关闭所有View
        CourseMessageDispatch
                .withEvent()
                .subscribe(this, CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND)
    }

    override fun handleMessage(what: MsgType?,
                               iSubject: PraiseRankFeature?,
                               response: Message<*, *>?,
                               messageData: MessageData<MsgType>?) {
        when (what) {
            MsgType.PRAISE_STUDENT_LIST_BROADCAST -> {
                // 点赞榜开始播报
                LiveLog.i("KVO::PraiseRankObserver", "PRAISE_STUDENT_LIST_BROADCAST Handler")
                // A null response, or one of another type, fails the safe cast and is ignored
                // without logging beyond the line above.
                val broadcast = response as? PraiseStudentListBroadcast
                broadcast?.let {
                    // Only a null list is skipped; an empty but non-null list still reaches the
                    // feature and creates a view.
                    if (it.praise_student_list != null) {
                        iSubject?.receiveRankBroadcast(it.praise_student_list)
                    }
                }
            }
            MsgType.CLOSE_PRAISE_STUDENT_LIST_BROADCAST -> {
                // 激励榜停止播报 并关闭界面
                LiveLog.i("KVO::PraiseRankObserver", "CLOSE_PRAISE_STUDENT_LIST_BROADCAST Handler")
                iSubject?.dismissFeatureView()
            }
            else -> {}
        }
    }

    override fun handleMessage(what: Int,
                               iSubject: PraiseRankFeature?,
                               data: Any?,
                               messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                LiveLog.i("KVO::PraiseRankObserver", "ACTIVITY_ENTER_BACKGROUND Handler")
                // Only the views are removed and the feature stays open, so a later list broadcast
                // can show a view again.
                iSubject?.releaseAllView()
            }
        }
    }

}
