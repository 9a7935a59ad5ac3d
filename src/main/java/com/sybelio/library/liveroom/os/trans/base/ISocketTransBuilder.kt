/*
 * Factory contract that pairs a request message type with its response type and builds the
 * matching ISocketTrans from a request and an optional socket callback.
 */
package com.sybelio.library.liveroom.os.trans.base

import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

interface ISocketTransBuilder<T:ISocketTrans> {
    fun requestType():MsgType
    fun responseType(): MsgType
    fun build(requestMessage: RequestMessage, callback: LiveSocketManager.SocketCallback?):T

}
