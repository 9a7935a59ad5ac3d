/*
 * A base TCP client that opens one Netty channel per connect and receives that channel's events
 * through OnNettyClientStateListener. It passes each event on to an OnClientStateListener, tagged
 * with sessionId. isDisContentFromUser separates a deliberate disconect from a dropped link: once
 * it is set, inactivity goes unreported and sends are ignored until the next connect clears it.
 * Failures in connecting, in dropped links and in listener processing all reach the listener's
 * onException instead of being thrown. onDestory clears the listener and session so later events
 * go nowhere.
 */
package com.sybelio.library.liveroom.socket.netty

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufAllocator
import io.netty.channel.Channel
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.timeout.IdleStateEvent

abstract class NettyTcpClient(private var mListener: OnClientStateListener?,
                              var sessionId: String) : INettyClientInterface, OnNettyClientStateListener {
    var mHost: String? = null
    var mPort = 0
    var mChannel: Channel? = null
    /**
     * True after disconect and false again after connect.
     */
    var isDisContentFromUser = false

    override fun connect(mLoopGroup: NioEventLoopGroup?, host: String?, port: Int) {
        //手动主动置 false
        isDisContentFromUser = false
        // Calling connect while the channel is still active reports SOCKET_CLOSE and keeps the
        // existing channel, so a second channel is never opened.
        if (mChannel != null && mChannel?.isActive == true) {
            onException(Exception(SOCKET_CLOSE))
            return
        }
        mHost = host
        mPort = port
        try {
            val bootstrap = Bootstrap()
            // sync() blocks the calling thread until the connect completes. On failure mChannel is
            // left unassigned, and the error is reported wrapped in NettyInitException.
            mChannel = bootstrap.group(mLoopGroup)
                    .channel(NioSocketChannel::class.java)
                    .handler(SimpleNettyClientInitializer(this))
                    .connect(host, port).sync().channel()
        } catch (e: Exception) {
            onException(NettyInitException(e))
        }
    }

    override fun disconect() {
        isDisContentFromUser = true
        if (mChannel != null) {
            LiveLog.d("SOCKET::ENGINE", "disconect")
            // Errors from disconnect or close are ignored, so mChannel is still cleared and the
            // shared config is still reset.
            try {
                mChannel?.disconnect()
                mChannel?.close()
            } catch (e: Throwable) {
            }
            mChannel = null
        }
        NettyClientConfig.reset()
    }


    override fun onActive() {
        mListener?.let { mListener?.onActive(sessionId) }
    }

    override fun onDestory() {
        sessionId = ""
        mListener = null
    }

    override fun onException(throwable: Throwable?) {
        mListener?.onException(throwable, sessionId)
    }

    override fun onHeadBeat(event: IdleStateEvent?) {
        mListener?.onHeadBeat(event, sessionId)
    }

    override fun onInActive() {
        // Inactivity after a user disconect is expected and stays silent; any other drop is
        // reported as NettyTimeOutException with SOCKET_CLOSE.
        if (isDisContentFromUser) {
            return
        }
        onException(NettyTimeOutException(SOCKET_CLOSE))
    }

    override fun onResponseByte(buffers: ByteArray?) {
        try {
            // An exception the listener throws while processing bytes is reported back to that
            // same listener, wrapped in NettyProtobufException.
            mListener?.let { mListener?.onResponseByte(buffers, sessionId) }
        } catch (e: Exception) {
            onException(NettyProtobufException(e))
        }
    }

    fun sendRequestByteArray(buffers: ByteArray?) {
        if (isDisContentFromUser) {
            return
        }
        if (mChannel != null && mChannel?.isActive == true) {
            try {
                // Copies the array into a pooled buffer sized to its exact length; writeAndFlush
                // then hands ownership of that buffer to Netty.
                val buf: ByteBuf = ByteBufAllocator.DEFAULT.buffer(buffers!!.size)
                buf.writeBytes(buffers)
                mChannel?.writeAndFlush(buf)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Bytes sent while the channel is missing or inactive are not queued; the call reports
            // SOCKET_CLOSE instead.
            onException(Exception(SOCKET_CLOSE))
        }
    }

    companion object {
        /**
         * The message shared by every exception reported when the channel is unusable or closes
         * unexpectedly.
         */
        const val SOCKET_CLOSE = "SOCKET CLOSE"
    }
}
