/*
 * Listens on the course message bus for event 70038 and answers each one by posting event 70039
 * through CourseMessageDispatch. bindingObserver subscribes to 70038 only. The subject handed to
 * the base observer is never used in this class, so any GreenObserverCallBack works.
 */
package com.sybelio.library.liveroom.os.green.layout

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class GreenAdapterObserver (iSubject: GreenObserverCallBack) : AbstractCourseObserverAll<GreenObserverCallBack, MsgType>(iSubject) {

    override fun bindingObserver(context: Context?) {
        bindingEvent(CourseMessageEvent.SHOW_STUDENT_POP_WINDOW)
    }

    override fun handleMessage(what: Int, iSubject: GreenObserverCallBack?, data: Any?, messageData: MessageData<Int>?) {
        // Answer event 70038 with an asynchronous 70039
        if (what == CourseMessageEvent.SHOW_STUDENT_POP_WINDOW) {
            CourseMessageDispatch.withEvent()
                    .sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDENT_POP_WINDOW)
        }
    }
}
