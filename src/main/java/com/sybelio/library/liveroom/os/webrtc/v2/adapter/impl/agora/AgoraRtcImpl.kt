/*
 * Implements the live room's RTC adapter on top of the Agora engine, turning adapter calls for
 * roles, canvases, mute switches, profiles and channel join and leave into calls on the shared
 * `AgoraWorkerManager.instance` and its `rtcEngine`. Every engine call goes through safe calls, so
 * while the manager or engine is null the call does nothing and any boolean result comes out
 * false. Mutes of the local user may be posted to the inherited `handler`, while remote mutes run
 * at once. Preview-only mode and a stopped live status switch joining to a mocked success and keep
 * the local camera from being published.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora

import android.view.SurfaceView

import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.agora.AgoraVideoWorker
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcAudioFrameObserver
import com.sybelio.library.liveroom.os.webrtc.v2.IRtcSnapshotListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcCanvas
import com.sybelio.library.liveroom.os.webrtc.v2.RtcConfig
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.RtcVideoAudioProfile
import com.sybelio.library.liveroom.os.webrtc.v2.RtcViewConfig
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.RtcState
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

import io.agora.rtc.IAudioFrameObserver
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * Engine-backed adapter whose camera, microphone and RTC state are kept through the setters and
 * fields it inherits from `AgoraVideoWorker`.
 */
class AgoraRtcImpl(rtcConfig: RtcConfig) : AgoraVideoWorker(rtcConfig) {
    override fun setRemoteVideoCanvas(canvas: RtcCanvas?): Boolean {
        if (canvas == null) {
            return false
        }
        RtcLog.d("AgoraRtcImpl setupRemoteVideo:" + canvas.userIntId + " " + canvas.view)
        // When the manager or engine is null, `ret` is null and the method returns false; a view
        // that is not a `SurfaceView` is passed to the engine as a null view.
        val ret = AgoraWorkerManager.instance?.rtcEngine?.setupRemoteVideo(
            VideoCanvas(
                if (canvas.view is SurfaceView) canvas.view as SurfaceView? else null,
                VideoCanvas.RENDER_MODE_HIDDEN,
                canvas.userIntId.toInt()
            )
        )
        return ret == 0
    }

    override fun setDefaultMuteAllRemoteVideoStreams(channelId: String, mute: Boolean) {
        RtcLog.d("setDefaultMuteAllRemoteVideoStreams:$channelId $mute")
        AgoraWorkerManager.instance?.rtcEngine?.setDefaultMuteAllRemoteVideoStreams(mute)
    }

    override fun setMuteAllRemoteVideoStreams(channelId: String, mute: Boolean) {
        RtcLog.d("muteAllRemoteVideoStreams:$channelId $mute")
        AgoraWorkerManager.instance?.rtcEngine?.muteAllRemoteVideoStreams(mute)
    }

