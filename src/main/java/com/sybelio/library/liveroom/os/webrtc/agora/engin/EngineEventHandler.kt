/*
 * Receives Agora RTC engine callbacks through the anonymous IRtcEngineEventHandler held in
 * mRtcEventHandler and passes them on to the single RtcAdapterListener set by addEventHandler. On
 * the way it turns signed int uids into unsigned decimal strings and numeric states into
 * MicPhoneState or CameraState values. Publish, unpublish, subscribe and unsubscribe transitions
 * are reported through RtcFactory.connect(), and local video error codes go to
 * LiveRoomSdkStatisticsManager. Selected errors raise course event RTC_THREAD_ERROR and cancel any
 * pending MSG_TIMEOUT message on the private handler, which raises the same event when it fires.
 * release() clears that handler, and onDestroy() also sets mRtcEventHandler to null.
 */
package com.sybelio.library.liveroom.os.webrtc.agora.engin

import android.os.Message

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.webrtc.RtcLog
import com.sybelio.library.liveroom.os.webrtc.v2.RtcAdapterListener
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler

import io.agora.rtc.IRtcEngineEventHandler

class EngineEventHandler {

    companion object {
        /**
         * Kept in the companion object so the nested EngineEventTimeoutHandler can compare
         * msg.what against it without an outer instance.
         */
        private const val MSG_TIMEOUT = 1000
    }
    private val MSG_TIMEOUT_DELAYED = 5000

    /**
     * Error codes that onError compares against; only these cancel the pending timeout and raise
     * event RTC_THREAD_ERROR, and every error code is still forwarded to the listener.
     */
    private val ERR_TIMEDOUT = 10
    private val ERR_JOIN_CHANNEL_REJECTED = 17
    private val ERR_TOKEN_EXPIRED = 109
    private val ERR_NOT_IN_CHANNEL = 113
    private val ERR_START_CAMERA = 1003
    private val ERR_START_VIDEO_RENDER = 1004

    /**
     * Only one listener is held at a time: addEventHandler replaces it, and every callback below
     * is skipped through ?. while it is null.
     */
    private var adapterListener: RtcAdapterListener? = null
    /**
     * Set to null by release(), after which the removeMessages calls in onError and onLeaveChannel
     * become no-ops.
     */
    private var timeoutHandler: EngineEventTimeoutHandler? = EngineEventTimeoutHandler(this)

