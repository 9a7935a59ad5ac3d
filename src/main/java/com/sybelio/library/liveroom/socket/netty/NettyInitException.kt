/*
 * Throwable that NettyTcpClient.connect wraps around any failure while bootstrapping the channel.
 */
package com.sybelio.library.liveroom.socket.netty

class NettyInitException : Throwable {
    constructor() : super() {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(message: String?) : super(message) {}
    constructor(cause: Throwable?) : super(cause) {}
}
