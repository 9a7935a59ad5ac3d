/*
 * Gates a voice game on microphone and camera permissions and the RTC engine, then starts or stops
 * team members' audio. The two check methods either answer at once through a three-flag callback
 * (first flag, camera, audio) or register a one-shot RtcFactory listener, fire the permission
 * request and answer later from that listener's events. checkRtcAndPermission keeps its listener
 * in checkRtcListener so that turnOffTeamAudio can detach it if it never answered. The team-audio
 * methods walk the channel's student list, switching the local role and starting or stopping each
 * student's audio model.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.voicegame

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
     * Holds only the most recent handler from checkRtcAndPermission; cleared by turnOffTeamAudio.
     */
    private var checkRtcListener: RtcAdapterListener? = null


    /**
     * 检测音频权限
     */
    fun checkAudioPermission(callback: (Boolean, Boolean, Boolean) -> Unit) {
        LiveLog.d(tag, "checkAudioPermission()")
        val audioPermission =
            OpenClassPermissionsDispatcher.hasSelfPermissions(
                LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.AUDIO_IN_VOICE_GAME
            )
        // With the permission already held, the answer is (true, true, true) and no listener is
        // registered.
        if (audioPermission) {
            callback.invoke(true, true, true)
            return
        }
        // Answers once on initialisation with false, true and the freshly re-checked audio
        // permission, then removes itself so later initialisations do not call the callback again.
        RtcFactory.addEventHandler(object : RtcAdapterListener {
            override fun onInitialed(success: Boolean) {
                LiveLog.d(tag, "checkAudioPermission onInitialed($success) ")
                callback.invoke(
                    false, true,
                    OpenClassPermissionsDispatcher.hasSelfPermissions(
                        LiveCourseGlobalConfig.activcity,
                        OpenClassPermissionState.AUDIO_IN_VOICE_GAME
                    )
                )
                RtcFactory.removeEventHandler(this);
            }
        })
        // The listener is added before this request, so it is already in place for any
        // initialisation event that follows.
        OpenClassPermissionsDispatcher.checkWithPermission(
            LiveCourseGlobalConfig.activcity,
            OpenClassPermissionState.AUDIO_IN_VOICE_GAME
        )
    }

    /**
     * 检测和申请相关权限，并初始化Rtc
     */
    fun checkRtcAndPermission(callback: (Boolean, Boolean, Boolean) -> Unit, hasNoChannel: Boolean) {
        LiveLog.d(
            tag,
            "checkRtcAndPermission() hasNoChannel:$hasNoChannel, rtcState:${RtcFactory.getRtc()?.rtcState}"
        )
        // Shortcut only when the engine is running (a null engine counts as not running) or there
        // is no channel, and all voice-game permissions are granted.
        if (((RtcFactory.getRtc()?.run {
                isRunning()
            } ?: false) || hasNoChannel) && OpenClassPermissionsDispatcher.hasSelfPermissions(
                LiveCourseGlobalConfig.activcity,
                OpenClassPermissionState.ALL_IN_VOICE_GAME
            )
        ) {
            callback.invoke(true, true, true)
            return
        }
        // Captured by the handler: set in onInitialed and read by the device-state callbacks, so
        // they stay false if a device event arrives before initialisation.
        var camera = false;
        var audio = false;
        val handler = object : RtcAdapterListener {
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
                LiveLog.d(
                    tag,
                    "checkRtcAndPermission() onInitialed($success) camera:${camera}, audio:${audio}"
                )
                // With no channel, the answer comes right after initialisation with a false first
                // flag, without waiting for device events.
                if (hasNoChannel) {
                    RtcFactory.removeEventHandler(this);
                    callback.invoke(
                        false,
                        camera,
                        audio
                    )
                    return
                }
                // A missing permission also ends early; for example, audio granted and camera
                // denied gives (false, false, true).
                if (!audio) {
                    RtcFactory.removeEventHandler(this);
                    callback.invoke(
                        false,
                        camera,
                        audio
                    )
                    return
                }
                if (!camera) {
                    RtcFactory.removeEventHandler(this);
                    callback.invoke(
                        false,
                        camera,
                        audio
                    )
                    // When both permissions are granted, onInitialed does not answer and one of
                    // the device callbacks below must.
                    return
                }
                //其余情况等待设备状态变化回调
            }

            override fun onLocalVideoStateChanged(state: CameraState) {
                LiveLog.d(
                    tag,
                    "checkRtcAndPermission() onLocalVideoStateChanged($state) camera:${camera}, audio:${audio}"
                )
                // Whichever of camera or microphone first reaches RUNNING answers true, and the
                // handler is removed, so the other callback cannot answer again.
                if (state == CameraState.RUNNING) {
                    callback.invoke(
                        true,
                        camera,
                        audio
                    )
                    RtcFactory.removeEventHandler(this);
                    return
                }
            }

            override fun onLocalAudioStateChanged(state: MicPhoneState) {
                LiveLog.d(
                    tag,
                    "checkRtcAndPermission() onLocalAudioStateChanged($state) camera:${camera}, audio:${audio}"
                )
                if (state == MicPhoneState.RUNNING) {
                    callback.invoke(
                        true,
                        camera,
                        audio
                    )
                    RtcFactory.removeEventHandler(this);
                    return
                }
            }

        }
        // Stored so that turnOffTeamAudio can remove it when no device callback ever fired.
        RtcLogic.checkRtcListener = handler
        RtcFactory.addEventHandler(handler)
        OpenClassPermissionsDispatcher.checkWithPermission(
            LiveCourseGlobalConfig.activcity,
            OpenClassPermissionState.ALL_IN_VOICE_GAME
        )

    }

    /**
     * 释放RTC
     */
    fun releaseRtc() {
        // The role drops to audience before all channels are left.
        RtcFactory.getRtc()?.setAudience()
        RtcFactory.getRtc()?.leaveAllChannel()
    }

    /**
     * 关闭队伍成员音频
     */
    fun turnOffTeamAudio(volumeListener: RtcAudioVolumeListener) {
        LiveLog.d(tag, "turnOffTeamAudio() $volumeListener")
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        // Without a student list only the stored check listener is unregistered.
        if (liveInfo.channelStudentInfoList == null) {
            checkRtcListener?.let {
                RtcFactory.removeEventHandler(it)
            }
            checkRtcListener = null
            return
        }
        // Only the LIMIT and SMOOTH stream modes drop the local client to audience here.
        if (RtcStreamMode.LIMIT == LiveCourseGlobalConfig.streamMode || RtcStreamMode.SMOOTH == LiveCourseGlobalConfig.streamMode) {
            RtcFactory.getRtc()?.setAudience()
        }
        // Students whose video model cannot be found are skipped by the null chain; the stopAudio
        // result is only logged.
        liveInfo.channelStudentInfoList?.forEach {
            val playAudio =
                RtcFactory.getVideoModelHelper()?.getVideoModel(
                    RtcItemInfo.create(
                        it.user_id,
                        it.user_id
                    )
                )?.stopAudio()
            LiveLog.d(tag, "turnOffTeamAudio() user_id:${it.user_id}  playAudio:${playAudio}")
        }
        // 如果检测权限低端没有结束回调，则这里要结束
        checkRtcListener?.let {
            // Ends a pending check from checkRtcAndPermission so its callback cannot fire after
            // audio is turned off.
            RtcFactory.removeEventHandler(it)
        }
        checkRtcListener = null
        return
    }

    /**
     * 打开队伍成员音频
     */
    fun turnOnTeamAudio(volumeListener: RtcAudioVolumeListener) {
        val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
        LiveLog.d(tag, "turnOnTeamAudio ${liveInfo.channelStudentInfoList?.size ?: 0}")
        if (liveInfo.channelStudentInfoList == null) return
        // Marks the voice game as using RTC before the role and volume are changed.
        LiveCourseGlobalConfig.isVoiceGameUsingRtc = true
        LiveLog.d(
            tag,
            "turnOnTeamAudio() streamMode:${LiveCourseGlobalConfig.streamMode} role:${AgoraWorkerManager.instance?.engineConfig?.mClientRole}"
        )
        // 角色 1 为主播
        if (RtcStreamMode.LIMIT === LiveCourseGlobalConfig.streamMode || RtcStreamMode.SMOOTH === LiveCourseGlobalConfig.streamMode
            || AgoraWorkerManager.instance?.engineConfig?.mClientRole != 1
        ) {
            // Runs in LIMIT or SMOOTH mode, or whenever the engine role is not 1, which also
            // covers a null engine or config.
            RtcFactory.getRtc()?.setBroadCaster()
            LiveLog.d(tag, "turnOnTeamAudio() setBroadCaster")
        }
        // Playback volume is set to 30 once, before any student's audio is started.
        RtcFactory.adjustPlaybackSignalVolume(30)
        LiveLog.d(tag, "turnOnTeamAudio() adjustPlaybackSignalVolume")

        // Each student is looked up by an RtcItemInfo built with user_id for both arguments;
        // missing models are skipped.
        liveInfo.channelStudentInfoList?.forEach {
            val playAudio =
                RtcFactory.getVideoModelHelper()?.getVideoModel(
                    RtcItemInfo.create(
                        it.user_id, it.user_id
                    )
                )?.playAudio()
            LiveLog.d(tag, "turnOnTeamAudio() user_id:${it.user_id}  playAudio")
        }
    }
}
