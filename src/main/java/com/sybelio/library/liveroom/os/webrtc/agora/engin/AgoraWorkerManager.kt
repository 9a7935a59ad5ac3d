/*
 * Wraps the Agora RtcEngine for the live room. The public methods init, joinChannel, leaveChannel,
 * configEngine and release only pack their arguments into a Message and post it to
 * AgoraWorkerEnginHandler. That handler's handleMessage then calls the matching private *InHandler
 * method, so engine work runs in the order the calls were posted. init must come first: until
 * initInHandler has created rtcEngine, configEngine, joinChannel and leaveChannel drop their
 * messages. Engine state is shared through the companion's single instance, and the companion's
 * channelJoinRoom flag is pushed to LiveSocketManager whenever it is cleared.
 */
package com.sybelio.library.liveroom.os.webrtc.agora.engin

import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.LiveRoomCacheUtil
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.webrtc.RtcInfoConfig
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker
import com.sybelio.utils.ContextProvider

import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.CameraCapturerConfiguration
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

import java.io.File

/**
 * Owns at most one engine at a time; rtcEngine is set only by initInHandler and cleared only by
 * releaseInHandler, so a non-null rtcEngine is what the public posting methods check before
 * queuing work.
 */
class AgoraWorkerManager {
    var rtcEngine: RtcEngine? = null
        private set
    /**
     * Listener given to init; it is registered with engineEventHandler on every init and receives
     * onInitialed and onStartJoinChannel.
     */
    private var eventHandler: RtcAdapterListener? = null
    private var mContext: Context? = null

    /**
     * Created in initInHandler; holds the current client role and channel name, and is reset on
     * leave and nulled on init failure.
     */
    var engineConfig: RtcInfoConfig? = null
        private set

    var engineEventHandler: EngineEventHandler? = null
    /**
     * Every *InHandler method is reached only through this handler, which is built with this
     * manager.
     */
    private val handler: AgoraWorkerEnginHandler = AgoraWorkerEnginHandler(this)

    /**
     * Undoes the partial setup of a failed first init so that a later init starts from a null
     * config and event handler; rtcEngine is not touched because it was never assigned on these
     * paths.
     */
    private fun clearError() {
        engineEventHandler?.run {
            engineEventHandler?.onDestroy()
            engineEventHandler = null
        }
        engineConfig = null
        mContext = null
    }

    /**
     * Records the role in engineConfig before applying it, so leaveChannelInHandler can log the
     * role that was active for the channel.
     */
    private fun configEngineInHandler(cRole: Int) {
        RtcLog.d("configEngineInHandler() role:" + cRole + ", " + (rtcEngine != null))
        if (rtcEngine == null) {
            return
        }
        engineConfig?.run {
            mClientRole = cRole
        }
        rtcEngine?.setClientRole(cRole)
    }

    /**
     * Runs for every init message. If an engine already exists, it only re-registers the listener,
     * re-decides local video and reports success. Local video stays on only if camera permission
     * is not explicitly denied and this user's entry reports pullAndPushVideo true.
     */
    private fun initInHandler() {
        if (this.rtcEngine != null) {
            eventHandler?.run {
                engineEventHandler?.addEventHandler(this)
            }
            val mediaDevicePermissions = LiveRoomPermissionsChecker.getMediaDevicePermissions()
            if (mediaDevicePermissions != null && !mediaDevicePermissions.authedCamera) {
                rtcEngine?.enableLocalVideo(false)
            } else {
                val filterStudent = LiveCourseGlobalConfig.LIVE_INFO.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId)
                if (filterStudent != null && true == filterStudent.pullAndPushVideo()) {
                    rtcEngine?.enableLocalVideo(true)
                } else {
                    rtcEngine?.enableLocalVideo(false)
                }
            }
            eventHandler?.run {
                onInitialed(true)
            }
            return
        }
        // First-time path: builds config and event handler before the engine, because
        // RtcEngine.create needs engineEventHandler's callback object.
        RtcLog.d("RTC VERSION AGORA:" + RtcEngine.getSdkVersion())
        mContext = ContextProvider.getApplicationContext()

