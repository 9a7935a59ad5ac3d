/*
 * Exception for socket-manager failures; it carries only an optional message.
 */
package com.sybelio.library.liveroom.socket.manager

class SocketException(message: String?) : Exception(message)
