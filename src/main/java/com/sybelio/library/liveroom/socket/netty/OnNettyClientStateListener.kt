/*
 * Channel events for a single client, without a session id. NettyTcpClient implements this
 * interface and adds its sessionId when passing each event to OnClientStateListener.
 */
package com.sybelio.library.liveroom.socket.netty

import io.netty.handler.timeout.IdleStateEvent

interface OnNettyClientStateListener {
    /**
     * Socket 激活
     */
    fun onActive()

    /**
     * Socket 异常
     */
    fun onException(throwable: Throwable?)

    /**
     * Socket 心跳
     */
    fun onHeadBeat(event: IdleStateEvent?)

    /**
     * Socket 关闭
     */
    fun onInActive()

    /**
     * bytearray
     */
    fun onResponseByte(buffers: ByteArray?)
}
