/*
 * Translates RTC engine callbacks into adapter state changes and app-wide messages. Errors, device
 * failures and join progress move the adapter's RtcState among INITED, STARTING, STARTED and
 * ERROR. User, render and video-mute events are posted asynchronously through
 * CourseMessageDispatch, each with a numeric event id and a uid string. Adapter access is
 * null-safe throughout, so state updates become no-ops while the adapter is null, but the message
 * dispatches still happen.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.agora.engin.AgoraWorkerManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.adapter.BaseRtcAdapter
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.RtcState

open class AgoraStateListener(adapter: BaseRtcAdapter?) : RtcAdapterListener {
    /**
     * Public and mutable, so the adapter can be replaced or cleared after construction.
     */
    var adapter: BaseRtcAdapter? = adapter

    override fun onError(msg: String, code: Int) {
        // Codes 1 to 7, 9 and 1501 set ERROR, while 0 and every other code are ignored, so any
        // other code must be listed here to affect state.
        when (code) {
            0 -> {}

            1, 2, 3, 4, 5, 6, 7 -> {
                adapter?.rtcState = RtcState.ERROR
            }

            9, 1501 -> {
                adapter?.rtcState = RtcState.ERROR
            }

            else -> {}
        }
    }

    override fun onInitRtc() {
        super.onInitRtc()
    }

    /**
     * A failed init marks ERROR; a successful one marks INITED and then asks the adapter to join
     * its default channel.
     */
    override fun onInitialed(success: Boolean) {
        if (!success) {
            adapter?.rtcState = RtcState.ERROR
            return
        }
        adapter?.let {
            it.rtcState = RtcState.INITED
            it.joinDefaultChannel()
        }
    }

    override fun onJoinChannelSuccessful(channel: String, uid: String) {
        RtcLog.d("onJoinChannelSuccess:$uid")
        // Only STARTING is promoted to STARTED, so a success reported in any other state leaves
        // the state alone, while the uid is still stored and the session confirmed.
        if (RtcState.STARTING == adapter?.rtcState) {
            adapter?.rtcState = RtcState.STARTED
        }
        // Stores the callback uid in channelUserId, but the event below sends engineConfig.mUid,
        // which is a different field.
        AgoraWorkerManager.instance?.engineConfig?.channelUserId = uid
        // Confirmation goes to the session keyed by this channel name, and a channel with no
        // session is skipped.
        adapter?.sessions?.get(channel)?.comfirmJoinSuccess()
        // 通知用户信息发生变化
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.JOIN_RTC_CHANNEL_SUCCESS, AgoraWorkerManager.instance?.engineConfig?.mUid.toString() + "")
    }

    override fun onLeaveChannel(channel: String) {
        super.onLeaveChannel(channel)
    }

    override fun onLocalAudioStateChanged(state: MicPhoneState) {
        // The mic state is always recorded, and only MicPhoneState.ERROR also escalates the
        // adapter to RtcState.ERROR; no state here clears that error.
        adapter?.micPhoneState = state
        if (MicPhoneState.ERROR == state) {
            adapter?.rtcState = RtcState.ERROR
        }
    }

    override fun onLocalVideoStateChanged(state: CameraState) {
        // Mirrors the mic handling: the state is stored, and only CameraState.ERROR escalates the
        // adapter.
        adapter?.cameraState = state
        if (CameraState.ERROR == state) {
            adapter?.rtcState = RtcState.ERROR
        }
    }

    override fun onReJoinChannelSuccessful(channel: String, uid: String) {
        // A rejoin takes exactly the first-join path, including the STARTING check, the session
        // confirmation and the user-info event.
        onJoinChannelSuccessful(channel, uid)
    }

    override fun onRemoteAudioPrepared(uid: String) {
        super.onRemoteAudioPrepared(uid)
    }

    override fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {
        // Width and height are discarded, and only the uid is posted.
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.RTC_USER_PREPARED_VIDEO, "$uid")
    }

    override fun onRenderLocalVideo(width: Int, height: Int) {
        // Local render uses the same event id as remote render and remote unmute, with the engine
        // config's mUid as the payload.
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.RTC_USER_RENDER_VIDEO, AgoraWorkerManager.instance?.engineConfig?.mUid.toString())
    }

    override fun onRenderRemoteVideo(uid: String, width: Int, height: Int) {
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.RTC_USER_RENDER_VIDEO, uid)
    }

    override fun onStartJoinChannel(channel: String, uid: String) {
        // Marks STARTING so that the join-success callback can promote the state to STARTED.
        adapter?.rtcState = RtcState.STARTING
    }

    override fun onStartLeaveChannel(channel: String) {
        super.onStartLeaveChannel(channel)
    }

    override fun onUserAudioMuted(uid: String, muted: Boolean, localReason: Boolean) {
        super.onUserAudioMuted(uid, muted, localReason)
    }

    override fun onUserJoined(uid: String) {
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.RTC_USER_ONLINE, uid)
    }

    override fun onUserLeave(uid: String) {
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.RTC_USER_OFFLINE, uid)
    }

    override fun onUserVideoMuted(uid: String, muted: Boolean, localReason: Boolean) {
        // Mutes with a local reason post nothing. A remote mute posts RTC_USER_MUTE_VIDEO and a
        // remote unmute posts RTC_USER_RENDER_VIDEO, each with the uid.
        if (localReason) {
            return
        }
        CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(if (muted) CourseMessageEvent.RTC_USER_MUTE_VIDEO else CourseMessageEvent.RTC_USER_RENDER_VIDEO, uid)
    }
}
