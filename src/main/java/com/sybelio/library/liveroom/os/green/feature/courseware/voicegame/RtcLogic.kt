/*
 * Coordinates the voice game's RTC engine, its runtime permissions and the playback of teammates'
 * audio. A permission check either calls back at once when access is already granted, or registers
 * an RtcAdapterListener with RtcFactory, requests the permission and reports the result from later
 * engine callbacks. checkRtcListener is state shared by checkRtcAndPermission and
 * turnOffTeamAudio: the first stores its pending listener so the second can unregister it.
 * turnOnTeamAudio makes the client a broadcaster and plays each channel student's audio,
 * turnOffTeamAudio stops that audio, and releaseRtc drops the client to audience and leaves every
 * channel.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.voicegame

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

object RtcLogic {
    internal val tag = "VoiceGame-RtcLogic(debug)"
    /**
     * Set only on the permission-request path of checkRtcAndPermission, and cleared by
     * turnOffTeamAudio after that method unregisters it.
     */
    private var checkRtcListener: RtcAdapterListener? = null


    /**
     * openRtc is true only when the permission was already held, and hasGetList is true on both
     * paths. On the request path, hasPermission is read again after initialisation, so it can be
     * false.
     */
    fun checkAudioPermission(callback: (openRtc: Boolean, hasGetList: Boolean, hasPermission: Boolean) -> Unit) {
        LiveLog.d(tag, "checkAudioPermission()")


        if (OpenClassPermissionsDispatcher.hasSelfPermissions(
                LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.AUDIO_IN_VOICE_GAME
            )
        ) {
            callback(true, true, true)
        } else {
            // The listener is registered before the permission request is issued. It handles only
            // onInitialed and then removes itself, so each registration calls back at most once.
            RtcFactory.addEventHandler(object : RtcAdapterListener {
                override fun onInitialed(success: Boolean) {
                    LiveLog.d(tag, "checkAudioPermission onInitialed($success) ")
                    callback(
                        false, true,
                        OpenClassPermissionsDispatcher.hasSelfPermissions(
                            LiveCourseGlobalConfig.activcity,
                            OpenClassPermissionState.AUDIO_IN_VOICE_GAME
                        )
                    )
                    RtcFactory.removeEventHandler(this)
                }
            })
            OpenClassPermissionsDispatcher.checkWithPermission(
                LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.AUDIO_IN_VOICE_GAME
            )
        }


    }

    /**
     * The fast path needs the engine to be running, or hasNoChannel to be set, and also needs
     * ALL_IN_VOICE_GAME granted. Otherwise the caller waits for engine callbacks.
     */
    fun checkRtcAndPermission(
        callback: (openRtc: Boolean, camera: Boolean, audio: Boolean) -> Unit,
        hasNoChannel: Boolean
    ) {
        LiveLog.d(tag, "checkRtcAndPermission() hasNoChannel:$hasNoChannel, rtcState:${RtcFactory.getRtc()?.rtcState}")
        if (((RtcFactory.getRtc()?.isRunning() == true) || hasNoChannel) && OpenClassPermissionsDispatcher.hasSelfPermissions(
                LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.ALL_IN_VOICE_GAME
            )
        ) {
            callback(true, true, true)
        } else {
            // These values are captured by the listener and filled in by onInitialed. A mic or
            // camera state callback that arrives before onInitialed reports both as false.
            var camera = false
            var audio = false
            val listener = object : RtcAdapterListener {
                override fun onInitialed(success: Boolean) {
                    LiveLog.d(tag, "checkRtcAndPermission() onInitialed($success) ")
                    camera = OpenClassPermissionsDispatcher.hasSelfPermissions(
                        LiveCourseGlobalConfig.activcity,
                        OpenClassPermissionState.CAMERA_IN_ANLY
                    )
                    audio = OpenClassPermissionsDispatcher.hasSelfPermissions(
                        LiveCourseGlobalConfig.activcity,
                        OpenClassPermissionState.AUDIO_IN_ANLY
                    )
                    LiveLog.d(tag, "checkRtcAndPermission() onInitialed($success) camera:$camera, audio:$audio")
                    // With no channel, or with either permission missing, the method reports
                    // openRtc false and stops listening. When both are granted and a channel
                    // exists, the listener stays registered and waits for the mic or camera to
                    // reach RUNNING.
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

                override fun onLocalAudioStateChanged(state: MicPhoneState) {
                    LiveLog.d(tag, "checkRtcAndPermission() onLocalAudioStateChanged($state) camera:$camera, audio:$audio")
                    // Whichever device reaches RUNNING first reports openRtc true and unregisters
                    // the listener. For example, with both permissions granted and the mic
                    // starting first, the result is callback(true, true, true).
                    if (state == MicPhoneState.RUNNING) {
                        callback(true, camera, audio)
                        RtcFactory.removeEventHandler(this)
                    }
                }

                override fun onLocalVideoStateChanged(state: CameraState) {
                    LiveLog.d(tag, "checkRtcAndPermission() onLocalVideoStateChanged($state) camera:$camera, audio:$audio")
                    if (state == CameraState.RUNNING) {
                        callback(true, camera, audio)
                        RtcFactory.removeEventHandler(this)
                    }
                }
            }
            // The listener is kept so turnOffTeamAudio can remove it if no state callback ever
            // completes it.
            checkRtcListener = listener
            RtcFactory.addEventHandler(listener)
            OpenClassPermissionsDispatcher.checkWithPermission(
                LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.ALL_IN_VOICE_GAME
            )
        }
    }


    /**
     * Switches the role to audience before leaving all channels. Both calls are skipped when
     * RtcFactory has no RTC instance.
     */
    fun releaseRtc() {
        RtcFactory.getRtc()?.setAudience()
        RtcFactory.getRtc()?.leaveAllChannel()
    }

    fun turnOffTeamAudio(volumeListener: RtcAudioVolumeListener) {
        LiveLog.d(tag, "turnOffTeamAudio() $volumeListener")

        val info = LiveCourseGlobalConfig.LIVE_INFO
        // A null student list returns early, after unregistering any pending checkRtcListener.
        if (info.channelStudentInfoList == null) {
            checkRtcListener?.let {
                RtcFactory.removeEventHandler(it)
            }
            checkRtcListener = null
            return
        }

        // The audience role is applied only in the LIMIT and SMOOTH stream modes, which mirrors
        // the broadcaster rule in turnOnTeamAudio.
        if (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode || RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode) {
            RtcFactory.getRtc()?.setAudience()
        }

        info.channelStudentInfoList?.forEach {
            val videoModel =
                RtcFactory.getVideoModelHelper()?.getVideoModel(RtcItemInfo.create(it.user_id, it.user_id))
            // This holds stopAudio's return value, which is only logged. It is null when no video
            // model exists for the user.
            val playAudio = videoModel?.let { model ->
                model.stopAudio()
            }
            LiveLog.d(tag, "turnOffTeamAudio() user_id:${it.user_id}  playAudio:${playAudio}")

        }

        // Unregisters any listener that checkRtcAndPermission left waiting, so its callback can no
        // longer fire.
        checkRtcListener?.let {
            RtcFactory.removeEventHandler(it)
        }
        checkRtcListener = null
    }

    fun turnOnTeamAudio(volumeListener: RtcAudioVolumeListener) {
        val info = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(tag, "turnOnTeamAudio ${info.channelStudentInfoList?.size ?: 0}")

        if (info.channelStudentInfoList == null) {
            return
        }
        // Set only when a student list exists, before any role or volume change.
        LiveCourseGlobalConfig.isVoiceGameUsingRtc = true
        LiveLog.d(
            tag,
            "turnOnTeamAudio() streamMode:${LiveCourseGlobalConfig.streamMode} role:${AgoraWorkerManager.instance?.engineConfig?.mClientRole}"
        )
        // Outside the limited and smooth stream modes, a client already in role 1 (broadcaster) keeps its role
        var isBroadcaster = RtcStreamMode.LIMIT != LiveCourseGlobalConfig.streamMode
                && RtcStreamMode.SMOOTH != LiveCourseGlobalConfig.streamMode
                && AgoraWorkerManager.instance?.engineConfig?.mClientRole == 1

        // For example, if the mode is neither LIMIT nor SMOOTH and the role is 1, the client keeps
        // its role. In LIMIT or SMOOTH mode, setBroadCaster is always called, whatever the role.
        if (!isBroadcaster) {
            RtcFactory.getRtc()?.setBroadCaster()
            LiveLog.d(tag, "turnOnTeamAudio() setBroadCaster")
        }

        // Applied on every call, whether or not the role changed.
        RtcFactory.adjustPlaybackSignalVolume(30)
        LiveLog.d(tag, "turnOnTeamAudio() adjustPlaybackSignalVolume")

        // Each student is looked up by an RtcItemInfo built from user_id in both arguments.
        // Students without a video model are skipped without a log of failure.
        info.channelStudentInfoList?.forEach {
            val videoModel =
                RtcFactory.getVideoModelHelper()?.getVideoModel(RtcItemInfo.create(it.user_id, it.user_id))
            videoModel?.playAudio()
            LiveLog.d(tag, "turnOnTeamAudio() user_id:${it.user_id}  playAudio")
        }
    }
}
