package com.sybenor.sybenor.correct.utils

import com.sybelio.logger.upload.LogHandlerManager
import java.util.HashMap

object EventLogger {

    fun logEvent(module: String, option: String, other: HashMap<String, Any>? = null) {
        // other may be null and is passed through unchanged.
        LogHandlerManager.onEventRealTime(module, option, other)
    }
}
