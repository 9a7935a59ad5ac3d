/*
 * Keeps a set of volume listeners and forwards each volume indication to all active ones. It uses
 * the same scheme as the event delegate: a map from hashCode to listener, plus a second map
 * flagging each hash 1 while active and 0 once removed.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import java.util.concurrent.ConcurrentHashMap

class RtcAudioVolumeHelper : RtcAudioVolumeListener {

    protected val audioVolumeMap = ConcurrentHashMap<Int, RtcAudioVolumeListener>()

    protected val audioVolumeHashMap = ConcurrentHashMap<Int, Int>()

    fun addAudioVolumeObserver(handler: RtcAudioVolumeListener) {
        synchronized(this) {
            audioVolumeMap[handler.hashCode()] = handler
            audioVolumeHashMap[handler.hashCode()] = 1
        }
    }

    /**
     * Returns how many observers remain active, counted under the lock after this removal. For
     * example, adding three observers and removing one returns 2.
     */
    fun removeAudioVolumeObserver(handler: RtcAudioVolumeListener) : Int {
        var count = 0
        synchronized(this) {
            audioVolumeMap.remove(handler.hashCode())
            audioVolumeHashMap[handler.hashCode()] = 0
            for (key in audioVolumeHashMap.keys) {
                if (audioVolumeHashMap[key] != 1) continue
                count++
            }
        }
        return count
    }

    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
        for (key in audioVolumeHashMap.keys) {
            if (audioVolumeHashMap[key] != 1) continue
            audioVolumeMap[key]?.onAudioVolumeIndication(speakers, totalVolume)
        }
    }

    fun onDestroy() {
    }
}
