/*
 * Keeps one live-room TCP socket running on top of Netty. It connects to a host from the DNS
 * config, joins or rejoins the room, keeps the link alive with heartbeats, and reconnects after
 * timeouts, errors, network changes or long silence. Nearly every state change is posted as a
 * message to handler, so connect, timeout, exception and join steps run one at a time in queue
 * order, and each step first clears stale pending messages. Each client built by buildSocketClient
 * is tagged with socketClientId, and callbacks that carry an older id are dropped. Subclasses
 * supply the wire protocol (join, rejoin, leave, heartbeat) and report its outcomes back through
 * the notify methods.
 */
package com.sybelio.library.liveroom.socket.manager

import android.os.Message

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.http.CourseNetworkChangedObserver
import com.sybelio.library.liveroom.http.CourseNetworkManager
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager
import com.sybelio.library.liveroom.socket.netty.INettyClientInterface
import com.sybelio.library.liveroom.socket.netty.NettyClientConfig
import com.sybelio.library.liveroom.socket.netty.NettyInitException
import com.sybelio.library.liveroom.socket.netty.NettyTcpClient
import com.sybelio.library.liveroom.socket.netty.OnClientStateListener
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import com.sybelio.network.NetworkUtils
import com.sybelio.utils.Utils

import io.netty.channel.DefaultChannelId
import io.netty.channel.DefaultChannelPipeline
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import io.netty.util.ResourceLeakDetector
import io.netty.util.concurrent.DefaultPromise

import java.io.IOException
import java.util.Random
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.jvm.JvmStatic

/**
 * Netty reports through OnClientStateListener with the socketClientId the client was built with.
 * onActive, onInActive and onException only repost to handler, while onResponseByte and onHeadBeat
 * act on the calling thread.
 */
abstract class LiveSocketBaseClient : OnClientStateListener, CourseNetworkChangedObserver {

    companion object {
        const val TAG = "SOCKET::ENGINE"
        /**
         * Limit on exceptions counted while the network is available; the 11th such exception
         * since the last successful join raises onExit and stops retrying.
         */
        const val MAX_EXCEPTION_COUNT = 10
        /**
         * Every third connection attempt is a checkpoint: checkInActive and onInnerException
         * report onInActive when initConnectCount is 3, 6, 9 and so on, and tryConnect raises
         * onExit once more than 3 attempts have passed without any successful join.
         */
        const val INIT_CONNECT_MAX_COUNT = 3

        /**
         * Writes one statistics log entry tagged with the current course user, live id, client IP
         * and SDK version; args are passed on as event extras in order.
         */
        @JvmStatic
        fun onEventInfo(option: String?, vararg args: String?) {
            val extraJsonObject = LiveRoomStatisticsManager.getEventJSONObject(option, LiveRoomStatisticsManager.extraKey, *args)
            val sdkVersion = LiveRoomLibraryConfig.ENV.SDK_VERSION
            val courseData = LiveRoomLibraryConfig.COURSE_DATA
            LiveRoomStatisticsManager.writeLiveLog(option, courseData.userId, courseData.liveId, LiveRoomLibraryConfig.DNS_CONFIG.USER_IP, sdkVersion, extraJsonObject)

        }

        private const val MSG_CONNECT = 1000
        private const val MSG_DISCONNECT = 1001
        private const val MSG_CONNECT_TIMEOUT = 3000
        private const val MSG_CHECK_NETWORK = 7002
        private const val MSG_JOIN_ROOM = 5000
        private const val MSG_REJOIN_ROOM = 5001
        private const val MSG_DISCONNECT_CHECK_NETWORK = 7001
        private const val MSG_SEND_REQUEST = 4001
        /**
         * Delay in milliseconds before an unanswered join or rejoin counts as failed.
         */
        private const val MSG_ROOM_TIMEOUT = 5000
        private const val MSG_CHECK_NETWORK_DELAYED = 5000
        private const val MSG_HEART_TIMEOUT = 6001

        /**
         * Milliseconds a heartbeat may go unanswered; sendHeartbeatByte re-arms this timer on
         * every send.
         */
        private const val MSG_HEART_TIMEOUT_DELAYED = 10000
        /**
         * Serves both as the message code and as the two-minute period in milliseconds of the
         * silence check, so changing it changes both.
         */
        private const val MSG_CHECK_ACTION_TIMEOUT = 120000
        private const val MSG_ACTIVE = 9000
        private const val MSG_INACTIVE = 90001
        private const val MSG_EXCEPTION = 90002
        /**
         * Multiplier that turns the seconds from NettyClientConfig into milliseconds in
         * getTryDelayMillis.
         */
        private const val DEFAULT_SECONDS = 1000
    }

