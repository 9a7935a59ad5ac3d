package com.sybelio.library.liveroom.socket.netty

import io.netty.handler.codec.DecoderException

/**
 * Exception which is thrown to notify a [ChannelInboundHandler][ChannelInboundHandler] if a frame is too large to process.
 */
class TooLongFrameException : DecoderException {
    /**
     * Creates a new instance.
     */
    constructor()

    /**
     * Creates a new instance.
     */
    constructor(message: String?) : super(message)

    /**
     * Creates a new instance.
     */
    constructor(cause: Throwable?) : super(cause)

    /**
     * Creates a new instance.
     */
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    companion object {
        private const val serialVersionUID = -1995801950698951640L
    }
}
