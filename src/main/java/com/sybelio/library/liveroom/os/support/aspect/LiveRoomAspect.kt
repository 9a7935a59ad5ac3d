/*
 * A process-wide singleton that forwards HTTP and socket events to a pluggable LiveRoomHandler and
 * reports false when none is set. Socket and layout events reach the handler only while
 * LiveRoomLibraryConfig.isTest() is true, whereas HTTP events are forwarded regardless.
 */
package com.sybelio.library.liveroom.os.support.aspect

import com.squareup.wire.Message
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class LiveRoomAspect : LiveRoomHandler {

    companion object {

        @JvmStatic
        val default by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LiveRoomAspect() }

    }

    /**
     * Assign this to install or replace the handler; while it is null, every method does nothing
     * and the Boolean ones return false.
     */
    var handler: LiveRoomHandler? = null

    override fun httpRequest(callback: HttpCallbackAspect?, result: String?, e: Exception?): Boolean = handler?.httpRequest(callback, result, e) ?: false

    override fun layoutInitial() {
        if (!LiveRoomLibraryConfig.isTest()) {
            return
        }
        handler?.layoutInitial()
    }

    override fun receiveSocketResponse(msgType: MsgType?, message: Message<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<*, *>>>>?) {
        if (!LiveRoomLibraryConfig.isTest()) {
            return
        }
        handler?.receiveSocketResponse(msgType, message)
    }

    override fun sendSocketRequest(msgType: MsgType?, message: Message<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<out Message<*, *>, out Message.Builder<*, *>>>>?, callback: LiveSocketManager.SocketCallback?): Boolean {
        if (!LiveRoomLibraryConfig.isTest()) {
            return false
        }
        return handler?.sendSocketRequest(msgType, message, callback) ?: false
    }

}
