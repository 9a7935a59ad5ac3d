/*
 * Turns RequestPackage objects into length-prefixed byte frames for the Netty channel of the base
 * client. The package is encoded to protobuf bytes, gzipped when longer than 65 bytes, and placed
 * after a 2-byte header whose first byte flags compression. A 4-byte length from intToBytesBig is
 * then put in front. logSendRequest undoes the header and compression to decode the package again
 * for logging. It also looks up the stored request body by msg_no.
 */
package com.sybelio.library.liveroom.os.socket.manager

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.log.LoggerWriter
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.socket.netty.NettyProtobufException
import com.sybelio.library.liveroom.socket.netty.NettyTcpClient
import com.sybelio.library.liveroom.socket.netty.OnClientStateListener
import com.sybelio.logger.YrLogger
import java.io.IOException

class NettyTcpClientImpl(mListener: OnClientStateListener?, sessionId: String) : NettyTcpClient(mListener, sessionId) {

    /**
     * Expects the 2-byte-header form without the length prefix, which is why sendRequestPackage
     * calls it before adding the 4 length bytes.
     */
    fun logSendRequest(buffers: ByteArray) {
        try {
            val src = ByteArray(buffers.size - 2)
            System.arraycopy(buffers, 2, src, 0, src.size)

            // A first byte of 0x80 means the body is gzipped. The second header byte is skipped
            // and is always zero as written by sendRequestPackage.
            val dest = if (buffers[0] == 0x80.toByte()) {
                CourseToolSupport.ungzip(src)
            } else {
                src
            }
            val rp = RequestPackage.ADAPTER.decode(dest)
            // When a stored body matches the msg_no, a SEND line includes it; otherwise a REQ line
            // shows only the header. Output goes to LiveLog when socket logging is on, and to
            // LoggerWriter otherwise.
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                val requestMessage = SocketSessionSupport.default.requestMessage(rp?.head_frame?.msg_no
                        ?: "")
                if (requestMessage != null) {
                    LiveLog.d("SOCKET::MSG", "SEND " + "######" + (rp?.head_frame?.msg_no
                            ?: "") + "######\n head_frame ======> " + rp?.head_frame + "\n logical_frame ======> " + requestMessage + "\n ")
                } else {
                    LiveLog.d("SOCKET::MSG", "REQ " + "######" + (rp?.head_frame?.msg_no
                            ?: "") + "######\n head_frame ======> " + rp?.head_frame + "\n ")
                }
            } else {
                val requestMessage = SocketSessionSupport.default.requestMessage(rp?.head_frame?.msg_no
                        ?: "")
                if (requestMessage != null) {
                    LoggerWriter.i("SOCKET::MSG", "SEND " + "######" + (rp?.head_frame?.msg_no
                            ?: "") + "######\n head_frame ======> " + rp?.head_frame + "\n logical_frame ======> " + requestMessage + "\n ")
                } else {
                    LoggerWriter.i("SOCKET::MSG", "REQ " + "######" + (rp?.head_frame?.msg_no
                            ?: "") + "######\n head_frame ======> " + rp?.head_frame + "\n ")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun sendRequest(request: Any?) {
        // Packages go through encoding and framing, byte arrays are forwarded unchanged to the
        // base send path, and any other value, null included, is ignored.
        when (request) {
            is RequestPackage -> sendRequestPackage(request)
            is ByteArray -> sendRequestByteArray(request)
        }
    }

    fun sendRequestPackage(request: RequestPackage?) {
        // Once the user has chosen to disconnect, requests are dropped silently instead of being
        // reported as errors.
        if (isDisContentFromUser) {
            return
        }
        YrLogger.d("SOCKET::ENGINE", "request+$isDisContentFromUser")
        if (mChannel?.isActive == true) {
            try {
                val buffers: ByteArray = RequestPackage.ADAPTER.encode(request)
                var data: ByteArray = buffers
                // For example, a 50-byte encoding is sent raw with flag 0x00, giving result 52
                // bytes and a 56-byte frame. A 200-byte encoding is gzipped, to say 120 bytes,
                // giving a 122-byte result flagged 0x80.
                if (buffers.size > 65) {
                    data = CourseToolSupport.gzip(buffers)
                }
                val result = ByteArray(data.size + 2)
                // The first byte flags a gzip-compressed body
                if (buffers.size > 65) {
                    result[0] = 0x80.toByte()
                } else {
                    result[0] = 0x00.toByte()
                }
                System.arraycopy(data, 0, result, 2, data.size)
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    logSendRequest(result)
                }

                // The length field counts the 2 header bytes plus the body, not the 4 length bytes
                // themselves.
                val resultLength = CourseToolSupport.intToBytesBig(result.size)
                val temp = ByteArray(result.size + 4)
                System.arraycopy(resultLength, 0, temp, 0, 4)
                System.arraycopy(result, 0, temp, 4, result.size)
                sendRequest(temp)
            } catch (e: Exception) {
                // Encoding or compression failures are wrapped in NettyProtobufException, and a
                // closed channel is reported as a plain exception, both through onException.
                onException(NettyProtobufException(e))
            }
        } else {
            onException(Exception("SOCKET CLOSE"))
        }
    }


}
