/*
 * Fans out RTC adapter callbacks to any number of registered listeners, while itself being one
 * listener the adapter can call. Handlers are stored by hashCode in one map, and a second map
 * holds an active flag of 1 or 0 for each hash. Adding writes both maps under the object lock;
 * removing drops the handler and sets its flag to 0. Every dispatch walks the flag map's keys,
 * skips any key not flagged 1, and calls the matching handler if it is still present.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import com.sybelio.library.liveroom.os.webrtc.v2.meta.CameraState
import com.sybelio.library.liveroom.os.webrtc.v2.meta.MicPhoneState
import java.util.concurrent.ConcurrentHashMap

class RtcAdapterListenerDelegate : RtcAdapterListener {

    /**
     * Live handlers keyed by hashCode; a second handler with the same hashCode replaces the first
     * one.
     */
    protected val mEventHandlerMap = ConcurrentHashMap<Int, RtcAdapterListener>()

    /**
     * Active flag per hashCode: 1 once added, 0 after removal. Entries are never deleted, so a
     * removed hash stays here as 0 and every dispatch loop skips it.
     */
    protected val mEventHandlerHashMap = ConcurrentHashMap<Int, Int>()

    protected var hasNeedRemove = false

    /**
     * The handler is stored before its flag is set to 1, so a dispatch that reads flag 1 finds the
     * handler. Re-adding a removed handler flips its flag from 0 back to 1.
     */
    fun addEventHandler(handler: RtcAdapterListener) {
        synchronized(this) {
            mEventHandlerMap[handler.hashCode()] = handler
            mEventHandlerHashMap[handler.hashCode()] = 1
        }
    }

    /**
     * Example: after adding A with hashCode 7 the maps are {7: A} and {7: 1}; removing A leaves {}
     * and {7: 0}, so later dispatches skip key 7. Removing a handler that was never added still
     * records a 0 flag for its hash.
     */
    fun removeEventHandler(handler: RtcAdapterListener) {
        synchronized(this) {
            mEventHandlerMap.remove(handler.hashCode())
            mEventHandlerHashMap[handler.hashCode()] = 0
        }
    }

    override fun onStartJoinChannel(channel: String, uid: String) {
        // Iterating a ConcurrentHashMap key set is weakly consistent, so adding or removing
        // handlers from inside a callback does not throw ConcurrentModificationException. Such
        // handlers may or may not be visited in this pass.
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            // The ?. call skips a key whose handler was removed between the flag check and this
            // lookup.
            mEventHandlerMap[key]?.onStartJoinChannel(channel, uid)
        }
    }

    /**
     * Not fanned out: only the interface's default body runs, so registered handlers never receive
     * this event.
     */
    override fun onStartLeaveChannel(channelName: String) {
        super.onStartLeaveChannel(channelName)
    }

    override fun onInitialed(success: Boolean) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onInitialed(success)
        }
    }

    override fun onError(msg: String, action: Int) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onError(msg, action)
        }
    }

    /**
     * Like onStartLeaveChannel, this event is not forwarded to registered handlers.
     */
    override fun onInitRtc() {
        super.onInitRtc()
    }

    override fun onUserJoined(uid: String) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onUserJoined(uid)
        }
    }

    override fun onUserLeave(uid: String) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onUserLeave(uid)
        }
    }

    override fun onJoinChannelSuccessful(channel: String, uid: String) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onJoinChannelSuccessful(channel, uid)
        }
    }

    override fun onReJoinChannelSuccessful(channel: String, uid: String) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onReJoinChannelSuccessful(channel, uid)
        }
    }

    override fun onLeaveChannel(channelId: String) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onLeaveChannel(channelId)
        }
    }

    override fun onRemoteVideoPrepared(uid: String, width: Int, height: Int) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onRemoteVideoPrepared(uid, width, height)
        }
    }

    override fun onRemoteAudioPrepared(uid: String) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onRemoteAudioPrepared(uid)
        }
    }

    /**
     * isMute and fromReset reach every active handler unchanged; repeated mute events are neither
     * filtered nor merged here.
     */
    override fun onUserAudioMuted(uid: String, isMute: Boolean, fromReset: Boolean) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onUserAudioMuted(uid, isMute, fromReset)
        }
    }

    override fun onUserVideoMuted(uid: String, isMute: Boolean, fromReset: Boolean) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onUserVideoMuted(uid, isMute, fromReset)
        }
    }

    override fun onLocalVideoStateChanged(state: CameraState) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onLocalVideoStateChanged(state)
        }
    }

    override fun onLocalAudioStateChanged(state: MicPhoneState) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onLocalAudioStateChanged(state)
        }
    }


    override fun onRenderLocalVideo(width: Int, height: Int) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onRenderLocalVideo(width, height)
        }
    }

    override fun onRenderRemoteVideo(uid: String, width: Int, height: Int) {
        for (key in mEventHandlerHashMap.keys) {
            if (mEventHandlerHashMap[key] != 1) continue
            mEventHandlerMap[key]?.onRenderRemoteVideo(uid, width, height)
        }
    }
}
