/*
 * Base class for handlers that each claim socket packets by numeric tag through isProbeTag and
 * decode the packet body in parseData. Each handler holds the socket manager until onDestory
 * clears it, and subclasses check it for null first, so a destroyed handler ignores any further
 * data.
 */
package com.sybelio.library.liveroom.os.socket.manager.handler

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import kotlin.jvm.JvmField

/**
 * @description socket数据解析分类型处理的abs
 */
abstract class AbsSocketHandler(liveSocketManager: LiveSocketManager?) {
    @JvmField
    protected var liveSocketManager: LiveSocketManager? = liveSocketManager

    init {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(this.javaClass.simpleName, "init~~~")
        }
    }

    abstract fun isProbeTag(tag: Int): Boolean

    /**
     * This may throw on a malformed body, and decoding errors pass up to the caller.
     */
    @Throws(Exception::class)
    abstract fun parseData(body: ByteArray?)

    fun onDestory() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(this.javaClass.simpleName, "onDestory~~~")
        }
        liveSocketManager = null
    }
}
