package com.sybelio.library.audioplayer1;

/**
 * Events of the audios the player fetches and plays, each named by its url.
 */
public interface OnAudioPlayListener {

    /** Fetch progress in percent. */
    void onBufferProgress(String url, int progress);

    /** Playing position and duration in ms. */
    void onPlayProgress(String url, int position, int duration);

    void onPlayState(String url, AudioPlayStatus status);
}
