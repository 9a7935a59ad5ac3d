/*
 * Receives audio frames of the RTC raw-data plugin as PCM byte arrays.
 */
package com.sybelio.library.liveroom.webrtc.customer.rawdata;

public interface MediaDataAudioObserver {

    /** Audio from the local microphone. */
    void onRecordAudioFrame(byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels,
                            int samplesPerSec, long renderTimeMs, int bufferLength);

    /** The audio about to be played, all remote users mixed. */
    void onPlaybackAudioFrame(byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels,
                              int samplesPerSec, long renderTimeMs, int bufferLength);

    /** The audio of the remote user uid before it is mixed. */
    void onPlaybackAudioFrameBeforeMixing(int uid, byte[] data, int audioFrameType, int samples,
                                          int bytesPerSample, int channels, int samplesPerSec,
                                          long renderTimeMs, int bufferLength);

    /** Local and remote audio mixed. */
    void onMixedAudioFrame(byte[] data, int audioFrameType, int samples, int bytesPerSample, int channels,
                           int samplesPerSec, long renderTimeMs, int bufferLength);
}
