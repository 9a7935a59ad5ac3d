/*
 * Forwards Netty channel lifecycle events, idle events, errors and received frames to a listener
 * that is held only weakly. Each callback first reads the listener from the weak reference, so
 * events arriving after the listener has been garbage-collected are dropped silently. Received
 * frames are copied out of the Netty buffer as plain byte arrays before they are handed over. An
 * exception reports the cause, passes it down the pipeline and then closes the channel.
 */
package com.sybelio.library.liveroom.socket.netty

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.timeout.IdleStateEvent
import java.lang.ref.WeakReference

/**
 * Marked sharable so one instance may sit in several pipelines; it keeps no per-channel state,
 * only the weak listener reference.
 */
@ChannelHandler.Sharable
internal class SimpleNettyClientHandler(private val mListener: WeakReference<OnNettyClientStateListener>) :
        SimpleChannelInboundHandler<ByteBuf>() {

    private fun byteBE2Int(bytes: ByteArray): Int {
        return if (bytes.size != 1) {
            bytes[0].toInt() and 0xFF shl 8 or (bytes[1].toInt() and 0xFF) shl 8 or (bytes[2].toInt() and 0xFF) shl 8 or (bytes[3].toInt() and 0xFF)
        } else {
            bytes[0].toInt() and 0xFF
        }
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        // The listener is notified before the event moves on to the next handler.
        mListener.get()?.onActive()
        super.channelActive(ctx)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        mListener.get()?.onInActive()
        super.channelInactive(ctx)
    }

    override fun channelRegistered(ctx: ChannelHandlerContext) {
        super.channelRegistered(ctx)
    }

    override fun channelUnregistered(ctx: ChannelHandlerContext) {
        super.channelUnregistered(ctx)
    }



    override fun channelWritabilityChanged(ctx: ChannelHandlerContext) {
        super.channelWritabilityChanged(ctx)

    }

    @Throws(Exception::class)
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        mListener.get()?.onException(cause)
        super.exceptionCaught(ctx, cause)
        // The channel is closed after every reported exception, so the listener then also gets
        // onInActive through channelInactive.
        ctx.close()
    }





    /**
     * Only IdleStateEvent is forwarded to the listener; other user events are not passed on,
     * because super is not called.
     */
    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        if(evt is IdleStateEvent){
            mListener.get()?.onHeadBeat(evt)
        }
    }


    @Throws(Exception::class)
    override fun channelRead0(ctx: ChannelHandlerContext, byteBuf: ByteBuf) {
        // The bytes are copied because SimpleChannelInboundHandler releases the ByteBuf after
        // channelRead0 returns, so the buffer must not escape this method.
        val bytes = ByteArray(byteBuf.readableBytes())
        byteBuf.readBytes(bytes)
        mListener.get()?.onResponseByte(bytes)

    }

}
