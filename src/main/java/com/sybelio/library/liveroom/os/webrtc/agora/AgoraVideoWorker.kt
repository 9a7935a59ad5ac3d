/*
 * Routes per-participant audio and video switching onto the Agora RtcEngine held by
 * AgoraWorkerManager, as an abstract BaseRtcAdapter. Each public method compares the item's
 * agoraChannelUserId with the engine config's mUid to tell the local user from a remote one. Local
 * calls start or stop the device and update the inherited cameraState or micPhoneState. Remote
 * calls mute or unmute that user's stream and bind or unbind its view. Device toggles are posted
 * to the inherited handler when one exists, so they may run after the engine calls that follow
 * them.
 */
package com.sybelio.library.liveroom.os.webrtc.agora

import android.view.SurfaceView
import android.view.View

import com.sybelio.library.liveroom.entity.RtcItemInfo
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcConfig
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.BaseRtcAdapter
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora.AgoraRawDataObserver
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

@Deprecated("准备废弃")
abstract class AgoraVideoWorker(rtcConfig: RtcConfig) : BaseRtcAdapter(rtcConfig) {
    /**
     * Builds the renderer view from the application context and ignores the item; both z-order
     * flags are cleared so the surface is not placed above the window's other content.
     */
    override fun createRtcView(liveItemInfo: RtcItemInfo?): View? {
        return RtcEngine.CreateRendererView(rtcConfig.context.applicationContext).apply {
            setZOrderMediaOverlay(false)
            setZOrderOnTop(false)
        }
    }

    /**
     * A null item throws at the !! check. The local user only has its microphone enabled, through
     * the handler if present. Any other id is parsed with toInt, which throws on a non-numeric id,
     * and that user's incoming audio is unmuted.
     */
    override fun enableAudio(liveItemInfo: RtcItemInfo?) {
        liveItemInfo!!
        RtcLog.d("enableAudio:${liveItemInfo.agoraChannelUserId}")
        // 本地音频
        if (liveItemInfo.agoraChannelUserId == AgoraWorkerManager.instance?.engineConfig?.mUid) {
            if (handler != null) {
                handler?.post {
                    enableLocalAudio()
                }
            } else {
                enableLocalAudio()
            }
        } else {
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(
                liveItemInfo.agoraChannelUserId.toInt(), false
            )
        }

    }

    /**
     * Counterpart of enableAudio: the local user has its microphone stopped and its outgoing audio
     * muted, while a remote id has its incoming audio muted.
     */
    override fun disabledAudio(liveItemInfo: RtcItemInfo?) {
        liveItemInfo!!
        RtcLog.d("disabledAudio:${liveItemInfo.agoraChannelUserId}")
        // 本地音频
        if (liveItemInfo.agoraChannelUserId == AgoraWorkerManager.instance?.engineConfig?.mUid) {
            if (handler != null) {
                handler?.post {
                    disableLocalAudio()
                }
            } else {
                disableLocalAudio()
            }
        } else {
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteAudioStream(
                liveItemInfo.agoraChannelUserId.toInt(), true
            )
        }
    }

    /**
     * (关闭/开启)远端视频流，本地视频不处理
     */
    override fun muteVideo(liveItemInfo: RtcItemInfo?, mute: Boolean) {
        liveItemInfo!!
        RtcLog.d("muteVideo:${liveItemInfo.agoraChannelUserId} $mute")
        // Only remote users are affected; for the local id the method does nothing beyond the log
        // line.
        if (liveItemInfo.agoraChannelUserId != AgoraWorkerManager.instance?.engineConfig?.mUid) {
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(
                liveItemInfo.agoraChannelUserId.toInt(), mute
            )
        }
    }


    /**
     * 开启视频
     */
    override fun enableVideo(liveItemInfo: RtcItemInfo?, view: View?) {
        liveItemInfo!!
        RtcLog.d("enableVideo:${liveItemInfo.agoraChannelUserId}")
        // 本地视频
        if (liveItemInfo.agoraChannelUserId == AgoraWorkerManager.instance?.engineConfig?.mUid) {
            var setupLocalVideoResult: Int? = null
            // When a handler exists, enableLocalVideo is only queued, so the mute and
            // setupLocalVideo calls below run before it.
            if (handler != null) {
                handler?.post {
                    enableLocalVideo()
                }
            } else {
                enableLocalVideo()
            }

            // Decides whether the local stream is published. Preview-only always mutes. In smooth
            // stream mode a small class mutes and other classes publish. Any other mode publishes.
            // For example, smooth mode with isSmallClass true gives muteLocalVideoStream(true).
            if (LiveCourseGlobalConfig.LIVE_INFO.checkRtcOnlyPreview()) {
                // 仅预览时不上传本地视频流
                AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(true)
            } else {
                if (LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
                    if (LiveCourseGlobalConfig.isSmallClass) {
                        AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(true)
                    } else {
                        AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(false)
                    }
                } else {
                    AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(false)
                }
            }

            // The passed view is bound only if it is a SurfaceView; any other type becomes a null
            // view. The return code is kept for the camera report below.
            AgoraWorkerManager.instance?.rtcEngine?.setupLocalVideo(
                VideoCanvas(
                    view as? SurfaceView, 1, liveItemInfo.agoraChannelUserId.toInt()
                )
            )?.let { setupLocalVideoResult = it }

            // If the manager or engine is missing, the result stays null and is reported as -1;
            // cameraState becomes true only when setup returned 0.
            if (LiveCourseGlobalConfig.isSmallClass) {
                LiveCourseGlobalConfig.LIVE_INFO.reportRtcCameraState(setupLocalVideoResult ?: -1)
                LiveCourseGlobalConfig.LIVE_INFO.cameraState = (setupLocalVideoResult == 0)
            }

            /**
             * raw-data
             */
            AgoraRawDataObserver.initCustomerRawDataObserver()
        } else {
            // Remote video is unmuted before its canvas is bound to the view.
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(
                liveItemInfo.agoraChannelUserId.toInt(), false
            )
            AgoraWorkerManager.instance?.rtcEngine?.setupRemoteVideo(
                VideoCanvas(
                    view as? SurfaceView, 1, liveItemInfo.agoraChannelUserId.toInt()
                )
            )
        }
    }

