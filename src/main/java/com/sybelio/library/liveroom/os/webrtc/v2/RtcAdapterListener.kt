/*
 * Collects RTC lifecycle, media and error callbacks: initialization, joining and rejoining,
 * leaving a channel, users joining or leaving, remote audio and video readiness, mute changes,
 * render sizes, and local camera and microphone state. Every method has an empty default body, so
 * an implementer overrides only the events it needs and ignores the rest. Users are identified by
 * String uid and channels by String name.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState

interface RtcAdapterListener {

    fun onInitRtc() {

    }

    fun onInitialed(success: Boolean) {

    }

    fun onStartJoinChannel(channel: String, uid: String) {

    }

    fun onJoinChannelSuccessful(channel: String, uid: String) {

    }

    fun onReJoinChannelSuccessful(channel: String, uid: String) {

    }


    fun onRenderLocalVideo(width: Int, height: Int) {

    }

    fun onRenderRemoteVideo(uid: String, width: Int, height: Int) {

    }

    fun onUserAudioMuted(uid: String, muted: Boolean, localReason: Boolean) {

    }

    fun onUserVideoMuted(uid: String, muted: Boolean, localReason: Boolean) {

    }


    fun onRemoteAudioPrepared(uid: String) {

    }


    fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {

    }

    fun onLocalAudioStateChanged(state: MicPhoneState) {

    }

    fun onLocalVideoStateChanged(state: CameraState) {

    }


    fun onError(msg: String, code: Int) {

    }

    fun onUserLeave(uid: String) {

    }

    fun onUserJoined(uid: String) {

    }

    fun onStartLeaveChannel(channelId: String) {

    }

    fun onLeaveChannel(channelId: String) {

    }
}
