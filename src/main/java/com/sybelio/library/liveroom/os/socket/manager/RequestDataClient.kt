/*
 * Declares what a socket request client offers to its manager: connecting and disconnecting, join
 * and rejoin success notices carrying the token, typed requests that return a message number, and
 * teardown.
 */
package com.sybelio.library.liveroom.os.socket.manager

import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.socket.manager.LiveSocketClientListener

interface RequestDataClient {

    fun connect(host: String, port: Int)

    var token: String?

    fun initSocketClientListener(mListener: LiveSocketClientListener?)

    fun disconect()

    fun notifyRejoinRoomSuccess(token: String?)

    fun notifyJoinRoomSuccess(token: String?)

    fun sendRequestByType(msgType: MsgType, builder: RequestMessage.Builder): String


    /**
     * A call with only type and builder picks the two-argument overload, not this default.
     */
    fun sendRequestByType(msgType: MsgType, builder: RequestMessage.Builder,
                          callback: LiveSocketManager.SocketCallback? = null): String


    fun onDestory()

    fun leaveRoom()


    var tryCount:Int

    fun removeReqTimeout()


    fun exitRoom()

    fun onDestoryPool()

    fun releaseAll()


}
