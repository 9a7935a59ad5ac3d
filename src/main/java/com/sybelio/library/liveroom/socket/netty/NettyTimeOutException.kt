/*
 * Throwable that NettyTcpClient reports when the channel goes inactive without a user disconnect.
 */
package com.sybelio.library.liveroom.socket.netty

class NettyTimeOutException : Throwable {
    constructor() : super() {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(message: String?) : super(message) {}
    constructor(cause: Throwable?) : super(cause) {}
}
