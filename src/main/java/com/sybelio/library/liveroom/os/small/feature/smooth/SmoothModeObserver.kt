/*
 * Connects SmoothModeFeature to the course message system by binding two numeric events and two
 * notify classes, then passing each one to a method of the feature or its view. Notifications are
 * handled through the observer's own iSubject. Numeric events instead use the iSubject passed to
 * that handler. Every call is null-safe, so a missing feature or view makes the message a no-op.
 */
package com.sybelio.library.liveroom.os.small.feature.smooth

import android.content.Context

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.notify.SmoothGuideIsShowNotify
import com.sybelio.library.liveroom.os.notify.SmoothStreamModeChangeNotify
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class SmoothModeObserver : AbstractCourseObserverAll<SmoothModeFeature, MsgType> {

    constructor(iSubject: SmoothModeFeature) : super(iSubject) {}

    override fun bindingObserver(context: Context?) {
        bindingEvent(
            CourseMessageEvent.ENTER_MASTER_FULL_SCREEN,
            CourseMessageEvent.EXIT_MASTER_FULL_SCREEN
        )
        bindingNotify(
            SmoothStreamModeChangeNotify::class.java,
            SmoothGuideIsShowNotify::class.java
        )
    }

    override fun handleMessage(
        what: Class<out MessageNotify>?,
        message: Any?,
        data: MessageData<Class<out MessageNotify>>?
    ) {
        // The base handler runs before this method dispatches on the notify class.
        super.handleMessage(what, message, data)
        when (what) {

            // Rebuilds the view and syncs the stream mode with the switch through
            // showSwitchModeChangeView.
            SmoothStreamModeChangeNotify::class.java -> {
                LiveLog.i(
                    "KVO::SmoothModeObserver",
                    "SmoothStreamModeChangeNotify Handler"
                )

                iSubject?.showSwitchModeChangeView()
            }
            SmoothGuideIsShowNotify::class.java -> {
                LiveLog.i(
                    "KVO::SmoothModeObserver",
                    "SmoothGuideIsShowNotify Handler"
                )

                // The guide is shown only if the feature's own source and stream-mode checks pass.
                iSubject?.showSmoothGuideView()
            }

        }
    }

    override fun handleMessage(
        what: Int,
        iSubject: SmoothModeFeature?,
        message: Any?,
        data: MessageData<Int>?
    ) {
        when (what) {
            // Goes to the current view. With no view present, this event does nothing.
            CourseMessageEvent.ENTER_MASTER_FULL_SCREEN -> {
                iSubject?.smoothModeView?.isFullScreen()
            }
            CourseMessageEvent.EXIT_MASTER_FULL_SCREEN -> {
                // Like 60201, this needs a view to exist when the event arrives.
                iSubject?.smoothModeView?.setLayoutParmerts()

            }
        }

    }
}
