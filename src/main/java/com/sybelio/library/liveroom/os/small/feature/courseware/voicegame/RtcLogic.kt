/*
 * Coordinates the RTC engine and device permissions for a voice game: it checks microphone or
 * microphone-plus-camera permission, waits for local capture to start, and switches team audio on
 * or off. checkRtcAndPermission registers a temporary RtcAdapterListener and keeps it in the
 * shared checkRtcListener. That listener reports through the caller's callback once initialization
 * or local capture settles, and turnOffTeamAudio removes it if it is still registered.
 * turnOnTeamAudio may promote the client to broadcaster, lowers playback volume and plays each
 * channel student's audio. turnOffTeamAudio stops that audio, and releaseRtc drops to audience and
 * leaves every channel.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.voicegame

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAudioVolumeListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker

object RtcLogic {

    private val TAG = "VoiceGame-RtcLogic(debug)"


    /**
     * Set by each checkRtcAndPermission call that takes the listener path, so turnOffTeamAudio can
     * unregister a listener that never removed itself.
     */
    private var checkRtcListener: RtcAdapterListener? = null

    /**
     * The callback only ever gets (false, false, true), with just the third flag set. It fires at
     * once when permission is already held, or later when the checker reports success, and not at
     * all on denial, since premissionFail only returns false.
     */
    fun checkAudioPermission(callback:(Boolean,Boolean, Boolean) -> Unit) {
        LiveLog.d(TAG,"checkAudioPermission()")
        if(OpenClassPermissionsDispatcher.hasSelfPermissions(LiveCourseGlobalConfig.activcity, OpenClassPermissionState.AUDIO_IN_VOICE_GAME)){
            callback.invoke(false,false,true);
        } else {
            LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.AUDIO_IN_VOICE_GAME,
                    object : LiveRoomPermissionCallback {
                        override fun premissionFail(): Boolean {
                            return false
                        }

                        override fun premissionSuccess() {
                            callback.invoke(false,false, true);
                        }
                    })
        }
    }

    /**
     * Callback flags are (capture started or check skipped, camera granted, audio granted). With
     * the engine running or hasNoChannel set, and all voice-game permissions held, it answers
     * (true, true, true) immediately without registering anything.
     */
    fun checkRtcAndPermission(callback:(Boolean, Boolean, Boolean) -> Unit, hasNoChannel : Boolean = false){
        LiveLog.d(TAG,"checkRtcAndPermission() hasNoChannel:${hasNoChannel}, rtcState:${RtcFactory.getRtc()?.rtcState}")
        // For example, an engine that is not running with hasNoChannel false takes the listener
        // path even when every permission is granted, while hasNoChannel true with permissions
        // held goes straight to the else branch.
        if (!(RtcFactory.getRtc()?.isRunning() == true || hasNoChannel) || !OpenClassPermissionsDispatcher.hasSelfPermissions(LiveCourseGlobalConfig.activcity, OpenClassPermissionState.ALL_IN_VOICE_GAME)) {
            var camera = false
            var audio = false
            val listener = object : RtcAdapterListener {
                override fun onInitialed(success: Boolean) {
                    LiveLog.d(TAG,"checkRtcAndPermission() onInitialed($success) ")
                    camera = OpenClassPermissionsDispatcher.hasSelfPermissions(LiveCourseGlobalConfig.activcity, OpenClassPermissionState.CAMERA_IN_ANLY)
                    audio = OpenClassPermissionsDispatcher.hasSelfPermissions(LiveCourseGlobalConfig.activcity, OpenClassPermissionState.AUDIO_IN_ANLY)
                    LiveLog.d(TAG,"checkRtcAndPermission() onInitialed($success) camera:$camera, audio:$audio")
                    // With hasNoChannel the result is reported right after initialization.
                    // Otherwise it is reported early only when a permission is missing. With both
                    // granted, the listener stays registered and waits for a capture state change.
                    if (hasNoChannel) {
                        RtcFactory.removeEventHandler(this)
                        callback(false, camera, audio)
                    } else if (!audio) {
                        RtcFactory.removeEventHandler(this)
                        callback(false, camera, audio)
                    } else if (!camera) {
                        RtcFactory.removeEventHandler(this)
                        callback(false, camera, audio)
                    }
                }

                override fun onLocalVideoStateChanged(state: CameraState) {
                    LiveLog.d(TAG,"checkRtcAndPermission() onLocalVideoStateChanged($state) camera:$camera, audio:$audio")
                    // Both capture handlers report true together with the camera and audio flags
                    // captured in onInitialed, which stay false if onInitialed never ran. The
                    // handler is then removed, so at most one RUNNING event reaches the callback.
                    if (state == CameraState.RUNNING){
                        callback(true, camera, audio)
                        RtcFactory.removeEventHandler(this)
                    }
                }

                override fun onLocalAudioStateChanged(state: MicPhoneState) {
                    LiveLog.d(TAG,"checkRtcAndPermission() onLocalAudioStateChanged($state) camera:$camera, audio:$audio")
                    if (state == MicPhoneState.RUNNING){
                        callback(true, camera, audio)
                        RtcFactory.removeEventHandler(this)
                    }
                }
            }
            // Stored before the permission request so that turnOffTeamAudio can still unregister
            // it while the request is pending.
            checkRtcListener = listener
            RtcFactory.addEventHandler(listener)
            OpenClassPermissionsDispatcher.checkWithPermission(LiveCourseGlobalConfig.activcity, OpenClassPermissionState.ALL_IN_VOICE_GAME)
        } else {
            callback(true, true, true)
        }

    }

    /**
     * Switches to the audience role before leaving all channels.
     */
    fun releaseRtc() {
        RtcFactory.getRtc()?.setAudience()
        RtcFactory.getRtc()?.leaveAllChannel()

    }

    fun turnOffTeamAudio(volumeListener: RtcAudioVolumeListener) {
        LiveLog.d(TAG, "turnOffTeamAudio() $volumeListener")
        // Without a student list this returns early, after unregistering any pending listener.
        if (LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList == null) {
            checkRtcListener?.run {
                RtcFactory.removeEventHandler(this)
            }
            checkRtcListener = null
            return
        }
        // Only in LIMIT or SMOOTH stream mode is the client demoted to audience; other modes keep
        // their current role.
        if (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode || RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode) {
            RtcFactory.getRtc()?.setAudience()
        }
        LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList?.forEach {
            // The stopAudio result is only logged and does not affect the loop.
            val playAudio = RtcFactory.getVideoModelHelper()?.getVideoModel(RtcItemInfo.create(it.user_id, it.user_id))?.stopAudio()
            LiveLog.d(TAG, "turnOffTeamAudio() user_id:${it.user_id}  playAudio:$playAudio")
        }
        checkRtcListener?.run {
            RtcFactory.removeEventHandler(this)
        }
        checkRtcListener = null
    }

    fun turnOnTeamAudio(volumeListener: RtcAudioVolumeListener) {
        LiveLog.d(TAG, "turnOnTeamAudio ${LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList?.size ?: 0}")
        if (LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList == null) {
            return
        }
        // The voice-game flag is set before any role or volume change.
        LiveCourseGlobalConfig.isVoiceGameUsingRtc = true
        LiveLog.d(TAG, "turnOnTeamAudio() streamMode:${LiveCourseGlobalConfig.streamMode} role:${AgoraWorkerManager.instance?.engineConfig?.mClientRole}")

        // Becomes broadcaster in LIMIT or SMOOTH mode, or whenever the client role is not 1. A
        // missing engine or config also counts, because null compared with 1 is unequal.
        if (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode || RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode || 1 != AgoraWorkerManager.instance?.engineConfig?.mClientRole) {
            RtcFactory.getRtc()?.setBroadCaster()
            LiveLog.d(TAG, "turnOnTeamAudio() setBroadCaster")
        }
        // Playback signal volume is set to 30 before any student's audio starts playing.
        RtcFactory.adjustPlaybackSignalVolume(30)

        LiveLog.d(TAG, "turnOnTeamAudio() adjustPlaybackSignalVolume")

        LiveCourseGlobalConfig.LIVE_INFO.channelStudentInfoList?.forEach {
            RtcFactory.getVideoModelHelper()?.getVideoModel(RtcItemInfo.create(it.user_id, it.user_id))?.playAudio()
            LiveLog.d(TAG, "turnOnTeamAudio() user_id:${it.user_id}  playAudio")
        }
    }

}
