/*
 * The callback contract that LiveRoomAspect delegates to. HTTP outcomes arrive through
 * httpRequest, with result null on failure and e null on success, and returning true stops the
 * outcome from reaching the caller's callback. Socket traffic and layout setup arrive through the
 * other three methods.
 */
package com.sybelio.library.liveroom.os.support.aspect

import com.squareup.wire.Message
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

interface LiveRoomHandler {

    //Http Callback
    fun httpRequest(handler: HttpCallbackAspect?, result: String?, e: Exception?): Boolean

    //Socket Callback
    fun layoutInitial()
    fun sendSocketRequest(msgType: MsgType?, message: Message<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<*, *>>>>?, callback: LiveSocketManager.SocketCallback?): Boolean
    fun receiveSocketResponse(msgType: MsgType?, message: Message<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<*, *>>>>?)

}
