/*
 * A Netty DecoderException for frames that cannot be decoded. Its constructors mirror the
 * superclass's message and cause combinations, and the fixed serialVersionUID keeps its serialized
 * form stable.
 */
package com.sybelio.library.liveroom.socket.netty

import io.netty.handler.codec.DecoderException

class CorruptedFrameException : DecoderException {
    companion object {
        private const val serialVersionUID = 3918052232492988408L
    }

    constructor() : super()
    constructor(message: String?, cause: Throwable?) : super(message, cause) {}
    constructor(message: String?) : super(message) {}
    constructor(cause: Throwable?) : super(cause) {}
}
