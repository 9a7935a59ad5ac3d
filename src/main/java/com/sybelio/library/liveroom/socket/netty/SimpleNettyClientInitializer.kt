/*
 * Builds each new socket channel's pipeline in this order: length-prefixed frame decoding, idle
 * detection driven by the configured heartbeat interval, then the handler that forwards events to
 * the listener.
 */
package com.sybelio.library.liveroom.socket.netty

import io.netty.channel.ChannelInitializer
import io.netty.channel.socket.SocketChannel
import io.netty.handler.codec.LengthFieldBasedFrameDecoder
import io.netty.handler.timeout.IdleStateHandler
import java.lang.ref.WeakReference

internal class SimpleNettyClientInitializer(mListener: OnNettyClientStateListener) :
        ChannelInitializer<SocketChannel>() {

    /**
     * Kept weakly so that open channels do not keep the listener alive.
     */
    private val mListener: WeakReference<OnNettyClientStateListener> = WeakReference(mListener)


    override fun initChannel(socketChannel: SocketChannel) {
        val seconds = NettyClientConfig.getHeadBeatSeconds()
        socketChannel.pipeline().run {

            // Reads a 4-byte big-endian length at offset 0 and strips those 4 bytes, so for
            // example 00 00 00 05 followed by 5 bytes reaches the handler as those 5 bytes.
            addLast("frameDecoder", LengthFieldBasedFrameDecoder(Int.MAX_VALUE, 0, 4, 0, 4))
            //三个参数：
            // 第一个：读空闲时间，0 表示不检测
            // 第二个：写空闲时间，取心跳间隔秒数
            // 第三个：读或写空闲时间，取心跳间隔秒数
            addLast(IdleStateHandler(0, seconds, seconds))

            // Added last so it sees decoded frames and the idle events raised above it.
            addLast("handler", SimpleNettyClientHandler(mListener))
        }

    }

}
