/*
 * Throwable that NettyTcpClient wraps around exceptions a listener throws while handling response
 * bytes.
 */
package com.sybelio.library.liveroom.socket.netty

class NettyProtobufException : Throwable {
    constructor() : super() {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(message: String?) : super(message) {}
    constructor(cause: Throwable?) : super(cause) {}
}
