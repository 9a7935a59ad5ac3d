/*
 * Callback contract for raw media frames, local and remote, video and audio, with remote ones
 * tagged by the sender uid. Every method has an empty default body, so an implementer overrides
 * only the frames it needs.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

interface RtcDataObserver {

    fun onLocalVideoFrame(data: ByteArray?, frameType: Int, width: Int, height: Int, bufferLength: Int, yStride: Int, uStride: Int, vStride: Int, rotation: Int){}
    fun onLocalAudioFrame(data: ByteArray?, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int, samplesPerSec: Int, bufferLength: Int){}
    fun onRemoteVideoFrame(uid: Int, data: ByteArray?, frameType: Int, width: Int, height: Int, bufferLength: Int, yStride: Int, uStride: Int, vStride: Int, rotation: Int){}
    fun onRemoteAudioFrame(uid: Int, data: ByteArray?, audioFrameType: Int, samples: Int, bytesPerSample: Int, channels: Int, samplesPerSec: Int, bufferLength: Int){}
}
