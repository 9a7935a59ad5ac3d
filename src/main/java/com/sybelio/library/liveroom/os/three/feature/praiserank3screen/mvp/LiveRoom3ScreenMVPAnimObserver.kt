/*
 * Connects the MVP animation feature to the course message bus by subscribing to one socket
 * message type and two numeric events and turning each into a call on the feature. Socket messages
 * and events arrive through separate handleMessage overloads, one keyed by MsgType and one by Int,
 * and any other code does nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.mvp

import android.content.Context
import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.InspireWords
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class LiveRoom3ScreenMVPAnimObserver : AbstractCourseObserverAll<LiveRoom3ScreenMVPAnimFeature, MsgType> {

    constructor(iSubject: LiveRoom3ScreenMVPAnimFeature) : super(iSubject) {}

    /**
     * 绑定观察者
     */
    override fun bindingObserver(context: Context?) {
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.PRAISE_LIST_STOP_BROADCAST)
        // ACTIVITY_ENTER_BACKGROUND dismisses the animation view, SCORE_RANK_MVP_ANIM_NOTIFY shows it
        CourseMessageDispatch.withEvent().subscribe(this,
                CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND,
                CourseMessageEvent.SCORE_RANK_MVP_ANIM_NOTIFY)
    }

    /**
     * 消息回调 what：消息类型 iSubject：接收消息观察者，直接调用观察者方法 response：消息体
     */
    override fun handleMessage(what: MsgType?, iSubject: LiveRoom3ScreenMVPAnimFeature?, response: Message<*, *>?,
                               messageData: MessageData<MsgType>?) {
        when (what) {
            MsgType.PRAISE_LIST_STOP_BROADCAST -> {
                // The stop broadcast tears down the whole feature, not just the animation view.
                iSubject?.dismissFeatureView()
            }

            else -> {
            }
        }
    }

    override fun handleMessage(what: Int, iSubject: LiveRoom3ScreenMVPAnimFeature?,
                               data: Any?, messageData: MessageData<Int>?) {
        when (what) {
            CourseMessageEvent.ACTIVITY_ENTER_BACKGROUND -> {
                iSubject?.dismissView()
            }
            CourseMessageEvent.SCORE_RANK_MVP_ANIM_NOTIFY -> {
                // The payload is cast safely, so anything that is not InspireWords is ignored and
                // no view is shown.
                val inspireWords = data as? InspireWords
                if (inspireWords != null) {
                    iSubject?.showPraiseRankView(inspireWords)
                }
            }
            else -> {
            }
        }
    }
}
