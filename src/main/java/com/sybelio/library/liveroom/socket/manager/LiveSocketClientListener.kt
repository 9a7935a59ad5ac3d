/*
 * Receives socket lifecycle events: activation, inactivity, raw response bytes, and exit with the
 * exception that caused it.
 */
package com.sybelio.library.liveroom.socket.manager

interface LiveSocketClientListener {
    fun onInActive()
    fun onResponseByte(buffers: ByteArray?)
    fun onExit(e: Exception)
    fun onActive()
}
