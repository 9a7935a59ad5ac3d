package com.sybelio.library.audioplayer2;

/**
 * Events of the second player, each naming the audio by the caller's id and its url.
 */
public interface OnAudioPlayListener {

    void onBufferProgress(String id, String url, AudioPlayStatus status, int progress);

    /** Position and duration in ms. */
    void onPlayProgress(String id, String url, int position, int duration);

    void onPlayState(String id, String url, AudioPlayStatus status, int duration);
}
