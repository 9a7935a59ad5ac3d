/*
 * Handles tag-3 free-form packets, and only the laser pen type is used. Its payload must be
 * exactly 8 bytes: two little-endian 32-bit ints, x then y, which are sent on as a LaserpenInfo in
 * async message SOCKET_MSG_LASERPEN_INFO. Other types, missing payloads and other lengths are
 * dropped without a message.
 */
package com.sybelio.library.liveroom.os.socket.manager.handler

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.cmd.LaserpenInfo
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.Free
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

/**
 * @description 处理free类型信息，如激光笔坐标
 */
class FreeHandler(liveSocketManager: LiveSocketManager?) : AbsSocketHandler(liveSocketManager) {

    // 从startIndex起按小端序读取4字节整数
    private fun char2int(arr: ByteArray, startIndex: Int): Int {
        // Each byte is masked with 0xff before shifting so that a negative byte does not
        // sign-extend. For example, bytes 0x01 0x02 0x00 0x00 give 0x0201 = 513, and 0xFF 0x00
        // 0x00 0x00 gives 255, not -1. startIndex+3 must lie inside the array.
        return (arr[startIndex + 3].toInt() and 0xff shl 24).toInt() or (arr[startIndex + 2].toInt() and 0xff shl 16).toInt() or (arr[startIndex + 1].toInt() and 0xff shl 8).toInt() or (arr[startIndex].toInt() and 0xff shl 0).toInt()
    }

    override fun isProbeTag(tag: Int): Boolean {
        return tag == 3
    }

    @Throws(Exception::class)
    override fun parseData(body: ByteArray?) {
        liveSocketManager?.also {
            with(LiveCourseGlobalConfig.SUPPORT_CONFIG) {
                if (isSupportSocketLog) {
                    LiveLog.d("SOCKET::FREE", "3:")
                }
                val free: Free? = Free.ADAPTER.decode(body)
                if (isSupportSocketLog) {
                    LiveLog.d("SOCKET::FREE", "free=======>$free")
                }
                free?.also { freeNotNull ->
                    freeNotNull.d?.also { dNotNull ->
                        if (freeNotNull.tp === Free.Type.LASERPEN) {
                            dNotNull.toByteArray().also { dNotNullData ->
                                if (dNotNullData.size == 8) {
                                    val x = char2int(dNotNullData, 0)
                                    val y = char2int(dNotNullData, 4)
                                    CourseMessageDispatch.withEventIfNotNull()
                                            .sendAsyncMessage(CourseMessageEvent.SOCKET_MSG_LASERPEN_INFO, LaserpenInfo(x, y))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
