/*
 * Maps course events onto the PreviewLogFeature it was built with, checking each payload's type
 * before calling it.
 */
package com.sybelio.library.liveroom.os.three.feature.previewlog.observer

import android.content.Context
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.three.feature.previewlog.PreviewLogFeature

class PreviewLogObserver(iSubject: PreviewLogFeature?) : AbstractCourseObserverEvent<PreviewLogFeature?>(iSubject) {
    // ASK_LOG_SHOW_OR_HIDE: show or hide the log view, PLAYER_REPORT_LOG: log content to display
    override fun bindingObserver(context: Context?) {
        bindingEvent(CourseMessageEvent.ASK_LOG_SHOW_OR_HIDE, CourseMessageEvent.PLAYER_REPORT_LOG)
    }

    override fun handleMessage(what: Int, iSubject: PreviewLogFeature?, data: Any?, messageData: MessageData<Int?>?) {
        when (what) {
            CourseMessageEvent.ASK_LOG_SHOW_OR_HIDE -> {
                // A null or non-Boolean payload counts as false, so it hides the view rather than
                // showing it.
                val isVisible = (data as? Boolean) ?: false

                if (isVisible) {
                    iSubject?.showView()
                } else {
                    iSubject?.dismissView()
                }
            }
            CourseMessageEvent.PLAYER_REPORT_LOG -> {
                val log = data as? String

                // Null, non-string and empty payloads are dropped, leaving the current text as it
                // is.
                if (log.isNullOrEmpty()) {
                    return
                }

                // log is known non-null here because of the empty check above.
                iSubject?.showLog(log)
            }

        }
    }
}
