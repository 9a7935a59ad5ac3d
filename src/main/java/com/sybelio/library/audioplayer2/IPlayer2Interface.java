package com.sybelio.library.audioplayer2;

/**
 * Audio commands of the second player, each with a JSON argument.
 */
public interface IPlayer2Interface {

    void audio_init(String params);

    void audio_load(String params);

    void audio_play(String params);

    void audio_pause(String params);

    void audio_resume(String params);

    void audio_seek(String params);

    void audio_setVolume(String params);

    void audio_stop(String params);
}
