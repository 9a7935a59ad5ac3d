/*
 * The Java side of the RTC raw-data plugin, a native library (apm-plugin-raw-data) that sits in the
 * engine's media pipeline. The plugin copies each frame into the direct buffer registered for its
 * kind and then calls the ProgressCallback with the frame's layout. When the library is not packed
 * with the app, every method here does nothing, so no frame is ever reported.
 */
package com.sybelio.library.liveroom.webrtc.customer;

import java.nio.ByteBuffer;

public class MediaPreProcessing {

    private static final boolean LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary("apm-plugin-raw-data");
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
        }
        LOADED = loaded;
    }

    /** Frame reports from the plugin; the frame bytes are in the buffer registered for the kind. */
    public interface ProgressCallback {
        void onCaptureVideoFrame(int uid, int frameType, int width, int height, int bufferLength,
                                 int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

        void onRenderVideoFrame(int uid, int frameType, int width, int height, int bufferLength,
                                int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

        void onPreEncodeVideoFrame(int uid, int frameType, int width, int height, int bufferLength,
                                   int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

        void onRecordAudioFrame(int uid, int audioFrameType, int samples, int bytesPerSample, int channels,
                                int samplesPerSec, long renderTimeMs, int bufferLength);

        void onPlaybackAudioFrame(int uid, int audioFrameType, int samples, int bytesPerSample, int channels,
                                  int samplesPerSec, long renderTimeMs, int bufferLength);

        void onPlaybackAudioFrameBeforeMixing(int uid, int audioFrameType, int samples, int bytesPerSample,
                                              int channels, int samplesPerSec, long renderTimeMs, int bufferLength);

        void onMixedAudioFrame(int uid, int audioFrameType, int samples, int bytesPerSample, int channels,
                               int samplesPerSec, long renderTimeMs, int bufferLength);
    }

    /** Whether the native plugin is loaded, so that frames can arrive at all. */
    public static boolean isAvailable() {
        return LOADED;
    }

    public static void setCallback(ProgressCallback callback) {
        if (LOADED) nativeSetCallback(callback);
    }

    public static void setVideoCaptureByteBuffer(ByteBuffer buffer) {
        if (LOADED) nativeSetVideoCaptureByteBuffer(buffer);
    }

    public static void setVideoPreEncodeByteBuffer(ByteBuffer buffer) {
        if (LOADED) nativeSetVideoPreEncodeByteBuffer(buffer);
    }

    public static void setVideoDecodeByteBuffer(int uid, ByteBuffer buffer) {
        if (LOADED) nativeSetVideoDecodeByteBuffer(uid, buffer);
    }

    public static void setAudioRecordByteBuffer(ByteBuffer buffer) {
        if (LOADED) nativeSetAudioRecordByteBuffer(buffer);
    }

    public static void setAudioPlayByteBuffer(ByteBuffer buffer) {
        if (LOADED) nativeSetAudioPlayByteBuffer(buffer);
    }

    public static void setBeforeAudioMixByteBuffer(ByteBuffer buffer) {
        if (LOADED) nativeSetBeforeAudioMixByteBuffer(buffer);
    }

    public static void setAudioMixByteBuffer(ByteBuffer buffer) {
        if (LOADED) nativeSetAudioMixByteBuffer(buffer);
    }

    /** Makes the plugin forget the callback and every buffer it was given. */
    public static void releasePoint() {
        if (LOADED) nativeReleasePoint();
    }

    private static native void nativeSetCallback(ProgressCallback callback);

    private static native void nativeSetVideoCaptureByteBuffer(ByteBuffer buffer);

    private static native void nativeSetVideoPreEncodeByteBuffer(ByteBuffer buffer);

    private static native void nativeSetVideoDecodeByteBuffer(int uid, ByteBuffer buffer);

    private static native void nativeSetAudioRecordByteBuffer(ByteBuffer buffer);

    private static native void nativeSetAudioPlayByteBuffer(ByteBuffer buffer);

    private static native void nativeSetBeforeAudioMixByteBuffer(ByteBuffer buffer);

    private static native void nativeSetAudioMixByteBuffer(ByteBuffer buffer);

    private static native void nativeReleasePoint();
}
