/*
 * Adapts Agora's IAudioFrameObserver so implementers override only onAudioFrame. Recorded frames
 * are passed on to onAudioFrame unchanged, playback, per-user and mixed frames are ignored, and those
 * callbacks always return true; no per-channel frames are asked for. The default onAudioFrame does
 * nothing.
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

    override fun onPlaybackFrameBeforeMixing(
        samples: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        uid: Int
    ): Boolean {
        return true
    }

    override fun onMixedFrame(
        samples: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int
    ): Boolean {
        return true
    }

    override fun isMultipleChannelFrameWanted(): Boolean {
        return false
    }

    override fun onPlaybackFrameBeforeMixingEx(
        samples: ByteArray?,
        numOfSamples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        uid: Int,
        channelId: String?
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
