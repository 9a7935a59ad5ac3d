/*
 * Outward events from a NettyTcpClient, each tagged with the client's sessionId so one listener
 * can serve several clients: activation, exception, idle heartbeat, close and raw response bytes.
 */
package com.sybelio.library.liveroom.socket.netty

import io.netty.handler.timeout.IdleStateEvent

interface OnClientStateListener {
    /**
     * Socket 激活
     */
    fun onActive(socketClientId: String)

    /**
     * Socket 异常
     */
    fun onException(throwable: Throwable?, socketClientId: String)

    /**
     * Socket 心跳
     */
    fun onHeadBeat(event: IdleStateEvent?, socketClientId: String)

    /**
     * Socket 关闭
     */
    fun onInActive(socketClientId: String)

    /**
     * bytearray
     */
    fun onResponseByte(buffers: ByteArray?, socketClientId: String)
}