    /**
     * Attempts since the last activation; onInnerActive resets it to 0. Once it reaches
     * NettyClientConfig.tryConnectMaxCount, failures are reported as inactive instead of being
     * retried silently.
     */
    var tryCount: Int = 0
    var isLogin: Boolean = false
    /**
     * Set true on the first successful join and only ever set true by this class, so the
     * persistent-failure onExit in tryConnect can fire only before the first join.
     */
    var isBaseLogin: Boolean = false
    /**
     * Creation time in milliseconds; tags every statistics event of this instance so that one
     * session's events can be grouped.
     */
    val sessionID: String = System.currentTimeMillis().toString()
    private var random: Random? = Random()
    /**
     * Room token from the last successful join or rejoin. When it is empty, onInnerActive calls
     * joinRoom; when it is not, it calls reJoinRoom.
     */
    var token: String? = ""
    /**
     * Connection attempts since connect or onDestory; drives the every-third-attempt checks.
     */
    var initConnectCount = 0
    var connectExceptionCount = 0
    /**
     * Set by disconect so that any later MSG_CONNECT does nothing; connect clears it.
     */
    private var isDisContentFromUser = false
    /**
     * Time of the last activation or received response, which checkAnyActionTimeout compares
     * against. It stays 0 until the first activation, so a client that never connects counts as
     * silent at the first check.
     */
    var socketLastActiveTime: Long = 0
    /**
     * Created lazily by tryConnect and shared by successive clients. onDestoryPool shuts it down,
     * and the next attempt creates a fresh one.
     */
    var mLoopGroup: NioEventLoopGroup? = null
    /**
     * The current connection. The subclass assigns it in buildSocketClient, and it is set to null
     * whenever it is torn down.
     */
    var tcpClient: INettyClientInterface? = null
    var isConnecting = false
    private var host: String? = null
    private var port: Int = 0
    /**
     * Hash of the activity present at construction, or -1 if there was none; checkActivityHash
     * compares it with the current activity to notice that the room screen was replaced.
     */
    val activityHash = LiveRoomLibraryConfig.getActivity()?.hashCode() ?: -1

    var mListener: LiveSocketClientListener? = null

    /**
     * Identity of the current tcpClient generation; flushSocketClientId renews it from the clock
     * whenever a client is created, fails or is dropped.
     */
    var socketClientId: String = ""

    /**
     * Carries an exception together with the id of the client that raised it through a single
     * Message.obj.
     */
    class ExceptionObj(val throwable: Throwable?, val socketClientId: String)

    /**
     * Dispatches each message code of this class to the matching private step of the referenced
     * client.
     */
    class NettyClientFactoryHandler(liveSocketClient: LiveSocketBaseClient?, mainThread: Boolean) : AbstractThreadWeakReferenceHandler<LiveSocketBaseClient>(liveSocketClient, mainThread) {

        private var socketNetworkCheckCount = 0L

