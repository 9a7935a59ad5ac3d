/*
 * A minimal channel callback covering connect, disconnect and raw response bytes.
 */
package com.sybelio.library.liveroom.socket.netty

interface OnNettyClientListener {
    /**
     * connect
     */
    fun onActive()

    /**
     * disconnect
     */
    fun onInActive()

    fun onResponseByte(buffers: ByteArray?)
}
