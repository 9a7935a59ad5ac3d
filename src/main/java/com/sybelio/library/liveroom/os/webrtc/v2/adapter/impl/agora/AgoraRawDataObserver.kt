/*
 * Bridges raw media frames from the preprocessing plugin to the RTC layer.
 * initCustomerRawDataObserver gets the shared MediaDataObserverPlugin, sets it as the
 * MediaPreProcessing callback and subscribes this singleton for video and audio frames. Of all the
 * frame callbacks, only captured video and recorded audio are forwarded, to the helper from
 * RtcFactory.getDataObserverHelper(). A frame is dropped whenever that helper is null. The plugin
 * reference is the only state, and releaseCustomerRawDataObserver undoes the setup and clears it,
 * so init must run before frames flow and again after any release.
 */
package com.sybelio.library.liveroom.os.webrtc.v2.adapter.impl.agora

import com.sybelio.library.liveroom.os.webrtc.v2.RtcDataObserverHelper
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.library.liveroom.webrtc.customer.MediaPreProcessing
import com.sybelio.library.liveroom.webrtc.customer.rawdata.MediaDataAudioObserver
import com.sybelio.library.liveroom.webrtc.customer.rawdata.MediaDataObserverPlugin
import com.sybelio.library.liveroom.webrtc.customer.rawdata.MediaDataVideoObserver

object AgoraRawDataObserver : MediaDataVideoObserver, MediaDataAudioObserver {

    private const val TAG = "CustomMediaProcess"
    /**
     * Set by init and nulled by release, so every plugin call in release does nothing when init
     * has not run since the last release.
     */
    private var mediaDataObserverPlugin: MediaDataObserverPlugin? = null

    /**
     * A second call keeps the same plugin instance but runs the callback registration and observer
     * additions again.
     */
    fun initCustomerRawDataObserver() {
        if (mediaDataObserverPlugin == null) {
            mediaDataObserverPlugin = MediaDataObserverPlugin.the()
        }
        MediaPreProcessing.setCallback(mediaDataObserverPlugin)
        mediaDataObserverPlugin?.init(0)
        mediaDataObserverPlugin?.addCaptureVideoFrameUid(0)
        mediaDataObserverPlugin?.addVideoObserver(this)
        mediaDataObserverPlugin?.addAudioObserver(this)
    }

    override fun onCaptureVideoFrame(
        data: ByteArray?,
        frameType: Int,
        width: Int,
        height: Int,
        bufferLength: Int,
        yStride: Int,
        uStride: Int,
        vStride: Int,
        rotation: Int,
        renderTimeMs: Long
    ) {
        // The helper is looked up on every frame, so a helper that appears or disappears later
        // takes effect on the next frame. Every argument passes through unchanged except
        // renderTimeMs, which is dropped.
        RtcFactory.dataObserverHelper?.onLocalVideoFrame(
            data,
            frameType,
            width,
            height,
            bufferLength,
            yStride,
            uStride,
            vStride, rotation)

    }

    /**
     * The mixed, playback, pre-mixing, pre-encode and remote render callbacks are accepted but do
     * nothing, so only local capture video and recorded audio reach the helper.
     */
    override fun onMixedAudioFrame(
        data: ByteArray?,
        audioFrameType: Int,
        samples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        renderTimeMs: Long,
        bufferLength: Int
    ) {
    }

    override fun onPlaybackAudioFrame(
        data: ByteArray?,
        audioFrameType: Int,
        samples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        renderTimeMs: Long,
        bufferLength: Int
    ) {
    }

    override fun onPlaybackAudioFrameBeforeMixing(
        uid: Int,
        data: ByteArray?,
        audioFrameType: Int,
        samples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        renderTimeMs: Long,
        bufferLength: Int

    ) {

    }

    override fun onPreEncodeVideoFrame(
        data: ByteArray?,
        frameType: Int,
        width: Int,
        height: Int,
        bufferLength: Int,
        yStride: Int,
        uStride: Int,
        vStride: Int,
        rotation: Int,
        renderTimeMs: Long
    ) {
    }

    override fun onRecordAudioFrame(
        data: ByteArray?,
        audioFrameType: Int,
        samples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        renderTimeMs: Long,
        bufferLength: Int
    ) {
        // Recorded audio goes to onLocalAudioFrame, again without renderTimeMs.
        RtcFactory.dataObserverHelper?.onLocalAudioFrame(
            data,
            audioFrameType,
            samples,
            bytesPerSample,
            channels,
            samplesPerSec,
            bufferLength)
    }

    override fun onRenderVideoFrame(
        uid: Int,
        data: ByteArray?,
        frameType: Int,
        width: Int,
        height: Int,
        bufferLength: Int,
        yStride: Int,
        uStride: Int,
        vStride: Int,
        rotation: Int,
        renderTimeMs: Long
    ) {

    }

    /**
     * Detaches this object from the plugin before releasing MediaPreProcessing and clearing the
     * plugin's buffers and capture-frame list. The reference is nulled last, so the next init
     * fetches the plugin again through the().
     */
    fun releaseCustomerRawDataObserver(){
        mediaDataObserverPlugin?.removeVideoObserver(this)
        mediaDataObserverPlugin?.removeAudioObserver(this)
        MediaPreProcessing.releasePoint()
        mediaDataObserverPlugin?.removeAllBuffer()
        mediaDataObserverPlugin?.removeAllCaptureFrame()
        mediaDataObserverPlugin =null
    }
}
