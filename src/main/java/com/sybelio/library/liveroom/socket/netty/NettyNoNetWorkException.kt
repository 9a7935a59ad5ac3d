/*
 * Throwable for a missing network, with the usual message and cause constructors.
 */
package com.sybelio.library.liveroom.socket.netty

class NettyNoNetWorkException : Throwable {
    constructor() : super() {}
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(message: String?) : super(message) {}
    constructor(cause: Throwable?) : super(cause) {}
}
