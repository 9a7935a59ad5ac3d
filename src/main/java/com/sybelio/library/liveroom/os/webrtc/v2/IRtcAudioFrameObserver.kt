/*
 * Adapts Agora's IAudioFrameObserver so implementers override only onAudioFrame. Recorded frames
 * are passed on to onAudioFrame unchanged, playback frames are ignored, and both callbacks always
 * return true. The default onAudioFrame does nothing.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import io.agora.rtc.IAudioFrameObserver

interface IRtcAudioFrameObserver : IAudioFrameObserver {

    override fun onRecordFrame(
        samples: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int
    ): Boolean {

        onAudioFrame(samples, numOfSamples, bytesPerSample, channels, samplesPerSec)

        return true

    }

    override fun onPlaybackFrame(
        samples: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int
    ): Boolean {
        return true
    }

    fun onAudioFrame(
        samples: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int
    ) {

    }
}
