package com.sybenor.sybenor.correct.utils

import com.sybelio.logger.upload.LogHandlerManager

object EventLogger {

    fun logEvent(module: String, option: String, other: Map<String, Any?>? = null) {
        // other may be null and is passed through unchanged; callers put nullable values
        // (e.g. the page type before an image is loaded) straight into it.
        LogHandlerManager.onEventRealTime(module, option, other)
    }
}
