/*
 * Routes two course events to a PreviewLogFeature. bindingObserver subscribes to codes 70060 and
 * 70062, and handleMessage then either toggles the feature's view or forwards a log string.
 */
package com.sybelio.library.liveroom.os.green.feature.previewlog.observer

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverEvent
import com.sybelio.library.liveroom.os.green.feature.previewlog.PreviewLogFeature
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

class PreviewLogObserver(iSubject: PreviewLogFeature?) :
    AbstractCourseObserverEvent<PreviewLogFeature>(iSubject) {
    override fun handleMessage(
        what: Int,
        iSubject: PreviewLogFeature?,
        data: Any?,
        messageData: MessageData<Int>?
    ) {
        when (what) {
            // view visibility change
            CourseMessageEvent.ASK_LOG_SHOW_OR_HIDE -> {
                (data as? Boolean ?: false).also {
                    if (it)
                        iSubject?.showView()
                    else iSubject?.dismissView()
                }
            }
            // new log text
            CourseMessageEvent.PLAYER_REPORT_LOG -> {
                val log = data as? String
                // Null, non-String and empty payloads stop here; past this check, log is
                // smart-cast to non-null for showLog.
                if (log.isNullOrEmpty()) return
                iSubject?.showLog(log)
            }
        }
    }

    /**
     * Only the codes listed here ever reach handleMessage.
     */
    override fun bindingObserver(context: Context?) {
        bindingEvent(
            CourseMessageEvent.ASK_LOG_SHOW_OR_HIDE,
            CourseMessageEvent.PLAYER_REPORT_LOG
        )
    }
}
