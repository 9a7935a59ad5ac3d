/*
 * Handles tag-1 command packets: the body is decoded into a Cmd, and its type decides what
 * happens. A PONG clears the manager's pending request timeout and, if it carries a payload,
 * forwards the decoded user count as message USER_COUNT_CHANGE. KICK and UNAUTHORIZED post empty
 * messages USER_KICK and USER_UNAUTHORIZED. All messages go out asynchronously through
 * CourseMessageDispatch, and any other type is dropped.
 */
package com.sybelio.library.liveroom.os.socket.manager.handler

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Cmd
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

/**
 * @description 处理心跳反馈信息
 */
class CmdHandler(liveSocketManager: LiveSocketManager?) : AbsSocketHandler(liveSocketManager) {

    override fun isProbeTag(tag: Int): Boolean {
        return tag == 1
    }

    @Throws(Exception::class)
    override fun parseData(body: ByteArray?) {
        liveSocketManager?.also {
            val suppoConfig = LiveCourseGlobalConfig.SUPPORT_CONFIG
            if (suppoConfig.isSupportSocketLog) {
                LiveLog.d("SOCKET::CMD", "1:")
            }
            // A malformed body makes decode throw, which leaves parseData before any message is
            // sent.
            val cmd: Cmd? = Cmd.ADAPTER.decode(body)
            if (suppoConfig.isSupportSocketLog) {
                LiveLog.d("SOCKET::CMD", "cmd=======>$cmd")
            }
            cmd?.also { cmdNotNull ->
                when (cmdNotNull.tp) {
                    Cmd.Type.PONG -> {
                        // This runs first, even when the pong has no payload, so any pong reply
                        // clears the timeout.
                        liveSocketManager!!.removeReqTimeout()
                        // The payload d is itself an encoded Cmd.Pong, whose userSize is converted
                        // to Int.
                        cmdNotNull.d?.also { d ->
                            val pong: Cmd.Pong? = Cmd.Pong.ADAPTER.decode(d)
                            pong?.also { pongNotNull ->
                                CourseMessageDispatch.withEventIfNotNull()
                                        .sendAsyncMessage(CourseMessageEvent.USER_COUNT_CHANGE, pongNotNull.userSize.toInt())
                            }
                        }
                    }
                    Cmd.Type.KICK -> {
                        CourseMessageDispatch.withEventIfNotNull()
                                .sendAsyncEmptyMessage(CourseMessageEvent.USER_KICK)
                    }
                    Cmd.Type.UNAUTHORIZED -> {
                        CourseMessageDispatch.withEventIfNotNull()
                                .sendAsyncEmptyMessage(CourseMessageEvent.USER_UNAUTHORIZED)
                    }
                    else -> {
                    }
                }
            }
        }
    }

}
