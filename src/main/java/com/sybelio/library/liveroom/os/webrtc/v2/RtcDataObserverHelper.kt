/*
 * Fans each frame callback out to every registered RtcDataObserver. Observers are keyed by
 * hashCode in mObserverMap, while mObserverHashMap keeps a flag per key: 1 for active, 0 for
 * removed. Dispatch walks the flag map and forwards only where the flag is 1 and the observer is
 * still in mObserverMap. Register and unregister lock on the helper, but dispatch does not;
 * ConcurrentHashMap iteration tolerates those changes without ConcurrentModificationException.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

import java.util.concurrent.ConcurrentHashMap

class RtcDataObserverHelper : RtcDataObserver {
    
    private val mObserverMap: ConcurrentHashMap<Int, RtcDataObserver> = ConcurrentHashMap()
    private val mObserverHashMap: ConcurrentHashMap<Int, Int> = ConcurrentHashMap()
    
    fun addDataObserver(handler: RtcDataObserver) {
        kotlin.synchronized(this) {
            // Two observers with equal hashCode share one key, so the later one replaces the
            // earlier.
            mObserverMap[handler.hashCode()] = handler
            mObserverHashMap[handler.hashCode()] = 1
        }
    }

    fun removeDataObserver(handler: RtcDataObserver) {
        kotlin.synchronized(this) {
            mObserverMap.remove(handler.hashCode())
            // The key stays with flag 0 instead of being deleted, so removed keys remain in this
            // map and dispatch skips them.
            mObserverHashMap[handler.hashCode()] = 0
        }
    }

    override fun onLocalVideoFrame(
        data: ByteArray?,
        frameType: Int,
        width: Int,
        height: Int,
        bufferLength: Int,
        yStride: Int,
        uStride: Int,
        vStride: Int,
        rotation: Int
    ) {
        // A flag of 0 or null skips the key, and the safe call covers an observer removed between
        // the two reads.
        for ( key in mObserverHashMap.keys) {
            val index = mObserverHashMap[key]
            when (index) {
                1 -> {
                    mObserverMap[key]?.onLocalVideoFrame(data, frameType, width, height, bufferLength, yStride, uStride, vStride, rotation)
                }
            }
        }
    }

    override fun onLocalAudioFrame(
        data: ByteArray?,
        audioFrameType: Int,
        samples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        bufferLength: Int
    ) {
        // Same flag-then-lookup dispatch as onLocalVideoFrame.
        for ( key in mObserverHashMap.keys) {
            val index = mObserverHashMap[key]
            when (index) {
                1 -> {
                    mObserverMap[key]?.onLocalAudioFrame(data, audioFrameType, samples, bytesPerSample, channels, samplesPerSec, bufferLength)
                }
            }
        }
    }

    override fun onRemoteVideoFrame(
        uid: Int,
        data: ByteArray?,
        frameType: Int,
        width: Int,
        height: Int,
        bufferLength: Int,
        yStride: Int,
        uStride: Int,
        vStride: Int,
        rotation: Int
    ) {
        // Same flag-then-lookup dispatch, with the sender uid passed through.
        for ( key in mObserverHashMap.keys) {
            val index = mObserverHashMap[key]
            when (index) {
                1 -> {
                    mObserverMap[key]?.onRemoteVideoFrame(uid, data, frameType, width, height, bufferLength, yStride, uStride, vStride, rotation)
                }
            }
        }
    }

    override fun onRemoteAudioFrame(
        uid: Int,
        data: ByteArray?,
        audioFrameType: Int,
        samples: Int,
        bytesPerSample: Int,
        channels: Int,
        samplesPerSec: Int,
        bufferLength: Int
    ) {
        // Same flag-then-lookup dispatch, with the sender uid passed through.
        for ( key in mObserverHashMap.keys) {
            val index = mObserverHashMap[key]
            when (index) {
                1 -> {
                    mObserverMap[key]?.onRemoteAudioFrame(uid, data, audioFrameType, samples, bytesPerSample, channels, samplesPerSec, bufferLength)
                }
            }
        }
    }
}
