/*
 * Receives video frames of the RTC raw-data plugin as byte arrays (I420 planes with their strides).
 */
package com.sybelio.library.liveroom.webrtc.customer.rawdata;

public interface MediaDataVideoObserver {

    /** A frame of the local camera, before it is encoded. */
    void onCaptureVideoFrame(byte[] data, int frameType, int width, int height, int bufferLength,
                             int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

    /** A local frame as it goes to the encoder. */
    void onPreEncodeVideoFrame(byte[] data, int frameType, int width, int height, int bufferLength,
                               int yStride, int uStride, int vStride, int rotation, long renderTimeMs);

    /** A decoded frame of the remote user uid. */
    void onRenderVideoFrame(int uid, byte[] data, int frameType, int width, int height, int bufferLength,
                            int yStride, int uStride, int vStride, int rotation, long renderTimeMs);
}
