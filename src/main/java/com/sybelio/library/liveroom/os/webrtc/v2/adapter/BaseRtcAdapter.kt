/*
 * Routes join and leave requests for a default channel and any number of other channels to one
 * RtcUserSession per channel id. Each session calls back into the abstract
 * joinChannel/leaveChannel, which concrete SDK adapters implement, and into onLeaveChannel. The
 * adapter also holds the shared RTC, camera and microphone state, and it logs every change to
 * them. A background HandlerThread starts at construction. onDestroy stops that thread, destroys
 * and clears every session and marks the state DESTORYED, so the adapter is not meant to be joined
 * again after that.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter

import android.os.Handler
import android.os.HandlerThread

import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.base.ILiveVideoWorker
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcAudioFrameObserver
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcSnapshotListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcCanvas
import com.sybelio.library.liveroom.os.webrtc.v2.RtcConfig
import com.sybelio.library.liveroom.os.webrtc.v2.RtcVideoAudioProfile
import com.sybelio.library.liveroom.os.webrtc.v2.RtcViewConfig
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.RtcState

import java.util.concurrent.ConcurrentHashMap

/*
 * desc: 连接适配器实现。由于不同sdk有多个频道，所以根据sessions中的key进行频道的区分
 */
abstract class BaseRtcAdapter(config: RtcConfig) : IWebRtcAdapter, ILiveVideoWorker {
    /**
     * Started in init and used to build handler. Both handlerThread and handler are quit or
     * cleared and set to null in onDestroy.
     */
    var handlerThread: HandlerThread? = null
    var handler: Handler? = null
    var adapterListener: RtcAdapterListener? = null
    var rtcConfig: RtcConfig = config
    /**
     * Keyed by channel id. joinDefaultChannel and joinOtherChannel create each session with the
     * same id as its key, so the key and the session's channelId match. isChannelRunning scans the
     * values rather than the keys.
     */
    val sessions = ConcurrentHashMap<String, RtcUserSession>()

    /**
     * Goes to STOPED from onLeaveChannel and to DESTORYED from onDestroy. isRunning is true only
     * for STARTING or STARTED, and MOCK is checked separately by isMockRunning.
     */
    var rtcState = RtcState.NONE
        set(value) {
            RtcLog.d("State rtcState: $value")
            field = value
        }

    var cameraState = CameraState.NONE
        set(value) {
            RtcLog.d("State cameraState: $value")
            field = value
        }
    var micPhoneState = MicPhoneState.NONE
        set(value) {
            RtcLog.d("State micPhoneState: $value")
            field = value
        }

    // adapter初始化
    init {
        // The thread must be started before its looper is read, so the Handler is created only
        // after start().
        handlerThread = HandlerThread("========")
        handlerThread?.let {
            it.start()
            handler = Handler(it.looper)
        }
    }

    /**
     * 判断是否是默认频道
     */
    fun isDefaultChannel(channelId: String): Boolean = channelId == rtcConfig.defaultChannelId

    /**
     * 判断频道是否在运行（存在该频道的session）
     */
    fun isChannelRunning(channelId: String): Boolean =
        sessions.values.any { it.channelId == channelId }

    /**
     * 判断是否是本人
     */
    fun isLocalUser(uid: String) = uid == rtcConfig.userId

    /**
     * 判断是否是在运行中（正在连接或连接成功）
     */
    fun isRunning() = RtcState.STARTING == rtcState || RtcState.STARTED == rtcState

    /**
     * mock模式判断
     */
    fun isMockRunning(): Boolean = rtcState == RtcState.MOCK

    /**
     * 进入默认频道
     */
    override fun joinDefaultChannel() {
        RtcLog.d("joinDefaultChannel")
        val defaultChannelId = rtcConfig.defaultChannelId
        // An existing session is reused, so a repeated join goes through checkJoinRoom's
        // leave-then-rejoin path. For example, a second joinDefaultChannel finds logined true,
        // leaves, and rejoins 500 ms later.
        var session = sessions[defaultChannelId]
        if (session == null) {
            session = RtcUserSession(this, rtcConfig.defaultChannelId)
            sessions[defaultChannelId] = session
        }
        session = sessions[defaultChannelId]
        session?.checkJoinRoom()
    }

