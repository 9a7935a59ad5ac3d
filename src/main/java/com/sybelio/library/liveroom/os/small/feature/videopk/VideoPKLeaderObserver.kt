/*
 * Listens for course message 70059 for a VideoPKLeaderFeature and passes the message's MessageData
 * to showGroupLeaderView. bindingObserver registers the code and handleMessage dispatches on it,
 * so both places must change together.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk

import android.content.Context
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 * 小组排行榜 消息监听
 */
class VideoPKLeaderObserver(iSubject: VideoPKLeaderFeature) :
    AbstractCourseObserverAll<VideoPKLeaderFeature, MsgType>(iSubject) {

    override fun bindingObserver(context: Context) {

        // 显示小组排行榜 消息
        bindingEvent(CourseMessageEvent.SHOW_GROUP_LEADER)

    }


    override fun handleMessage(
        what: Int, iSubject: VideoPKLeaderFeature?, message: Any?,
        messageData: MessageData<Int>?
    ) {
        // Codes other than 70059 are ignored, and a null iSubject only logs the message.
        when (what) {
            CourseMessageEvent.SHOW_GROUP_LEADER -> {
                LiveLog.i("KVO::VideoPKLeaderObserver", "SHOW_GROUP_LEADER Handler => $message")
                iSubject?.showGroupLeaderView(messageData)
            }


        }


    }
}
