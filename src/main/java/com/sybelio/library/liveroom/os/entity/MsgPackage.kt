/*
 * Groups one socket request and its response, each with its MsgType and CommunicationFrame,
 * together with the Result, the callback and a key, so that a single object carries the whole
 * exchange.
 */
package com.sybelio.library.liveroom.os.entity

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.CommunicationFrame
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.Result
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

open class MsgPackage {

    var request: Message<*, *>? = null
    var requestType: MsgType? = null
    var request_head_frame: CommunicationFrame? = null

    var response: Message<*, *>? = null
    var responseType: MsgType? = null
    var response_head_frame: CommunicationFrame? = null

    var result: Result? = null
    var callback: LiveSocketManager.SocketCallback? = null

    var msgKey: String? = null

    /**
     * A missing result counts as a failure.
     */
    fun isResultSuccess(): Boolean = result != null && result!!.code == 0

    override fun toString(): String {
        // Only the response side is printed, so request fields never appear in this text.
        return "{$responseType:$response}"
    }
}
