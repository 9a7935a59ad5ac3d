/*
 * Netty inbound handler that passes each channel event to the NettyClientIntermediates singleton:
 * active, inactive, errors, idle-state events and the bytes of every received buffer.
 */
package com.sybelio.library.engine.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

public class SimpleNettyClientHandler extends SimpleChannelInboundHandler<ByteBuf> {


    /**
     * Returns the unsigned value of a one-byte array; otherwise it reads the first four bytes
     * big-endian, so {0, 0, 1, 2} gives 258. It needs at least four bytes unless the length is
     * one, and bytes past the fourth are ignored.
     */
    private int byteBE2Int(byte []in)
    {
        int size,output;
        size=in.length;
        if (size==1)
        {
            return  in[0]&0xFF;
        }
        else
        {
            output=((in[0]&0xFF)<<8|(in[1]&0xFF))<<8|(in[2]&0xFF);
            return (output<<8|(in[3]&0xff));
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        NettyClientIntermediates.getInstance().setClientChannelActive();
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        NettyClientIntermediates.getInstance().setClientChannelInActive();
        super.channelInactive(ctx);
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
    }

    @Override
    public void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception {
        super.channelWritabilityChanged(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        NettyClientIntermediates.getInstance().setClientException(cause);
        // After the relay is notified, the exception still goes on to the next handler.
        super.exceptionCaught(ctx, cause);

    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only IdleStateEvent is relayed, and because super is not called, no user event goes
        // further down the pipeline.
        if(evt instanceof IdleStateEvent){
            IdleStateEvent event = (IdleStateEvent) evt;
            NettyClientIntermediates.getInstance().setClientHeadBeat(event);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf) throws Exception {

        // The bytes are copied out because SimpleChannelInboundHandler releases the ByteBuf once
        // channelRead0 returns.
        byte[]data = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(data);
        NettyClientIntermediates.getInstance().setClientResponseBuffer(data);
    }
}
