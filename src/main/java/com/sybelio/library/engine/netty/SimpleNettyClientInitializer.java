package com.sybelio.library.engine.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * Pipeline of the speech engine's channel: frames carry a 4-byte big-endian length prefix, idle
 * writes raise a heartbeat event, and SimpleNettyClientHandler passes each frame on.
 */
public class SimpleNettyClientInitializer extends ChannelInitializer<SocketChannel> {

    @Override
    protected void initChannel(SocketChannel ch) {
        int seconds = NettyClientConfig.getHeadBeatSeconds();
        ch.pipeline()
                .addLast("frameDecoder", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4))
                .addLast("frameEncoder", new LengthFieldPrepender(4))
                .addLast(new IdleStateHandler(0, seconds, seconds))
                .addLast("handler", new SimpleNettyClientHandler());
    }
}
