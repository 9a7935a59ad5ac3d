package com.sybelio.library.engine.netty;

public interface INettyClientInterface {

    void connect(String host, int port);

    void disconect();

    int getTryCount();

    /** Sends one frame; the length prefix is added on the way out. */
    void sendRequest(byte[] buffer);
}