        /**
         * If nettyClientFactory is null every branch does nothing, but
         * MSG_DISCONNECT_CHECK_NETWORK still schedules MSG_CHECK_NETWORK.
         */
        override fun handleMessage(msg: Message?, nettyClientFactory: LiveSocketBaseClient?) {
            msg?.let {
                when (it.what) {
                    MSG_CONNECT -> nettyClientFactory?.tryConnect()
                    MSG_CONNECT_TIMEOUT -> nettyClientFactory?.connectTimeout()

                    MSG_SEND_REQUEST -> nettyClientFactory?.trySendRequest(it.obj)

                    MSG_JOIN_ROOM -> nettyClientFactory?.joinRoomTimeout()
                    MSG_REJOIN_ROOM -> nettyClientFactory?.rejoinRoomTimeout()
                    MSG_HEART_TIMEOUT -> nettyClientFactory?.onHeartTimeoutException()

                    MSG_DISCONNECT -> nettyClientFactory?.tryDisconect()

                    MSG_DISCONNECT_CHECK_NETWORK -> {
                        // tryDisconect removes any pending MSG_CHECK_NETWORK, so a second network
                        // change inside the 5000 ms window restarts the wait instead of adding a
                        // second reconnect.
                        nettyClientFactory?.tryDisconect()
                        socketNetworkCheckCount = 0
                        sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 5000)
                    }

                    MSG_CHECK_NETWORK -> {
                        // Removes duplicates so that only one reconnect is scheduled per recovery.
                        removeMessages(MSG_CHECK_NETWORK)
                        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                            LiveLog.d(TAG, "checkNetwork~~~::tcpClient==>::tcpClient==>网络切换恢复重连")
                        }
                        nettyClientFactory?.resumeNetworkConnect()
                    }

                    // The cast relies on onActive and onInActive always putting a String in obj.
                    MSG_ACTIVE -> nettyClientFactory?.onInnerActive(it.obj as String)
                    MSG_INACTIVE -> nettyClientFactory?.onInnerInActive(it.obj as String)
                    MSG_EXCEPTION -> {
                        // For any other obj the as? cast gives null, so the id becomes null and
                        // fails checkSocketClientId because the field is never null.
                        val exceptionObj = it.obj as? ExceptionObj
                        nettyClientFactory?.onInnerException(exceptionObj?.throwable, exceptionObj?.socketClientId)
                    }
                    // Posted by checkAnyActionTimeout from checkHandler after long silence.
                    MSG_CHECK_ACTION_TIMEOUT -> nettyClientFactory?.actionTimeout()
                }
            }
        }
    }

    var handler: NettyClientFactoryHandler? = null
    /**
     * Runs the periodic silence check apart from handler, so its repeating message survives the
     * handler purge in onDestory; releaseAll clears it.
     */
    var checkHandler: SocketActiveCheckHandler? = null

    /**
     * 构造方法
     * */
    init {
        // Lowers the java.util.logging levels of some Netty classes; errors here are swallowed so
        // that logging setup can never stop construction.
        try {
            //关闭log.error，降低级别
            Logger.getLogger("io.netty.util.internal.PlatformDependent0").setLevel(Level.WARNING)
            Logger.getLogger(DefaultChannelId::class.java.name).setLevel(Level.WARNING)
            Logger.getLogger(DefaultPromise::class.java.name).setLevel(Level.SEVERE)
            Logger.getLogger(DefaultChannelPipeline::class.java.name).setLevel(Level.SEVERE)

            //仅测试环境开启泄漏检查
            if (LiveRoomLibraryConfig.isTest()) {
                // ADVANCED leak detection records where leaked buffers were accessed, at extra
                // cost, so it is turned on only in the test environment.
                ResourceLeakDetector.setLevel(ResourceLeakDetector.Level.ADVANCED)
            }
        } catch (ti: Throwable) {
            //ignore
        }
        // Registration lets networkStateChange trigger reconnects; onDestory unregisters.
        CourseNetworkManager.registerObserver(this)
        // The handlers must exist before anything is posted. Every later use goes through ?., so
        // once releaseAll nulls them, posting silently does nothing.
        handler = NettyClientFactoryHandler(this, false)
        checkHandler = SocketActiveCheckHandler(this,false)
        //关闭log.error，降低级别
        try {
            Logger.getLogger("io.netty.util.internal.PlatformDependent0").level = Level.WARNING
            Logger.getLogger(DefaultChannelId::class.java.name).level = Level.WARNING
        } catch (ti: Throwable) {
            //ignore
        }
    }

    /**
     * Starts a fresh session: the old client is torn down, the attempt counter is reset and the
     * first attempt is queued. A port of 0 becomes 8114. The host argument is kept only until
     * tryConnect replaces it with one from DNS_CONFIG, and the log shows the argument port, not
     * the defaulted one.
     */
    fun connect(host: String, port: Int) {
        this.host = host
        this.port = if (port == 0) 8114 else port
        isDisContentFromUser = false
        tryDisconect()
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "send connect:$host:$port::tcpClient==>${getTcpClientHashcode()}")
        }
        initConnectCount = 0
        handler?.sendEmptyMessage(MSG_CONNECT)
    }

    /**
     * One connection attempt, run on handler. Stale messages are removed before the 3000 ms
     * MSG_CONNECT_TIMEOUT is armed, and a new socketClientId is made before buildSocketClient so
     * that callbacks from the previous client are rejected.
     */
    private fun tryConnect() {
        if (isDisContentFromUser) {
            return
        }
        // If the room activity changed since construction, the instance shuts itself down and the
        // loop group instead of connecting.
        if (!checkActivityHash()) {
            onDestory()
            onDestoryPool()
            return
        }
        isLogin = false
        isConnecting = true
        tryCount++
        removeOtherMessages()
        removeTimeoutMessages()
        handler?.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 3000L)

        // With INIT_CONNECT_MAX_COUNT at 3, this fires from the fifth attempt on (4 earlier
        // attempts) if no join ever succeeded. The attempt still goes ahead after onExit.
        if (initConnectCount > INIT_CONNECT_MAX_COUNT && !isBaseLogin && checkActivityHash()) {
            mListener?.onExit(SocketException("持续无法加入房间！！"))
        }
        // Each attempt may pick a different host; the port stays the one from connect.
        host = LiveRoomLibraryConfig.DNS_CONFIG.randomHOST()
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "tryConnect：$host:$port initConnectCount:$initConnectCount")
        }

        if (mLoopGroup == null) {
            mLoopGroup = NioEventLoopGroup()
        }

        onEventInfo("socket_connect_start", host.toString(), port.toString(), "connect", sessionID)
        flushSocketClientId()
        buildSocketClient()
        tcpClient?.connect(mLoopGroup, host, port)
        // Counted after the connect starts, so checkInActive and onInnerException see how many
        // attempts have been made so far.
        initConnectCount++
    }

    abstract fun buildSocketClient()

    /**
     * Queues a reconnect after getTryDelayMillis, which is 3000 ms plus a random spread.
     */
    fun resumeNetworkConnect() {
        handler?.sendEmptyMessageDelayed(MSG_CONNECT, getTryDelayMillis())
    }

    /**
     * 通知发起加入房间
     * */
    fun notifyJoinRoom(msgNo: String) {
        // Called when a join request goes out. It arms MSG_JOIN_ROOM for 5000 ms; unless
        // notifyJoinRoomSuccess clears it first, joinRoomTimeout tears the link down and
        // reconnects.
        onEventInfo("socket_join_room", msgNo, sessionID)
        isLogin = false
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "notifyJoinRoom~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        removeOtherMessages()
        removeTimeoutMessages()
        handler?.sendEmptyMessageDelayed(MSG_JOIN_ROOM, MSG_ROOM_TIMEOUT.toLong())
    }

    /**
     * 通知加入房间完成
     * */
    fun notifyJoinRoomSuccess(token: String?) {
        // Clearing the timeouts removes the pending MSG_JOIN_ROOM, and resetting
        // connectExceptionCount makes MAX_EXCEPTION_COUNT apply only to failures since this join.
        // The first heartbeat then starts the heartbeat-timeout cycle.
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "notifyJoinRoomSuccess~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        this.token = token
        isLogin = true
        isBaseLogin = true
        connectExceptionCount = 0
        removeOtherMessages()
        removeTimeoutMessages()
        //发第一个心跳
        sendHeartbeat()
    }

    /**
     * 通知发起重新加入房间
     * */
    fun notifyRejoinRoom(msgNo: String) {
        onEventInfo("socket_rejoin_room", msgNo, token, sessionID)
        isLogin = false
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "notifyRejoinRoom~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        removeOtherMessages()
        removeTimeoutMessages()
        handler?.sendEmptyMessageDelayed(MSG_REJOIN_ROOM, MSG_ROOM_TIMEOUT.toLong())
    }

    /**
     * 通知重连加入房间完成
     * */
    fun notifyRejoinRoomSuccess(token: String?) {
        // Same as a first join, except that isBaseLogin is left unchanged.
        this.token = token
        isLogin = true
        connectExceptionCount = 0
        removeOtherMessages()
        removeTimeoutMessages()
        sendHeartbeat()
    }

    /**
     * 通知离开房间
     * */
    fun notifyLeaveRoom() {
        // Clears token so that the next activation calls joinRoom rather than reJoinRoom.
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "notifyLeaveRoom~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        token = ""
        isLogin = false
    }

    /**
     * Protocol steps supplied by subclasses. onInnerActive calls joinRoom or reJoinRoom, and
     * joinRoomTimeout calls leaveRoom. sendHeartbeat runs after each successful join and on writer
     * or all idle events, and socketSessionCleaAll runs on every teardown.
     */
    abstract fun leaveRoom()
    abstract fun joinRoom()
    abstract fun reJoinRoom()
    abstract fun sendHeartbeat()
    abstract fun socketSessionCleaAll()

    /**
     * 直接退出
     * */
    fun exitRoom() {
        // Renews the id first so that callbacks still arriving from the destroyed client are
        // ignored. Unlike tryDisconect, it keeps the tcpClient reference and the pending messages.
        flushSocketClientId()
        try {
            tcpClient?.onDestory()
        } catch (ti: Throwable) {
            //ignore
        }
    }

    fun disconect() {
        // The flag makes any later tryConnect return at once, including attempts queued afterward
        // by timeouts, until connect is called again.
        isDisContentFromUser = true
        removeOtherMessages()
        removeTimeoutMessages()
        if (handler == null) {
            return
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "send disconect~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        handler?.sendEmptyMessage(MSG_DISCONNECT)
    }

    private fun tryDisconect() {
        // Tears down the current client. It always clears the subclass session and the pending
        // connect, join, check and timeout messages, even when there is no client.
        if (tcpClient != null) {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d(TAG, "tryDisconect~~~::tcpClient==>${getTcpClientHashcode()}")
            }
            isLogin = false
            try {
                tcpClient?.onDestory()
                tcpClient?.disconect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tcpClient = null
        }
        socketSessionCleaAll()
        removeOtherMessages()
        removeTimeoutMessages()
    }

    fun getTcpClientHashcode(): Int {
        return tcpClient?.hashCode() ?: 0
    }

    /**
     * Fires 3000 ms after tryConnect unless onInnerActive removed it. It drops the client, renews
     * the id, may report inactive and queues an immediate new attempt.
     */
    private fun connectTimeout() {
        tryDisconect()
        flushSocketClientId()
        checkInActive()
        onEventInfo("socket_connect_fail", host.toString(), port.toString(), "time out", sessionID)
        handler?.let {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d(TAG, "connectTimeout~~~::tcpClient==>${getTcpClientHashcode()}")
            }
            handler?.sendEmptyMessage(MSG_CONNECT)
        }
    }

    /**
     * 加入房间超时
     * */
    private fun joinRoomTimeout() {
        // Leaves the room before dropping the connection, then reconnects at once; the attempt
        // counters are not touched here.
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "joinRoomTimeout~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        onEventInfo("socket_join_room_fail", "", "join room time out", "-1")
        leaveRoom()
        tryDisconect()
        checkInActive()
        handler?.sendEmptyMessage(MSG_CONNECT)
    }

    /**
     * Same as the join timeout, but without leaveRoom.
     */
    private fun rejoinRoomTimeout() {
        tryDisconect()
        onEventInfo("socket_rejoin_room_fail", "", "rejoin room time out", "-1")
        checkInActive()
        handler?.let {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d(TAG, "rejoinRoomTimeout~~~::tcpClient==>${getTcpClientHashcode()}")
            }
            handler?.sendEmptyMessage(MSG_CONNECT)
        }
    }

    // 重试达到上限、每隔若干次初始连接或无网络时通知断开
    private fun checkInActive() {
        // Reports onInActive when tryCount has reached tryConnectMaxCount, when initConnectCount
        // is a positive multiple of 3, or when connectType is -1. Example: with tryCount below the
        // max and a connectType other than -1, initConnectCount 4 returns silently, while 6
        // reports.
        if (this.tryCount < NettyClientConfig.tryConnectMaxCount) {
            if ((this.initConnectCount <= 0 || this.initConnectCount % INIT_CONNECT_MAX_COUNT != 0)
                    && CourseNetworkManager.connectType != -1) {
                return
            }
        }
        mListener?.onInActive()
    }

    fun trySendRequest(request: Any?) {
        // Runs on handler through MSG_SEND_REQUEST and does nothing while no client exists, so
        // requests that arrive during a reconnection are dropped.
        tcpClient?.sendRequest(request)
    }

    /**
     * Frames a leave message and queues it. Payloads over 65 bytes are gzipped. A 2-byte head is
     * put in front, whose first byte depends on whether gzip was applied and whose second byte
     * stays 0. Before that comes a 4-byte length of head plus body. Example: a 10-byte payload
     * gives a 12-byte block and 16 bytes sent, with a length of 12.
     */
    @Throws(IOException::class)
    fun leaveRoomByte(buffers: ByteArray) {

        val bytes = if (buffers.size > 65) CourseToolSupport.gzip(buffers) else buffers

        val requestHeadBytes = ByteArray(bytes.size + 2)

        // Decided on the original size, matching the gzip decision above.
        if (buffers.size > 65) {
            requestHeadBytes[0] = 144.toByte()
        } else {
            requestHeadBytes[0] = 16.toByte()
        }

        System.arraycopy(bytes, 0, requestHeadBytes, 2, bytes.size)

        val byteArrayLength = CourseToolSupport.intToBytesBig(requestHeadBytes.size)

        val sendBytes = ByteArray(requestHeadBytes.size + 4)
        System.arraycopy(byteArrayLength, 0, sendBytes, 0, 4)
        System.arraycopy(requestHeadBytes, 0, sendBytes, 4, requestHeadBytes.size)

        sendRequest(sendBytes)

        // token is cleared as soon as the frame is queued, before it is actually written.
        notifyLeaveRoom()
    }

    /**
     * Same framing as leaveRoomByte, but written straight to tcpClient on the calling thread. Each
     * send re-arms the 10000 ms heartbeat timeout; if no later step removes it,
     * onHeartTimeoutException treats the link as failed.
     */
    @Throws(IOException::class)
    fun sendHeartbeatByte(buffers: ByteArray) {

        val bytes = if (buffers.size > 65) CourseToolSupport.gzip(buffers) else buffers

        val requestHeadBytes = ByteArray(bytes.size + 2)

        if (buffers.size > 65) {
            requestHeadBytes[0] = 144.toByte()
        } else {
            requestHeadBytes[0] = 16.toByte()
        }

        System.arraycopy(bytes, 0, requestHeadBytes, 2, bytes.size)

        val byteArrayLength = CourseToolSupport.intToBytesBig(requestHeadBytes.size)

        val sendBytes = ByteArray(requestHeadBytes.size + 4)
        System.arraycopy(byteArrayLength, 0, sendBytes, 0, 4)
        System.arraycopy(requestHeadBytes, 0, sendBytes, 4, requestHeadBytes.size)

        tcpClient?.sendRequest(sendBytes)

        handler?.removeMessages(MSG_HEART_TIMEOUT)
        handler?.sendEmptyMessageDelayed(MSG_HEART_TIMEOUT, MSG_HEART_TIMEOUT_DELAYED.toLong())
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "send MSG_HEART_TIMEOUT DELAYED 10 ~~~::tcpClient==>${getTcpClientHashcode()}")
        }
    }

    /**
     * Outgoing requests pass through handler so that they are written in order with the connection
     * steps.
     */
    fun sendRequest(request: Any) {
        handler?.let {
            val msg = it.obtainMessage()
            msg.what = MSG_SEND_REQUEST
            msg.obj = request
            it.sendMessage(msg)
        }
    }

    private fun onInnerActive(socketClientId: String) {
        // Accepts activation only from the current client. It resets tryCount and the silence
        // clock and clears the connect timeout, then joins or rejoins depending on whether a token
        // is held.
        if (!checkSocketClientId(socketClientId)) {
            onDestoryClient()
            return
        }
        this.tryCount = 0
        isConnecting = false
        removeOtherMessages()
        removeTimeoutMessages()

        socketLastActiveTime = System.currentTimeMillis()

        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "lastActionTime reset!!!")
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "onActive+--->$token")
        }

        onEventInfo("socket_connect_success", host.toString(), port.toString(), sessionID)

        mListener?.onActive()

        if (!Utils.isStringEmpty(token)) {
            reJoinRoom()
        } else {
            joinRoom()
        }
    }

    private fun onInnerInActive(socketClientId: String) {
        // Only reports to the listener; this step does not reconnect by itself.
        if (!checkSocketClientId(socketClientId)) {
            onDestoryClient()
            return
        }
        mListener?.onInActive()
    }

    private fun onInnerException(throwable: Throwable?, socketClientId: String?) {
        // The failure path. Example: with tryCount below the max and initConnectCount 2, a delayed
        // retry is queued. With initConnectCount 3, onInActive is reported, followed by the
        // network-check path when offline or a delayed retry otherwise.
        if (!checkSocketClientId(socketClientId)) {
            onDestoryClient()
            return
        }
        // NettyInitException discards the whole loop group; tryConnect builds a new one.
        if (throwable is NettyInitException) {
            onDestoryPool()
        }
        // Renewed early so that later callbacks from the failed client are ignored.
        flushSocketClientId()
        isConnecting = false
        val message = throwable?.message ?: "connect err!!!"
        onEventInfo("socket_connect_fail", host.toString(), port.toString(), message, sessionID)
        // onExit here does not stop the retry logic below.
        if (!checkActivityHash()) {
            mListener?.onExit(SocketException("无效的状态"))
        }
        // Failures while offline are not counted, so an outage alone never reaches
        // MAX_EXCEPTION_COUNT.
        if (NetworkUtils.isNetworkAvailable()) {
            connectExceptionCount++
        }
        if (connectExceptionCount > MAX_EXCEPTION_COUNT) {
            mListener?.onExit(SocketException("异常无法正常使用播放！"))
            return
        }
        throwable?.printStackTrace()
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "onException~~~::tryCount==>$tryCount")
        }
        if (this.tryCount < NettyClientConfig.tryConnectMaxCount &&
                (this.initConnectCount <= 0 || this.initConnectCount % INIT_CONNECT_MAX_COUNT != 0)) {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d(TAG, "onException~~~::tcpClient==>::tcpClient==>延迟重连")
            }
            handler?.sendEmptyMessageDelayed(MSG_CONNECT, getTryDelayMillis())
        } else {
            mListener?.onInActive()
            if (!NetworkUtils.isNetworkAvailable()) {
                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d(TAG, "onException~~~::tcpClient==>::tcpClient==>无网络延迟重连")
                }
                handler?.sendEmptyMessage(MSG_DISCONNECT_CHECK_NETWORK)
            } else {
                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d(TAG, "onException~~~::tcpClient==>::tcpClient==>延迟重连")
                }
                handler?.sendEmptyMessageDelayed(MSG_CONNECT, getTryDelayMillis())
            }
        }
    }

    private fun onHeartTimeoutException() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "onConnectTimeoutException~~~::tcpClient==>${getTcpClientHashcode()}")
        }
        // Passes the current socketClientId, so onInnerException accepts it as coming from the
        // live client.
        onException(Exception("heart time out!!"), socketClientId)
    }

    fun checkActivityHash(): Boolean {
        // -2 stands in when there is no current activity, so it never equals the -1 stored when
        // there was none at construction. For example, constructed and checked without an activity
        // gives false.
        return activityHash == (LiveRoomLibraryConfig.getActivity()?.hashCode() ?: -2)
    }

    fun checkSocketClientId(socketClientId: String?): Boolean {
        // A null argument never matches, because the field is never null.
        return socketClientId == this.socketClientId
    }

    override fun networkStateChange(type: Int, info: String?) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "networkStateChange==>$type")
        }
        // Any network change, in either direction, drops the connection and reconnects after 5000
        // ms plus getTryDelayMillis.
        handler?.sendEmptyMessage(MSG_DISCONNECT_CHECK_NETWORK)
        val networkDesc = CourseNetworkManager.getNetworkDesc()
        LiveRoomStatisticsManager.onEventInfo("socket_network_change", host.toString(), port.toString(), networkDesc, sessionID)
    }

    override fun onActive(socketClientId: String) {
        // Netty callbacks only repost here, and the work runs later on handler; after releaseAll
        // they are dropped.
        handler?.let {
            val msg = it.obtainMessage()
            msg.what = MSG_ACTIVE
            msg.obj = socketClientId
            it.sendMessage(msg)
        }
    }

    override fun onException(throwable: Throwable?, socketClientId: String) {
        handler?.let {
            val msg = it.obtainMessage()
            msg.what = MSG_EXCEPTION
            msg.obj = ExceptionObj(throwable, socketClientId)
            it.sendMessage(msg)
        }
    }

    override fun onInActive(socketClientId: String) {
        handler?.let {
            val msg = it.obtainMessage()
            msg.what = MSG_INACTIVE
            msg.obj = socketClientId
            it.sendMessage(msg)
        }
    }

    private fun flushSocketClientId() {
        socketClientId = System.currentTimeMillis().toString()
    }

    override fun onResponseByte(buffers: ByteArray?, socketClientId: String) {
        // Runs on the calling thread, not through handler. A response refreshes the silence clock
        // but does not clear the heartbeat timeout.
        if (!checkSocketClientId(socketClientId)) {
            onDestoryClient()
            return
        }
        socketLastActiveTime = System.currentTimeMillis()
        mListener?.onResponseByte(buffers)
    }

    fun onDestory() {
        // Stops the session: renews the id, unregisters from network changes, clears token and
        // every pending handler message, and drops the listener. It leaves tcpClient, the loop
        // group and checkHandler's periodic check in place; onDestoryPool and releaseAll deal with
        // those.
        flushSocketClientId()
        CourseNetworkManager.unregisterObserver(this)
        // A connect still in progress is logged as failed because the user exited.
        if (isConnecting) {
            isConnecting = false
            onEventInfo("socket_connect_fail", host.toString(), port.toString(), "user exit room", sessionID)
        }
        isLogin = false
        token = ""
        handler?.removeMessages(MSG_CHECK_NETWORK)
        handler?.removeMessages(MSG_CONNECT)
        handler?.removeMessages(MSG_CONNECT_TIMEOUT)
        handler?.removeMessages(MSG_JOIN_ROOM)
        handler?.removeMessages(MSG_REJOIN_ROOM)
        handler?.removeMessages(MSG_HEART_TIMEOUT)
        handler?.removeCallbacksAndMessages()
        socketSessionCleaAll()
        initConnectCount = 0
        if (mListener != null) {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d(TAG, "onDestory~~~::tcpClient==>::tcpClient==>${getTcpClientHashcode()}")
            }
            mListener = null
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "onDestory==>" + this.hashCode())
        }
    }

    fun onDestoryPool() {
        // Netty's shutdownGracefully returns before the group has stopped; the field is cleared at
        // once so that the next tryConnect creates a new group.
        mLoopGroup?.shutdownGracefully()
        mLoopGroup = null
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "onDestoryPool==>" + this.hashCode())
        }
    }

    fun onDestoryClient() {
        // Used when a callback carries a stale id. A current client built under the current id did
        // not send it and stays; otherwise the current client is dropped and the id renewed again.
        if ((tcpClient as? NettyTcpClient)?.sessionId == socketClientId) {
            return
        }
        flushSocketClientId()
        try {
            tcpClient?.onDestory()
            tcpClient = null
        } catch (ti: Throwable) {
            //ignore
        }
    }

    fun removeReqTimeout() {
        // Removes the heartbeat and connect timeouts; does nothing once handler has been released.
        handler?.let {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                LiveLog.d(TAG, "removeReqTimeout~~~::tcpClient==>${getTcpClientHashcode()}")
            }
            removeTimeoutMessages()
        }
    }

    fun removeOtherMessages() {
        // Clears every queued step except the two timeouts and MSG_SEND_REQUEST, so pending
        // requests survive a state change.
        handler?.removeMessages(MSG_CONNECT)
        handler?.removeMessages(MSG_DISCONNECT)
        handler?.removeMessages(MSG_JOIN_ROOM)
        handler?.removeMessages(MSG_REJOIN_ROOM)
        handler?.removeMessages(MSG_DISCONNECT_CHECK_NETWORK)
        handler?.removeMessages(MSG_CHECK_NETWORK)
        handler?.removeMessages(MSG_ACTIVE)
        handler?.removeMessages(MSG_INACTIVE)
        handler?.removeMessages(MSG_EXCEPTION)
    }

    fun removeTimeoutMessages() {
        // Kept apart from removeOtherMessages so that callers can drop the timeouts on their own.
        handler?.removeMessages(MSG_HEART_TIMEOUT)
        handler?.removeMessages(MSG_CONNECT_TIMEOUT)
    }

    fun getTryDelayMillis(): Long {
        // Returns 3000 ms plus a random value below getTimeOutTryConnentFirst() seconds; if that
        // returns 5, the delay is 3000 to 7999 ms. The bound must be positive, because
        // Random.nextInt throws otherwise. random is private and set only at construction, so the
        // !! holds.
        return MSG_CONNECT_TIMEOUT.toLong() + random!!.nextInt(NettyClientConfig.getTimeOutTryConnentFirst() * DEFAULT_SECONDS)
    }

    fun initSocketClientListener(mListener: LiveSocketClientListener?) {
        // Sets the listener, resets the login state and starts the two-minute silence check on
        // checkHandler.
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "initSocketClient==>" + this.hashCode())
        }
        this.mListener = mListener
        token = ""
        isLogin = false
        isConnecting = false
        try {
            //关闭log.error，降低级别
            Logger.getLogger("io.netty.util.internal.PlatformDependent0").setLevel(Level.WARNING)
            Logger.getLogger(DefaultChannelId::class.java.name).setLevel(Level.WARNING)
            Logger.getLogger(DefaultPromise::class.java.name).setLevel(Level.SEVERE)
            Logger.getLogger(DefaultChannelPipeline::class.java.name).setLevel(Level.SEVERE)
        } catch (ti: Throwable) {
            //ignore
        }
        //启动网络活跃检测
        checkHandler?.sendEmptyMessageDelayed(MSG_CHECK_ACTION_TIMEOUT, MSG_CHECK_ACTION_TIMEOUT.toLong())
        val networkDesc = CourseNetworkManager.getNetworkDesc()
        onEventInfo("socket_network_state", networkDesc, sessionID)
    }

    //空闲事件
    override fun onHeadBeat(event: IdleStateEvent?, socketClientId: String) {
        // Only ALL_IDLE and WRITER_IDLE send a heartbeat; READER_IDLE and a null event do nothing.
        if (!checkSocketClientId(socketClientId)) {
            onDestoryClient()
            return
        }
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "onHeadBeat::IdleStateEvent")
        }
        when (event?.state()) {
            IdleState.ALL_IDLE, IdleState.WRITER_IDLE -> sendHeartbeat()
            else -> {}
        }
    }

    private fun checkAnyActionTimeout() {
        // Skipped while the activity is invalid or in the background. In the foreground, more than
        // 120000 ms since socketLastActiveTime triggers actionTimeout on handler.
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "checkAnyActionTimeout connect:$host:$port::tcpClient==>${getTcpClientHashcode()}")
        }
        if (SystemUtil.isActivityInviladate(LiveRoomLibraryConfig.getActivity())) {
            return
        }
        if (!LiveRoomLibraryConfig.SESSION_CONFIG.isActivityBackground) {
            if (System.currentTimeMillis() - socketLastActiveTime > MSG_CHECK_ACTION_TIMEOUT) {
                if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d(TAG, "checkAnyActionTimeout timeout:" + (System.currentTimeMillis() - socketLastActiveTime))
                }
                handler?.sendEmptyMessage(MSG_CHECK_ACTION_TIMEOUT)
            }
        }
    }

    private fun actionTimeout() {
        // Drops the client and reconnects after 500 ms; initConnectCount and tryCount carry over.
        tryDisconect()
        handler?.removeMessages(MSG_CONNECT)
        handler?.removeMessages(MSG_DISCONNECT)
        handler?.removeMessages(MSG_JOIN_ROOM)
        handler?.removeMessages(MSG_REJOIN_ROOM)
        handler?.sendEmptyMessageDelayed(MSG_CONNECT, 500)
    }

    fun socketNetworkTag(available: Boolean) {
        // Logs the result of one network check as YES or NO.
        val tag = if (available) "YES" else "NO"
        onEventInfo("socket_network_check", tag, sessionID)
    }

    fun releaseAll() {
        // Final teardown. Once both handlers are null, every post in this class does nothing, so
        // the instance can no longer reconnect.
        try {
            tcpClient?.onDestory()
            tcpClient = null
        } catch (ti: Throwable) {
            //ignore
        }
        handler?.removeCallbacksAndMessages()
        handler?.onDestroy()
        handler = null
        checkHandler?.removeCallbacksAndMessages()
        checkHandler?.onDestroy()
        checkHandler = null
    }

    /**
     * Re-posts its message after each check, giving a check every 120000 ms until releaseAll
     * clears it.
     */
    class SocketActiveCheckHandler(liveSocketClient: LiveSocketBaseClient?, mainThread: Boolean) : AbstractThreadWeakReferenceHandler<LiveSocketBaseClient>(liveSocketClient, mainThread) {
        override fun handleMessage(msg: Message?, nettyClientFactory: LiveSocketBaseClient?) {
            msg?.let {
                when (it.what) {
                    MSG_CHECK_ACTION_TIMEOUT -> {
                        nettyClientFactory?.checkAnyActionTimeout()
                        sendEmptyMessageDelayed(MSG_CHECK_ACTION_TIMEOUT, MSG_CHECK_ACTION_TIMEOUT.toLong())
                    }
                }
            }
        }
    }
}
