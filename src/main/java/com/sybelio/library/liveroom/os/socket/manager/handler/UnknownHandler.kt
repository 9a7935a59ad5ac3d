/*
 * Catches every tag below 0 or above 3 and discards the body, only logging it when socket logging
 * is on.
 */
package com.sybelio.library.liveroom.os.socket.manager.handler

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

/**
 * @description 处理没识别出自动丢弃的数据
 */
class UnknownHandler(liveSocketManager: LiveSocketManager?) : AbsSocketHandler(liveSocketManager) {

    override fun isProbeTag(tag: Int): Boolean {
        // Tags 1 to 3 are left to the other handlers, and tag 0 is not matched here.
        return tag < 0 || tag > 3
    }

    @Throws(Exception::class)
    override fun parseData(body: ByteArray?) {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d("SOCKET::UNKNOWN", "unknown msg!!!")
        }
    }
}
