package com.sybelio.library.engine.netty;

/**
 * A connect or link timeout (or an unreachable network) of the speech engine's TCP client.
 */
public class NettyTimeOutException extends Exception {

    public NettyTimeOutException(String message) {
        super(message);
    }

    public NettyTimeOutException(Throwable cause) {
        super(cause);
    }
}
