/*
 * Contract for a TCP client driven by a caller-supplied Netty event loop group: connect to a host
 * and port, disconnect, tear down, and send a request.
 */
package com.sybelio.library.liveroom.socket.netty

import io.netty.channel.nio.NioEventLoopGroup

interface INettyClientInterface {
    fun connect(mLoopGroup: NioEventLoopGroup?, host: String?, post: Int)
    fun disconect()
    fun onDestory()
    fun sendRequest(request: Any?)
}
