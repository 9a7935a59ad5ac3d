/*
 * Process-wide settings shared by every Netty client: heartbeat seconds, first reconnect timeout
 * and maximum reconnect attempts, defaulting to 15, 2 and 2. Setters change the value for all
 * clients at once, and NettyTcpClient.disconect calls reset.
 */
package com.sybelio.library.liveroom.socket.netty

object NettyClientConfig {
    private const val DEFAULT_HEAD_BEAT_SECONDS = 15
    private const val DEFAULT_TIMEOUT_TYE_CONNECT_FIRST_TIME = 2
    private const val DEFAULT_TRY_CONNECT_MAX_COUNT = 2

    private var headBeatSeconds = DEFAULT_HEAD_BEAT_SECONDS
    private var timeOutTryConnentFirst = DEFAULT_TIMEOUT_TYE_CONNECT_FIRST_TIME
    /**
     * JvmField exposes this as a plain static field to Java callers, with no getter or setter.
     */
    @JvmField
    var tryConnectMaxCount = DEFAULT_TRY_CONNECT_MAX_COUNT

    /**
     * 设置心跳时间
     */
    fun setHeadBeatSeconds(headBeatSeconds: Int) {
        NettyClientConfig.headBeatSeconds = headBeatSeconds
    }

    //  获取心跳时间
    fun getHeadBeatSeconds(): Int {
        return headBeatSeconds
    }

    /**
     * reset writes literals that equal the DEFAULT_ constants instead of using the constants, so
     * the two must change together.
     */
    @JvmStatic
    fun reset() {
        headBeatSeconds = 15
        timeOutTryConnentFirst = 2
        tryConnectMaxCount = 2
    }

    fun getTimeOutTryConnentFirst(): Int {
        return timeOutTryConnentFirst
    }

    fun setTimeOutTryConnentFirst(timeOutTryConnentFirst: Int) {
        NettyClientConfig.timeOutTryConnentFirst = timeOutTryConnentFirst
    }
}