    /**
     * For the local user the work is posted to `handler` when one exists, so it runs later and its
     * exceptions are only printed; otherwise it runs on the calling thread.
     */
    override fun muteVideoStream(channelId: String, uid: String, mute: Boolean) {
        RtcLog.d("muteVideoStream:$channelId $uid $mute")
        val isLocal: Boolean
        if (isLocalUser(uid)) {
            isLocal = true
        } else {
            isLocal = false
        }
        if (isLocal) {
            if (handler != null) {
                handler?.post(Runnable {
                    try {
                        localMuteVideoStream(channelId, uid, mute)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                })
            } else {
                localMuteVideoStream(channelId, uid, mute)
            }
        } else {
            // An empty uid is sent as 0; a uid that does not parse as an Int throws inside this
            // try and the call is dropped silently.
            try {
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(
                    if (uid.length == 0) 0 else uid.toInt(),
                    mute
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun setBroadCaster() {
        RtcLog.d("setBroadCaster====")
        // Only small classes in smooth stream mode check permissions; with a null permission
        // result the user still becomes a broadcaster.
        if (LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
            val mediaPermission = LiveRoomPermissionsChecker.getMediaDevicePermissions()
            // without microphone permission the user stays in the audience role
            if (mediaPermission != null && !mediaPermission.authedMicPhone) {
                doConfigEngine(2)
                AgoraWorkerManager.instance?.rtcEngine?.startPreview()
                return
            }
        }
        // Preview starts only in preview-only mode here; in the normal broadcaster path no preview
        // is started by this method.
        doConfigEngine(1)
        if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            AgoraWorkerManager.instance?.rtcEngine?.startPreview()
        }
    }

    override fun setAudience() {
        RtcLog.d("setAudience====")
        // In preview-only mode the preview is stopped and both device states are cleared before
        // the role is switched to audience.
        if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            AgoraWorkerManager.instance?.rtcEngine?.stopPreview()
            cameraState = CameraState.NONE
            micPhoneState = MicPhoneState.NONE
        }
        doConfigEngine(2)
    }

    // role 1: broadcaster, role 2: audience
    private fun doConfigEngine(role: Int) {
        if (role == 1) {
            RtcLog.d("CLIENT_ROLE_BROADCASTER")
        }
        if (role == 2) {
            RtcLog.d("CLIENT_ROLE_AUDIENCE")
        }
        AgoraWorkerManager.instance?.configEngine(role)
    }

    override fun muteAudioStream(channelId: String, uid: String, mute: Boolean) {
        RtcLog.d("muteAudioStream:$channelId $uid $mute")
        // An empty uid becomes 0L, so it counts as the local user only when the configured `mUid`
        // is also 0; a non-numeric uid throws here, outside any try.
        val uidLong = if (uid.length == 0) 0L else uid.toLong()
        // Comparing with a null `mUid` (manager or config missing) gives false, which sends every
        // uid down the remote path.
        val yourSelf = uidLong == AgoraWorkerManager.instance?.engineConfig?.mUid
        if (yourSelf) {
            if (handler != null) {
                handler?.post(Runnable {
                    try {
                        localMuteAudioStream(channelId, uid, mute)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                })
            } else {
                localMuteAudioStream(channelId, uid, mute)
            }
        } else {
            try {
                AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(
                    uidLong.toInt(),
                    mute
                )
            } catch (e: Exception) {
            }
        }
    }

    fun localMuteAudioStream(channelId: String, uid: String, mute: Boolean) {
        RtcLog.d("muteAudioStream:$uid $mute")
        // `ret` is true only when the engine exists and `enableLocalAudio` returns 0; the
        // microphone state is touched only in that case.
        val ret = AgoraWorkerManager.instance?.rtcEngine?.enableLocalAudio(!mute) == 0
        if (ret) {
            if (mute) {
                micPhoneState = MicPhoneState.NONE
            } else {
                // Unmuting moves the state to LOADING unless it is already RUNNING, so a working
                // microphone is not set back to loading.
                if (MicPhoneState.RUNNING != micPhoneState) {
                    micPhoneState = MicPhoneState.LOADING
                }
            }
        }
        // Runs whatever `enableLocalAudio` returned, so publishing is switched even when the
        // capture switch failed.
        AgoraWorkerManager.instance?.rtcEngine?.muteLocalAudioStream(mute)
    }

    override fun setMuteAllRemoteAudioStreams(channelId: String, mute: Boolean) {
        RtcLog.d("muteAllRemoteAudioStreams:$channelId $mute")
        AgoraWorkerManager.instance?.rtcEngine?.muteAllRemoteAudioStreams(mute)
    }

    override fun setDefaultMuteAllRemoteAudioStreams(channelId: String, mute: Boolean) {
        RtcLog.d("setDefaultMuteAllRemoteAudioStreams:$channelId $mute")
        AgoraWorkerManager.instance?.rtcEngine?.setDefaultMuteAllRemoteAudioStreams(mute)
    }

    fun localMuteVideoStream(channelId: String, uid: String, mute: Boolean) {
        RtcLog.d("localMuteVideoStream:$channelId $uid $mute")

        // In preview-only mode local capture is not toggled and the camera state is left as it is;
        // publishing stays muted.
        if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
            AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(true)
        } else {
            // On success with the engine present, muting sets the camera to NONE and unmuting sets
            // LOADING unless it is already RUNNING.
            val ret = AgoraWorkerManager.instance?.rtcEngine?.enableLocalVideo(!mute) == 0
            if (ret) {
                if (mute) {
                    cameraState = CameraState.NONE
                } else {
                    if (CameraState.RUNNING != cameraState) {
                        cameraState = CameraState.LOADING
                    }
                }
            }
            AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(mute)
        }

        // Each unmute calls `initCustomerRawDataObserver` again.
        if (!mute) {
            AgoraRawDataObserver.initCustomerRawDataObserver()
        }
    }

    override fun setLocalVideoCanvas(canvas: RtcCanvas?): Boolean {
        if (canvas == null) {
            return false
        }
        RtcLog.d("setLocalVideoCanvas:" + canvas.uid)
        RtcLog.d("setupLocalVideo:" + canvas.userIntId + " " + canvas.view)
        // Starts at -1 so that a missing engine makes the method return false.
        var ret = -1
        if (AgoraWorkerManager.instance?.rtcEngine != null) {
            ret = AgoraWorkerManager.instance?.rtcEngine!!.setupLocalVideo(
                VideoCanvas(
                    if (canvas.view is SurfaceView) canvas.view as SurfaceView? else null,
                    VideoCanvas.RENDER_MODE_HIDDEN, canvas.userIntId.toInt()
                )
            )
        }
        return ret == 0
    }

    override fun setLocalVideoAudioProfile(videoProfile: RtcVideoAudioProfile) {
        RtcLog.d("setLocalVideoAudioProfile:" + videoProfile.width + " " + videoProfile.height + " " + videoProfile.bitrate)
        // A bitrate of -1 selects the first audio profile argument set, and any other bitrate
        // selects the second.
        if (-1 == videoProfile.bitrate) {
            AgoraWorkerManager.instance?.rtcEngine?.setAudioProfile(
                0,
                3
            )
        } else {
            AgoraWorkerManager.instance?.rtcEngine?.setAudioProfile(
                0,
                5
            )
        }
        // Recorded audio frames are requested at 16000 Hz with one channel and 160 samples per
        // callback, so each callback holds 10 ms of audio.
        AgoraWorkerManager.instance?.rtcEngine?.setRecordingAudioFrameParameters(
            16000,
            1,
            0,
            160
        )
        // The encoder always runs at 15 fps in fixed landscape orientation, with the profile's
        // width, height and bitrate passed straight through, -1 included.
        AgoraWorkerManager.instance?.rtcEngine?.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VideoDimensions(videoProfile.width, videoProfile.height),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                videoProfile.bitrate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE
            )
        )
    }

    override fun setAudioFrameObserver(audioFrameObserver: IRtcAudioFrameObserver?): Boolean {
        // An observer that does not implement `IAudioFrameObserver` is turned into null by the
        // safe cast before it is registered; the method returns true either way.
        AgoraWorkerManager.instance?.rtcEngine?.registerAudioFrameObserver(audioFrameObserver as? IAudioFrameObserver)
        return true;
    }

    fun adjustPlaybackSignalVolume(volume: Int) {
        AgoraWorkerManager.instance?.rtcEngine?.adjustPlaybackSignalVolume(volume)
    }

    override fun takeSnapshot(timeout: Int, uid: String, listener: IRtcSnapshotListener?) {
        // Snapshots go to the helper from `RtcFactory`, not to this engine; with no helper the
        // request is dropped and the listener is never called.
        RtcFactory.snapshotHelper?.snapshot(timeout.toLong(), uid, listener)
    }

    override fun initRtc() {
        // The listener hears `onInitRtc` and the state becomes INITING before the manager starts
        // its own initialisation.
        adapterListener?.onInitRtc()
        rtcState = RtcState.INITING
        AgoraWorkerManager.instance?.init(adapterListener)
    }

    override fun release() {
        // Runs the inherited `onDestroy` before the shared manager is released.
        onDestroy()
        AgoraWorkerManager.instance?.release()
    }

    override fun createRtcCanvas(config: RtcViewConfig): RtcCanvas? {
        RtcLog.d("createRtcView")
        var surfaceView: SurfaceView? = null
        // Created from the application context; the `!!` on the next lines throws if no view is
        // returned.
        surfaceView = RtcEngine.CreateRendererView(rtcConfig?.context?.applicationContext)
        // Both z-order flags are false, so the surface stays behind the window instead of
        // overlaying it.
        surfaceView!!.setZOrderMediaOverlay(false)
        surfaceView!!.setZOrderOnTop(false)
        return RtcCanvas(config.uid, config.channelId, surfaceView)
    }

    override fun joinChannel(channelId: String) {
        try {
            if (LiveCourseGlobalConfig.isSmallClass) {
                RtcLog.d("joinDefaultChannel RTC_JOIN")
                LiveRoomSdkStatisticsManager.onEventAnyInfo("rejoin_rtc")
            }
            val userId = rtcConfig?.userIntId
            // Joins with the manager's configured `mUid`; `userId` from `rtcConfig` is only
            // written to the log.
            AgoraWorkerManager.instance?.joinChannel(
                channelId,
                AgoraWorkerManager.instance?.engineConfig?.mUid
            )
            RtcLog.d("joinDefaultChannel $channelId $userId")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun joinDefaultChannel() {
        RtcLog.d("joinThirdRoom====")
        try {
            // A null course user id gives 0L; an id that does not parse throws, is printed, and
            // leaves `mUid` as it was.
            AgoraWorkerManager.instance?.engineConfig?.mUid = LiveCourseGlobalConfig.COURSE_DATA.userId?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Preview-only mode or a stopped live skips the real join: the state becomes MOCK and the
        // manager reports a join success for an empty channel name with the current uid, or 0.
        if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview() || this.isLiveStop()) {
            rtcState = RtcState.MOCK
            AgoraWorkerManager.instance?.mockJoinChannelSuccess(
                "",
                AgoraWorkerManager.instance?.engineConfig?.mUid ?: 0L
            )
        } else {
            rtcState = RtcState.STARTING
            super.joinDefaultChannel()
        }
    }

    override fun leaveChannel(channelId: String) {
        // An empty channel id is ignored; any other id leaves the manager's stored `mChannel`, not
        // the id passed in.
        if (channelId.length == 0) {
            return
        }
        if (LiveCourseGlobalConfig.isSmallClass) {
            RtcLog.d("leaveChannel RTC_LEAVE")
            LiveRoomSdkStatisticsManager.onEventAnyInfo("leave_rtc")
        }
        AgoraWorkerManager.instance?.leaveChannel(AgoraWorkerManager.instance?.engineConfig?.mChannel)
    }

    override fun leaveDefaultChannel() {
        // Both device states are set directly on the fields before leaving, and the RTC state
        // moves to STOPING.
        cameraState = CameraState.NONE
        micPhoneState = MicPhoneState.NONE
        rtcState = RtcState.STOPING

        var isAudioRole = false
        AgoraWorkerManager.instance?.engineConfig?.let {
            // A client role of 1 is the broadcaster role passed by `doConfigEngine`; `isAudioRole`
            // is true only then.
            if (1 == it.mClientRole) {
                isAudioRole = true
            }
        }
        //互动课需要主动设置课观众角色，大班课无法操作
        if (isAudioRole && CourseVideoType.OPEN_CLASS_LIVE != LiveCourseGlobalConfig.courseVideoType) {
            setAudience()
        }

        // The role switch above happens before the inherited leave, and the open-class config
        // reset below happens after it.
        super.leaveDefaultChannel()

        if (LiveCourseGlobalConfig.courseVideoType.equals(CourseVideoType.OPEN_CLASS_LIVE)) {
            AgoraWorkerManager.instance?.engineConfig?.reset()
        }
        // The listener hears the leave of the default channel id, and then the `RtcFactory`
        // connection is told to leave, if there is one.
        adapterListener?.onStartLeaveChannel(rtcConfig?.defaultChannelId ?: "")

        RtcLog.d("RTC_REPORT leave !!!")
        val connect = RtcFactory.connect()
        connect?.leave()
    }

    /**
     * Decides whether the default join is mocked: in three-screen mode an online assistant teacher
     * who is up on stage keeps the live running whatever the status; otherwise only
     * LIVE_STATUS_STOP counts as stopped.
     */
    fun isLiveStop(): Boolean {
        if (LiveCourseGlobalConfig.isThreeScreen) {
            val stageInfo = LiveCourseGlobalConfig.LIVE_INFO
            val isUpStage = stageInfo.ASISTANT_TEACHER_STAGE_INFO
                .is_stage_up && LiveTeacherState.ONLINE.equals(stageInfo.asistantTeacherState)
            if (isUpStage) {
                return false
            }
            return LiveStatus.LIVE_STATUS_STOP == stageInfo.liveStatus
        } else {
            return LiveStatus.LIVE_STATUS_STOP == LiveCourseGlobalConfig.LIVE_INFO.liveStatus
        }
    }
}
