package com.sybelio.library.audioplayer1.bridge;

/**
 * Audio commands a page sends through the JS bridge, each naming the audio by url.
 */
public interface IPlay1Interface {

    void loadAudio(String url);

    void playAudio(String url);

    void pauseAudio(String url);

    void stopAudio(String url);

    /** @param to position in seconds */
    void seekAudio(String url, float to);

    void setAudioVolume(String url, float volume);
}