    override fun disabledVideo(liveItemInfo: RtcItemInfo?, view: View?) {
        liveItemInfo!!
        RtcLog.d("disabledVideo:${liveItemInfo.agoraChannelUserId}")
        if (liveItemInfo.agoraChannelUserId == AgoraWorkerManager.instance?.engineConfig?.mUid) {
            if (handler != null) {
                handler?.post {
                    disableLocalVideo()
                }
            } else {
                disableLocalVideo()
            }
            // The camera is also disabled directly here, so cameraState drops to NONE on a 0
            // result even if the posted call has not run yet.
            AgoraWorkerManager.instance?.rtcEngine?.enableLocalVideo(false)?.takeIf { it == 0 }?.let {
                if (CameraState.NONE != cameraState) {
                    cameraState = CameraState.NONE
                }
            }
            AgoraWorkerManager.instance?.rtcEngine?.muteLocalVideoStream(true)
            // Unbinds the local view with a null canvas and uid 0, then releases the raw-data
            // observer that enableVideo registered.
            AgoraWorkerManager.instance?.rtcEngine?.setupLocalVideo(VideoCanvas(null, 1, 0))

            /**
             * raw-data
             */
            AgoraRawDataObserver.releaseCustomerRawDataObserver()
        } else {
            // A remote user is muted and its canvas is cleared with a null view for the same uid.
            AgoraWorkerManager.instance?.rtcEngine?.muteRemoteVideoStream(
                liveItemInfo.agoraChannelUserId.toInt(), true
            )
            AgoraWorkerManager.instance?.rtcEngine?.setupRemoteVideo(
                VideoCanvas(
                    null, 1, liveItemInfo.agoraChannelUserId.toInt()
                )
            )
        }
    }

    @Deprecated("准备废弃")
    private fun enableLocalVideo() {
        // cameraState moves to LOADING only when enabling returns 0 and the state is neither
        // RUNNING nor LOADING, so a running camera is not sent back to loading.
        AgoraWorkerManager.instance?.rtcEngine?.takeIf {
            it.enableLocalVideo(true) == 0
        }?.let {
            if (CameraState.RUNNING != cameraState) {
                if (CameraState.LOADING != cameraState) {
                    cameraState = CameraState.LOADING
                }
            }
        }
    }

    @Deprecated("准备废弃")
    private fun disableLocalVideo() {
        // NONE is set only when disabling returns 0; a failed call leaves cameraState unchanged.
        AgoraWorkerManager.instance?.rtcEngine?.takeIf {
            it.enableLocalVideo(false) == 0
        }?.let {
            if (CameraState.NONE != cameraState) {
                cameraState = CameraState.NONE
            }
        }
    }

    @Deprecated("准备废弃")
    private fun enableLocalAudio() {
        // Applies the same rule as enableLocalVideo to micPhoneState, then unmutes the outgoing
        // audio stream whether or not enabling succeeded.
        AgoraWorkerManager.instance?.rtcEngine?.takeIf {
            it.enableLocalAudio(true) == 0
        }?.let {
            if (MicPhoneState.RUNNING != micPhoneState) {
                if (MicPhoneState.LOADING != micPhoneState) {
                    micPhoneState = MicPhoneState.LOADING
                }
            }
        }
        AgoraWorkerManager.instance?.rtcEngine?.muteLocalAudioStream(false)
    }

    @Deprecated("准备废弃")
    private fun disableLocalAudio() {
        // The microphone is marked NONE only on a 0 result, but the outgoing audio stream is
        // always muted.
        AgoraWorkerManager.instance?.rtcEngine?.takeIf {
            it.enableLocalAudio(false) == 0
        }?.let {
            if (MicPhoneState.NONE != micPhoneState) {
                micPhoneState = MicPhoneState.NONE
            }
        }
        AgoraWorkerManager.instance?.rtcEngine?.muteLocalAudioStream(true)
    }

    /**
     * Clears the local canvas and removes adapterListener from the shared event handler so this
     * adapter stops receiving engine callbacks, then releases the raw-data observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        AgoraWorkerManager.instance?.rtcEngine?.setupLocalVideo(VideoCanvas(null, 1, 0))
        AgoraWorkerManager.instance?.engineEventHandler?.removeEventHandler(adapterListener)
        RtcLog.d("onDestroy====")
        AgoraRawDataObserver.releaseCustomerRawDataObserver()
        super.onDestroy()
    }
}
