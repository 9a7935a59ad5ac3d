/*
 * Handles tag-2 packets, the acknowledgements the server sends. The body is decoded into an Ack
 * and written to the log when socket logging is on; nothing else is done with it.
 */
package com.sybelio.library.liveroom.os.socket.manager.handler

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.Ack
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

/**
 * @description 处理服务发送来的ack信息
 */
class AckHandler(liveSocketManager: LiveSocketManager?) : AbsSocketHandler(liveSocketManager) {

    override fun isProbeTag(tag: Int): Boolean {
        return tag == 2
    }

    @Throws(Exception::class)
    override fun parseData(body: ByteArray?) {
        // The whole step is skipped once onDestory has cleared the manager.
        liveSocketManager?.also {
            val ack: Ack? = Ack.ADAPTER.decode(body)
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d("SOCKET::ACK", "ack 2:" + ack)
            }
        }
    }
}