    var mRtcEventHandler: IRtcEngineEventHandler? = object : IRtcEngineEventHandler() {
        override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            // Runs only when RtcFactory has a volume helper; otherwise the engine's report is
            // dropped.
            RtcFactory.audioVolumeHelper?.let {
                // A null speakers array gives size 0, so the helper still receives an empty array
                // together with totalVolume.
                val targetVol = speakers?.size ?: 0
                // Fully qualified because the engine's nested AudioVolumeInfo type shares the
                // simple name with the adapter's type.
                val arr = Array(targetVol) { index ->
                    val origin = speakers!![index]
                    com.sybelio.library.liveroom.os.webrtc.v2.AudioVolumeInfo(
                            origin.uid,
                            origin.volume,
                            origin.vad,
                            origin.channelId
                    )
                }
                it.onAudioVolumeIndication(arr, totalVolume)
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            super.onClientRoleChanged(oldRole, newRole)
            RtcLog.d("onClientRoleChanged() old:" + oldRole + ", new:" + newRole)
        }

        override fun onError(err: Int) {
            super.onError(err)
            RtcLog.d("onError:$err")
            // Only these six codes trigger the course-level event; any other code is just logged
            // and forwarded.
            if (err == ERR_TIMEDOUT
                    || err == ERR_JOIN_CHANNEL_REJECTED
                    || err == ERR_TOKEN_EXPIRED
                    || err == ERR_NOT_IN_CHANNEL
                    || err == ERR_START_CAMERA
                    || err == ERR_START_VIDEO_RENDER) {
                // Cancels a pending MSG_TIMEOUT before raising RTC_THREAD_ERROR directly, so the
                // same failure does not raise the event a second time when that timeout fires.
                timeoutHandler?.removeMessages(MSG_TIMEOUT)
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RTC_THREAD_ERROR)
            }
            // The first argument is always an empty string; only the numeric code is passed on.
            adapterListener?.onError("", err)
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            RtcLog.d("onFirstLocalVideoFrame $width $height $elapsed")
            adapterListener?.onRenderLocalVideo(width, height)
        }

        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
            // Masking with 0xFFFFFFFF reads the engine's 32-bit uid as unsigned, e.g. uid -1
            // becomes 4294967295, so every listener sees a non-negative decimal string.
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onFirstRemoteVideoFrame:$targetUid $elapsed")
            adapterListener?.onRenderRemoteVideo(targetUid.toString(), width, height)
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onJoinChannelSuccess $channel $targetUid $elapsed")
            adapterListener?.onJoinChannelSuccessful(channel, targetUid.toString())
        }

        override fun onLeaveChannel(stats: RtcStats) {
            RtcLog.d("onLeaveChannel $stats")
            // Resets the join flag and the socket's RTC status only when the flag was set, so a
            // repeated leave callback does not report the socket status again.
            if (AgoraWorkerManager.channelJoinRoom) {
                AgoraWorkerManager.channelJoinRoom = false
                LiveSocketManager.setRtcChannelStatus(false)
            }
            // No timeout should fire after leaving the channel, so any pending one is dropped
            // before the listener is told.
            timeoutHandler?.removeMessages(MSG_TIMEOUT)
            adapterListener?.onLeaveChannel("")
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            super.onLocalAudioStateChanged(state, error)
            RtcLog.d("onLocalAudioStateChanged $state $error")
            // State 2 and any other value are ignored, so the listener keeps its last microphone
            // state.
            when (state) {
                0 -> {
                    adapterListener?.onLocalAudioStateChanged(MicPhoneState.NONE)
                }
                1 -> {
                    adapterListener?.onLocalAudioStateChanged(MicPhoneState.RUNNING)
                }
                3 -> {
                    adapterListener?.onLocalAudioStateChanged(MicPhoneState.ERROR)
                }
            }

        }

        override fun onLocalVideoStateChanged(localVideoState: Int, error: Int) {
            super.onLocalVideoStateChanged(localVideoState, error)
            RtcLog.d("onLocalVideoStateChanged $localVideoState $error")
            // The text describes the error code, not localVideoState; codes outside 0..5 are
            // reported to statistics with an empty description.
            val desc = when(error) {
                0 -> "本地视频状态正常"
                1 -> "出错原因不明确"
                2 -> "没有权限启动本地视频采集设备"
                3 -> "本地视频采集设备正在使用中"
                4 -> "本地视频采集失败，建议检查采集设备是否正常工作"
                5 -> "本地视频编码失败"
                else -> ""
            }
            LiveRoomSdkStatisticsManager.onEventInfo("live_custom_local_video_state",error.toString(),desc)
            when (localVideoState) {
                // State 0 also unpublishes the local stream, after the listener has been told the
                // camera stopped.
                0 -> {
                    adapterListener?.onLocalVideoStateChanged(CameraState.NONE)
                    //本地视频采集停止，unpublish
                    RtcLog.d("RTC_REPORT unpublish !!!")
                    RtcFactory.connect()?.unpublish()
                }
                1 -> {
                    adapterListener?.onLocalVideoStateChanged(CameraState.RUNNING)
                }
                3 -> {
                    adapterListener?.onLocalVideoStateChanged(CameraState.ERROR)
                }
            }
        }

        override fun onVideoPublishStateChanged(channel: String?, oldState: Int, newState: Int, elapseSinceLastState: Int) {
            RtcLog.d("onPublishVideoStateChanged oldState:$oldState newState:$newState")
            // Only a transition into state 3 is reported; the old state and every other new state
            // are just logged.
            when (newState) {
                3 -> {
                    //发布状态变为 3 时上报 publish
                    RtcLog.d("RTC_REPORT publish !!!")
                    RtcFactory.connect()?.publish()
                }
            }
        }

        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onRejoinChannelSuccess $channel $targetUid $elapsed")
            adapterListener?.onReJoinChannelSuccessful(channel, targetUid.toString())
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onRemoteAudioStateChanged $targetUid $state $reason $elapsed")
            // State 0 reports muted=true and state 2 reports muted=false; the third argument is
            // true only for reason 3 or 4 respectively. Other states change nothing.
            if (state == 0) {
                if (reason == 3) {
                    adapterListener?.onUserAudioMuted(targetUid.toString(), true, true)
                } else {
                    adapterListener?.onUserAudioMuted(targetUid.toString(), true, false)
                }
            } else if (state == 2) {
                if (reason == 4) {
                    adapterListener?.onUserAudioMuted(targetUid.toString(), false, true)
                } else {
                    // For an unmute not caused by reason 4, the listener is told the remote audio
                    // is prepared before it receives the unmute.
                    adapterListener?.onRemoteAudioPrepared(targetUid.toString())
                    adapterListener?.onUserAudioMuted(targetUid.toString(), false, false)
                }
            }
        }

        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onRemoteVideoStateChanged $targetUid $state $reason $elapsed")
            if (state == 0) {
                if (reason == 3) {
                    adapterListener?.onUserVideoMuted(targetUid.toString(), true, true)
                } else {
                    adapterListener?.onUserVideoMuted(targetUid.toString(), true, false)
                }
            } else if (state == 2) {
                if (reason == 4) {
                    adapterListener?.onUserVideoMuted(targetUid.toString(), false, true)
                } else {
                    // Width and height are passed as 0 because this callback carries no frame
                    // size; the actual size arrives later through onFirstRemoteVideoFrame.
                    adapterListener?.onRemoteVideoPrepared(targetUid.toString(),0,0)
                    adapterListener?.onUserVideoMuted(targetUid.toString(), false, false)
                }
            }
        }

        override fun onVideoSubscribeStateChanged(channel: String?, uid: Int, oldState: Int, newState: Int, elapseSinceLastState: Int) {
            RtcLog.d("onSubscribeVideoStateChanged $uid oldState:$oldState newState:$newState")
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            // Only the 2→3 and 3→1 transitions are reported, with the masked uid; for example, a
            // 1→2 transition does nothing.
            if (oldState == 2 && newState == 3) {
                //远端视频开始请求 subscribe
                RtcLog.d("RTC_REPORT subscribe $uid")
                RtcFactory.connect()?.subscribe(targetUid)
            } else if (oldState == 3 && newState == 1) {
                //远端视频开始取消订阅 unsubscribe
                RtcLog.d("RTC_REPORT unsubscribe $uid")
                RtcFactory.connect()?.unsubscribe(targetUid)
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onUserJoined:$targetUid $elapsed")
            adapterListener?.onUserJoined(targetUid.toString())
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            val targetUid = uid.toLong().and(0xFFFFFFFFL)
            RtcLog.d("onUserOffline $targetUid $reason")
            // Every offline reason is treated the same; reason is logged only.
            adapterListener?.onUserLeave(targetUid.toString())
        }

    }

    fun addEventHandler(handler: RtcAdapterListener?) {
        adapterListener = handler
    }

    /**
     * Clears the current listener whatever argument is passed.
     */
    fun removeEventHandler(handler: RtcAdapterListener?) {
        adapterListener = null
    }

    /**
     * After this call mRtcEventHandler is null and the timeout handler is gone, so this instance
     * no longer delivers engine callbacks through that field.
     */
    fun onDestroy() {
        release()
        if (mRtcEventHandler != null) {
            mRtcEventHandler = null
        }
    }

    /**
     * Drops every queued message and callback, then sets the field to null; a second call finds
     * null and does nothing.
     */
    fun release() {
        timeoutHandler?.also {
            it.removeCallbacksAndMessages(null)
            timeoutHandler = null
        }
    }

    /**
     * Passes this instance to AbstractWeakReferenceHandler, which supplies it back as t;
     * handleMessage does not use t.
     */
    private class EngineEventTimeoutHandler(eventHandler: EngineEventHandler?): AbstractWeakReferenceHandler<EngineEventHandler>(eventHandler) {
        override fun handleMessage(msg: Message?, t: EngineEventHandler?) {
            // Ignores null messages and any what other than MSG_TIMEOUT; a timeout raises the same
            // event RTC_THREAD_ERROR as the handled errors in onError.
            if (msg != null && msg.what == MSG_TIMEOUT) {
                RtcLog.d("MSG_TIMEOUT")
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RTC_THREAD_ERROR)
            }
        }

    }


}
