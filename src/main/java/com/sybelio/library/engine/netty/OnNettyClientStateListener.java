package com.sybelio.library.engine.netty;

import io.netty.handler.timeout.IdleStateEvent;

/**
 * Channel events of the speech engine's TCP client.
 */
public interface OnNettyClientStateListener {

    void onActive();

    void onInActive();

    void onException(Throwable cause);

    void onHeadBeat(IdleStateEvent event);

    /** One whole frame received, without its length prefix. */
    void onResponseByte(byte[] buffer);
}
