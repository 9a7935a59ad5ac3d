/*
 * Bridges two integer events to a PreviewLogFeature: 70060 toggles the log view and 70062 delivers
 * log text. bindingObserver subscribes to both, and handleMessage casts the payload and calls the
 * matching feature method.
 */
package com.sybelio.library.liveroom.os.small.feature.previewlog.observer

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.small.feature.previewlog.PreviewLogFeature

class PreviewLogObserver(iSubject: PreviewLogFeature?) :
        AbstractCourseObserverEvent<PreviewLogFeature>(iSubject) {

    override fun bindingObserver(context: Context?) {
        bindingEvent(CourseMessageEvent.ASK_LOG_SHOW_OR_HIDE, CourseMessageEvent.PLAYER_REPORT_LOG)
    }

    override fun handleMessage(
        what: Int,
        iSubject: PreviewLogFeature?,
        data: Any?,
        messageData: MessageData<Int?>?
    ) {
        when (what) {
            CourseMessageEvent.ASK_LOG_SHOW_OR_HIDE -> {
                // Only a Boolean true shows the view; false, null or a non-Boolean payload all
                // dismiss it.
                val isShowLog = data as? Boolean ?: false
                if (isShowLog) {
                    iSubject?.showView()
                } else {
                    iSubject?.dismissView()
                }
            }
            CourseMessageEvent.PLAYER_REPORT_LOG -> {
                // A null or non-String payload becomes an empty string and is dropped by the check
                // below.
                val log: String = data as? String ?: ""
                if (log.isNullOrEmpty()) {
                    return
                }
                iSubject?.showLog(log)
            }
        }
    }

}