        engineConfig = RtcInfoConfig()
        engineConfig?.run {
            channelUserId = ""
        }

        engineEventHandler = EngineEventHandler()
        eventHandler?.run {
            engineEventHandler?.addEventHandler(this)
        }

        // Small classes take the app id from the course's shengwangRtc info; every other room type
        // replaces it with the fixed value below.
        val shengwangRtc = LiveCourseGlobalConfig.LIVE_INFO.shengwangRtc
        var appId: String? = shengwangRtc?.app_id
        if (!LiveCourseGlobalConfig.isSmallClass) {
            if (!LiveCourseGlobalConfig.isTest) {
                LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportDevConfig
            }
            // rooms other than small classes always use the fixed app id
            appId = "YOUR_AGORA_APP_ID"
        }

        // An empty or missing id throws; the MSG_INITIAL_RTC branch of handleMessage catches this
        // and turns WebRTC support off in the environment.
        if (TextUtils.isEmpty(appId)) {
            clearError()
            throw RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/")
        }

        // Both Exception and Error from the SDK are wrapped in RuntimeException, so native load
        // failures reach the same catch in handleMessage as ordinary exceptions.
        try {
            this.rtcEngine = RtcEngine.create(mContext, appId, engineEventHandler?.mRtcEventHandler)
        } catch (e: Exception) {
            clearError()
            throw RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e))
        } catch (e: Error) {
            clearError()
            throw RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e))
        }

        // Video and audio modules are enabled, but local audio capture starts off and local video
        // follows only the camera permission here; the per-student rule is applied only on
        // re-init.
        rtcEngine?.enableVideo()
        rtcEngine?.enableAudio()
        val mediaDevicePermissions = LiveRoomPermissionsChecker.getMediaDevicePermissions()
        if (mediaDevicePermissions != null && !mediaDevicePermissions.authedCamera) {
            rtcEngine?.enableLocalVideo(false)
        } else {
            rtcEngine?.enableLocalVideo(true)
        }
        rtcEngine?.enableLocalAudio(false)
        rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        rtcEngine?.enableWebSdkInteroperability(true)

        // In test builds the SDK log goes to rtclog/agora/agora-rtc.log under the cache storage
        // directory, created if missing.
        if (LiveCourseGlobalConfig.isTest) {
            val filePath = LiveRoomCacheUtil.getFileStorageDir() + "/rtclog/agora/"
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            rtcEngine?.setLogFile(filePath + "agora-rtc.log")
            if (File(filePath).exists()) {
                RtcLog.d("LogFile:true")
            } else {
                RtcLog.d("LogFile:false")
            }
            LiveLog.d("1------", filePath)
        }

        RtcLog.d("RtcEngine Init() > end")
        rtcEngine?.enableDualStreamMode(false)

        // Small classes mute every remote audio and video stream by default, so each one must be
        // unmuted on purpose. Other rooms only set remote audio to unmuted and leave the video
        // default unchanged.
        if (LiveCourseGlobalConfig.isSmallClass) {
            RtcLog.d("mute all audio & video streams")
            rtcEngine?.setDefaultMuteAllRemoteAudioStreams(true)
            rtcEngine?.setDefaultMuteAllRemoteVideoStreams(true)
        } else {
            RtcLog.d("mute all audio streams")
            rtcEngine?.setDefaultMuteAllRemoteAudioStreams(false)
        }
        rtcEngine?.setLocalVideoMirrorMode(Constants.VIDEO_MIRROR_MODE_ENABLED)

        if (LiveCourseGlobalConfig.isSmallClass) {
            rtcEngine?.setParameters("{\"che.video.enableRemoteViewMirror\":true}")
        } else {
            rtcEngine?.setParameters("{\"che.video.enableRemoteViewMirror\":false}")
        }

        eventHandler?.run {
            onInitialed(true)
        }
    }

    /**
     * Reapplies mirror, audio frame, audio profile, encoder and camera settings on every join,
     * choosing between two sets by whether this is a small class.
     */
    private fun joinChannelInHandler(channel: String, uid: Long) {
        if (rtcEngine == null) {
            return
        }
        RtcLog.d("joinChannel() - worker thread asynchronously $channel $uid")
        try {
            if (LiveCourseGlobalConfig.isSmallClass) {
                rtcEngine?.setParameters("{\"che.video.enableRemoteViewMirror\":true}")
            } else {
                rtcEngine?.setParameters("{\"che.video.enableRemoteViewMirror\":false}")
            }
            // 16000 Hz mono with 160 samples per callback gives one recorded audio frame every 10
            // ms.
            rtcEngine?.setRecordingAudioFrameParameters(16000, 1, 0, 160)
            if (LiveCourseGlobalConfig.isSmallClass) {
                rtcEngine?.setAudioProfile(1, 3)
                rtcEngine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VD_240x180, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE))
            } else {
                rtcEngine?.setAudioProfile(1, 5)
                rtcEngine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x240, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE))
            }
            rtcEngine?.setCameraCapturerConfiguration(CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT))
            // The uid is narrowed to Int; the logged value is the SDK's return code, and the join
            // result itself arrives later through the event handler.
            RtcLog.d("joinChannel $channel $uid " + rtcEngine?.joinChannel(null, channel, "OpenLive", uid.toInt()))
            eventHandler?.onStartJoinChannel(channel, uid.toString())
        } catch (ignore: Throwable) {
        }
        engineConfig?.run {
            mChannel = channel
        }
    }

    /**
     * A null channel leaves nothing to do; otherwise the engine leaves, and engineConfig is logged
     * and then reset for the next join.
     */
    private fun leaveChannelInHandler(channel: String?) {
        if (channel == null) {
            return
        }
        rtcEngine?.leaveChannel()
        engineConfig?.let {
            RtcLog.d("leaveChannel $channel ${it.mClientRole}")
            it.reset()
        }
    }

    /**
     * Starting unmutes the local stream and binds the view for uid; stopping mutes it and binds a
     * null view with uid 0.
     */
    private fun previewLocalInHandler(start: Boolean, view: SurfaceView?, uid: Long) {
        if (rtcEngine == null) {
            return
        }
        if (start) {
            rtcEngine?.muteLocalVideoStream(false)
            rtcEngine?.setupLocalVideo(VideoCanvas(view, 1, uid.toInt()))
        } else {
            rtcEngine?.muteLocalVideoStream(true)
            rtcEngine?.setupLocalVideo(VideoCanvas(null, 1, 0))
        }
    }

    /**
     * Unlike the local preview, stopping keeps the uid so that only that remote user's view is
     * unbound.
     */
    private fun previewRemoteInHandler(start: Boolean, view: SurfaceView?, uid: Long) {
        if (start) {
            rtcEngine?.setupRemoteVideo(VideoCanvas(view, 1, uid.toInt()))
        } else {
            rtcEngine?.setupRemoteVideo(VideoCanvas(null, 1, uid.toInt()))
        }
    }

    /**
     * A second release after a completed one returns early because both references are already
     * null.
     */
    private fun releaseInHandler() {
        if (rtcEngine == null && engineEventHandler == null) {
            return
        }
        RtcLog.d("release() > start")
        // 退出房间
        if (channelJoinRoom) {
            channelJoinRoom = false
            LiveSocketManager.setRtcChannelStatus(channelJoinRoom)
        }

        // The event handler is destroyed before the engine, and RtcEngine.destroy is static, so it
        // tears down the SDK's single engine instance.
        engineEventHandler?.let {
            it.onDestroy()
            engineEventHandler = null
        }
        rtcEngine?.let {
            RtcLog.d("RtcEngine > RtcEngine.destroy()")
            RtcEngine.destroy()
            rtcEngine = null
        }
        RtcLog.d("release() > end")
    }

    /**
     * 配置对外接口，在主线程中执行
     */
    fun configEngine(cRole: Int) {
        // The message is built before the engine check, but when rtcEngine is null it is never
        // sent, so calls made before init finishes are lost.
        RtcLog.d("configEngine() - worker thread asynchronously $cRole")
        val message = Message()
        message.what = ACTION_WORKER_CONFIG_ENGINE
        message.obj = arrayOf(cRole)
        if(rtcEngine==null){
            return
        }
        handler.sendMessage(message)
    }

    /**
     * 初始化rtcEngine，对外接口，在主线程中执行
     */
    @Synchronized
    fun init(event: RtcAdapterListener?) {
        // Removing pending init messages first means repeated init calls leave only one queued
        // initialization; the latest listener wins because eventHandler is set before posting.
        releaseChannelJoinRoom()
        eventHandler = event
        handler.removeMessages(MSG_INITIAL_RTC)
        handler.sendEmptyMessage(MSG_INITIAL_RTC)
    }

    fun joinChannel(channel: String, uid: Long?) {
        // A null uid drops the call. The uid travels in arg1 as an Int, so a value like 4294967301
        // (2^32 + 5) arrives in joinChannelInHandler as 5.
        if (uid == null) {
            return
        }
        RtcLog.d("joinChannel() - worker thread asynchronously $channel $uid")
        val message = Message()
        message.what = ACTION_WORKER_JOIN_CHANNEL
        message.obj = arrayOf(channel)
        message.arg1 = uid.toInt()
        if(rtcEngine==null){
            return
        }
        handler.sendMessage(message)
    }

    /**
     * 离开房间，在子线程中执行
     */
    fun leaveChannel(channel: String?) {
        RtcLog.d("leaveChannel() - worker thread asynchronously $channel")
        val message = Message()
        message.what = ACTION_WORKER_LEAVE_CHANNEL
        // Sent as a bare String rather than an array; handleMessage reads it with a safe cast, so
        // a null channel reaches leaveChannelInHandler and does nothing there.
        message.obj = channel
        if(rtcEngine==null){
            return
        }
        handler.sendMessage(message)
    }

    /**
     * Runs on the caller's thread, not through the handler. It applies the same capture, audio and
     * encoder settings as a real join, then fires onJoinChannelSuccess directly with elapsed 0,
     * without calling the engine's joinChannel.
     */
    fun mockJoinChannelSuccess(channel: String, uid: Long) {
        RtcLog.d("mockJoinChannelSuccess====")
        rtcEngine?.setCameraCapturerConfiguration(CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT))
        if (LiveCourseGlobalConfig.isSmallClass) {
            rtcEngine?.setAudioProfile(1, 3)
            rtcEngine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VD_240x180, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, -1, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE))
        } else {
            rtcEngine?.setAudioProfile(1, 5)
            rtcEngine?.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x240, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE))
        }
        engineEventHandler?.let {
            it.mRtcEventHandler?.onJoinChannelSuccess(channel, uid.toInt(), 0)
        }
    }

    /**
     * The join flag is cleared and reported here before posting, so by the time releaseInHandler
     * runs its own flag check usually finds nothing to clear.
     */
    fun release() {
        RtcLog.d("exit() - exit app thread asynchronously")
        // 退出房间
        if (channelJoinRoom) {
            channelJoinRoom = false
            LiveSocketManager.setRtcChannelStatus(channelJoinRoom)
        }
        handler.sendEmptyMessage(ACTION_WORKER_THREAD_RELEASE)
    }

    class AgoraWorkerEnginHandler(agoraWorkerManager: AgoraWorkerManager?, mainThread: Boolean = false) : AbstractThreadWeakReferenceHandler<AgoraWorkerManager>(agoraWorkerManager, mainThread) {

        /**
         * Join, leave, release and config are dispatched to the companion's shared instance;
         * initialization uses the manager passed in as agoraWorkerEngin. Array payloads are cast
         * by position and must match the order the posting method used.
         */
        override fun handleMessage(msg: Message?, agoraWorkerEngin: AgoraWorkerManager?) {
            if (msg != null) {
                when (msg.what) {
                    ACTION_WORKER_JOIN_CHANNEL -> {
                        val data = msg.obj as Array<String>
                        agoraWorkerManager?.run {
                            joinChannelInHandler(data[0], msg.arg1.toLong())
                        }
                    }
                    ACTION_WORKER_LEAVE_CHANNEL -> {
                        val channel = msg.obj as? String
                        agoraWorkerManager?.run {
                            leaveChannelInHandler(channel)
                        }
                    }
                    ACTION_WORKER_THREAD_RELEASE -> {
                        agoraWorkerManager?.run {
                            releaseInHandler()
                        }
                    }
                    ACTION_WORKER_CONFIG_ENGINE -> {
                        val config = msg.obj as Array<Any>
                        agoraWorkerManager?.run {
                            configEngineInHandler(config[0] as Int)
                        }
                    }
                    ACTION_WORKER_PREVIEW_LOCAL -> {
                        val data = msg.obj as Array<Any>
                        agoraWorkerManager?.run {
                            previewLocalInHandler(data[0] as Boolean, data[1] as SurfaceView?, data[2] as Long)
                        }
                    }
                    ACTION_WORKER_PREVIEW_REMOVE -> {
                        val headUid = msg.obj as Array<Any>
                        agoraWorkerManager?.run {
                            previewRemoteInHandler(headUid[0] as Boolean, headUid[1] as SurfaceView?, headUid[2] as Long)
                        }
                    }
                    // Any Exception from initialization, including the wrapped SDK errors,
                    // disables WebRTC support for the environment instead of crashing.
                    MSG_INITIAL_RTC -> {
                        if (agoraWorkerEngin != null) {
                            try {
                                agoraWorkerEngin.initInHandler()
                            } catch (e: Exception) {
                                LiveCourseGlobalConfig.ENV.disableEnvSupportWebRtc()
                            }
                        }

                    }
                }
            }
        }
    }

    companion object {
        /**
         * Message codes only need to be distinct from each other within this handler.
         */
        private const val ACTION_WORKER_THREAD_RELEASE = 0x1011
        private const val ACTION_WORKER_JOIN_CHANNEL = 0x2010
        private const val ACTION_WORKER_LEAVE_CHANNEL = 0x2011
        private const val ACTION_WORKER_CONFIG_ENGINE = 0x2012
        private const val ACTION_WORKER_PREVIEW_LOCAL = 0x2014
        private const val ACTION_WORKER_PREVIEW_REMOVE = 0x2016
        private const val MSG_INITIAL_RTC = 0x2017


        private var agoraWorkerManager: AgoraWorkerManager? = null

        /**
         * Process-wide flag for whether the RTC channel has been joined; every assignment is
         * logged, and clearing it is paired with LiveSocketManager.setRtcChannelStatus.
         */
        var channelJoinRoom: Boolean = false
            set(value) {
                field = value
                RtcLog.d("channelJoinRoom:" + value.toString())
            }

        /**
         * Creates the shared manager lazily with a check-lock-check, so concurrent first calls
         * create only one instance.
         */
        val instance: AgoraWorkerManager?
            get() {
                if (agoraWorkerManager == null) {
                    synchronized(AgoraWorkerManager::class.java) {
                        if (agoraWorkerManager == null) {
                            agoraWorkerManager = AgoraWorkerManager()
                        }
                    }
                }
                return agoraWorkerManager
            }

        /**
         * Same clear-and-report step that release uses, for callers that need only the flag reset
         * without tearing down the engine.
         */
        fun releaseChannelJoinRoom() {
            if (channelJoinRoom) {
                channelJoinRoom = false
                LiveSocketManager.setRtcChannelStatus(channelJoinRoom)
            }
        }
    }
}
