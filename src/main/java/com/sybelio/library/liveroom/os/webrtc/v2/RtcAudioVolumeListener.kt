/*
 * Callback contract for receiving per-speaker volume info and the overall volume.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

interface RtcAudioVolumeListener {
    fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int)
}