    /**
     * 进入其他频道
     */
    override fun joinOtherChannel(channelId: String) {
        RtcLog.d("joinOtherChannel: $channelId")
        var session = sessions[channelId]
        if (session == null) {
            session = RtcUserSession(this, channelId)
            sessions[channelId] = session
        }
        session = sessions[channelId]
        session?.checkJoinRoom()
    }

    /**
     * 离开所有频道
     */
    override fun leaveAllChannel() {
        // Leaves the default channel and then only the ids listed in rtcConfig.otherChannelId. A
        // session created by joinOtherChannel under an unlisted id is not left here.
        leaveDefaultChannel()
        rtcConfig.otherChannelId.forEach {
            leaveOtherChannel(it)
        }
    }

    /**
     * 离开默认频道
     */
    override fun leaveDefaultChannel() {
        RtcLog.d("leaveDefaultChannel")
        val defaultChannelId = rtcConfig.defaultChannelId
        // If no session exists for the id, nothing happens. A session that has left stays in the
        // map, so a later join reuses it.
        val session = sessions[defaultChannelId]
        session?.startLeaveRoom()
    }

    /**
     * 离开其他频道
     */
    override fun leaveOtherChannel(channelId: String) {
        RtcLog.d("leaveOtherChannel: $channelId")
        val session = sessions[channelId]
        session?.startLeaveRoom()
    }

    /**
     * 设置画布渲染的ViewGroup
     */
    override fun createRtcCanvas(config: RtcViewConfig): RtcCanvas? {
        TODO("Not yet implemented")
    }

    /**
     * mute某个音频
     */
    override fun muteAudioStream(channelId: String, uid: String, mute: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * mute某个视频
     */
    override fun muteVideoStream(channelId: String, uid: String, mute: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Release
     */
    override fun onDestroy() {
        // Each session is destroyed before the map is cleared, so its message handler is shut down
        // and its adapter reference dropped.
        sessions.values.forEach {
            it.onDestroy()
        }
        sessions.clear()
        adapterListener = null
        rtcState = RtcState.DESTORYED
        // A null token removes every pending callback and message posted to this handler.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        handlerThread?.quit()
        handlerThread = null

    }

    /**
     * 离开房间
     * @param channelId 需要离开房间的id
     */
    open fun onLeaveChannel(channelId: String) {
        // Called by RtcUserSession.startLeaveRoom after leaveChannel. The state becomes STOPED
        // whichever channel left, even if other sessions are still joined.
        rtcState = RtcState.STOPED
    }

    /**
     * 具体的进入房间操作
     * @param channelId 需要进入房间的id
     */
    abstract fun joinChannel(channelId: String)

    /**
     * 具体的离开房间操作
     * @param channelId 需要离开房间的id
     */
    abstract fun leaveChannel(channelId: String)

    /**
     * 设置过滤功能
     * @param audioFrameObserver IRtcAudioFrameObserver
     * @return
     */
    override fun setAudioFrameObserver(audioFrameObserver: IRtcAudioFrameObserver?): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * 设置视频音频质量
     * @param videoProfile RtcVideoAudioProfile
     */
    override fun setLocalVideoAudioProfile(videoProfile: RtcVideoAudioProfile) {
        TODO("Not yet implemented")
    }

    /**
     * 设置本地视频并显示
     * @param canvas 视频View
     * @return
     */
    override fun setLocalVideoCanvas(canvas: RtcCanvas?): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * 设置远程视频并显示
     * @param canvas 视频View
     * @return
     */
    override fun setRemoteVideoCanvas(canvas: RtcCanvas?): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * 开始预览
     * @return
     */
    override fun startPreview(): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * 结束预览
     * @return
     */
    override fun stopPreview(): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Snapshot
     * @param timeout 超时时间
     * @param uid 用户id
     * @param listener 拍照Listener
     */
    override fun takeSnapshot(timeout: Int, uid: String, listener: IRtcSnapshotListener?) {
        TODO("Not yet implemented")
    }
}
