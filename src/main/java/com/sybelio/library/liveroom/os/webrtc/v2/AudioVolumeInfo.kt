/*
 * Mutable holder pairing a uid with its volume, vad value and channel id.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

class AudioVolumeInfo(
    var uid: Int,
    var volume: Int,
    var vad: Int,
    var channelId: String?
)
