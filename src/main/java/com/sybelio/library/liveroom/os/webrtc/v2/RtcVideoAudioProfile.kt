/*
 * Picks a video size and bitrate from a profile number: 0 gives 240x180, 1 gives 320x240, and
 * other values leave the size at 0x0.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

class RtcVideoAudioProfile(profile: Int) {

    object Profile {
        const val COMPATIBLE = 0
        const val STANDARD = 1
    }

    var width: Int = 0
    var height: Int = 0
    var bitrate: Int = 0

    init {
        when (profile) {
            Profile.COMPATIBLE -> {
                width = 240
                height = 180
            }
            Profile.STANDARD -> {
                width = 320
                height = 240
            }
            else -> {
            }
        }
        // Profile 0 gets -1 and profile 1 gets 0; any other profile is outside the array and
        // keeps the default bitrate.
        bitrate = VIDEO_BITRATES.getOrNull(profile) ?: bitrate
    }

    companion object {
        val VIDEO_BITRATES = intArrayOf(-1, 0)
    }

}
